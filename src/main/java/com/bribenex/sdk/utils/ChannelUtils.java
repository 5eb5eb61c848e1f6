/*
 * Translates channel ID strings into channel name strings using a fixed table built once when the
 * class loads. Callers get the shared instance from getInstance and pass an ID to getChannel. The
 * table is static, so every instance reads the same entries, and nothing changes it after the
 * static block runs.
 */
package com.bribenex.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtils {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ChannelUtils instance;

    private ChannelUtils() {}

    /**
     * Creates the instance lazily on the first call. Lookups behave the same on any instance
     * because the table is static.
     */
    public static ChannelUtils getInstance() {
        if (instance == null) {
            instance = new ChannelUtils();
        }
        return instance;
    }

    /**
     * Keyed by the exact ID text, so "1000" finds an entry but "01000" or " 1000" does not.
     */
    private static final Map<String, String> CHANNEL_MAP = new HashMap<>();
    static {
        CHANNEL_MAP.put("1000", "HUAQING");
        CHANNEL_MAP.put("1001", "QIHOO");
        CHANNEL_MAP.put("1002", "XIAOMI");
        CHANNEL_MAP.put("1003", "BAIDU");
        CHANNEL_MAP.put("1004", "SOGOU");
        CHANNEL_MAP.put("1005", "WANDOUJIA");
        CHANNEL_MAP.put("1006", "UC");
        CHANNEL_MAP.put("1007", "HUAWEI");
        CHANNEL_MAP.put("1008", "LENOVO");
        CHANNEL_MAP.put("1009", "OPPO");
        CHANNEL_MAP.put("1010", "GIONEE");
        CHANNEL_MAP.put("1011", "COOLPAD");
        CHANNEL_MAP.put("1012", "VIVO");
        CHANNEL_MAP.put("1013", "MEIZU");
        CHANNEL_MAP.put("1014", "HTC");
        CHANNEL_MAP.put("1015", "YOUKU");
        CHANNEL_MAP.put("1016", "PPS");
        CHANNEL_MAP.put("1017", "ANZHI");
        CHANNEL_MAP.put("1018", "PIPAW");
        CHANNEL_MAP.put("1019", "APPCHINA");
        CHANNEL_MAP.put("1020", "DANG");
        CHANNEL_MAP.put("1021", "MUZHIWAN");

        CHANNEL_MAP.put("2000", "KUAIFA");
        CHANNEL_MAP.put("1022", "ITOOLS");
        CHANNEL_MAP.put("1023", "Nduo"); //91手机助手
        CHANNEL_MAP.put("1024", "4399");
        CHANNEL_MAP.put("1025", "YOUMI");
        CHANNEL_MAP.put("1026", "MUMAYI");
        CHANNEL_MAP.put("1027", "JIFENG");
        CHANNEL_MAP.put("1028", "YONGLONG");
        CHANNEL_MAP.put("1029", "YOUYOU");
        CHANNEL_MAP.put("1030", "SINA");
        CHANNEL_MAP.put("1031", "KUGOU");
        CHANNEL_MAP.put("1032", "XUNLEI");
        CHANNEL_MAP.put("1033", "PPTV");
        CHANNEL_MAP.put("1034", "KUWO");
        CHANNEL_MAP.put("1035", "BAOFENG");
        CHANNEL_MAP.put("1036", "LETV");
        CHANNEL_MAP.put("1037", "UUCUN");
        CHANNEL_MAP.put("1038", "KAOPU");
        CHANNEL_MAP.put("1039", "ZHUOYI");
        CHANNEL_MAP.put("1040", "PAOJIAO");
        CHANNEL_MAP.put("1041", "XXZHUSHOU");
        CHANNEL_MAP.put("1042", "GOOGLE");
        CHANNEL_MAP.put("1043", "TENCENT");
        CHANNEL_MAP.put("1048", "SAMSUNG");
        CHANNEL_MAP.put("1049", "DOUYU");
        CHANNEL_MAP.put("1050", "JRTT"); //头条
        CHANNEL_MAP.put("1051", "NUBIA");
        CHANNEL_MAP.put("1060", "YESHEN");
        CHANNEL_MAP.put("1061", "ITOOLS_ANDROID");
        CHANNEL_MAP.put("1062", "LEYOU");
        CHANNEL_MAP.put("1063", "PAIPAI");
        CHANNEL_MAP.put("1064", "XIAO7");
        CHANNEL_MAP.put("1065", "BENSJ"); //奔手机
        CHANNEL_MAP.put("1066", "GAMEFAN"); //玩机范
        CHANNEL_MAP.put("1067", "91A");
        CHANNEL_MAP.put("1068", "AIWAN");
        CHANNEL_MAP.put("1069", "DIANYOU"); //电游之家
        CHANNEL_MAP.put("2010", "YIJIE"); //翼街
        CHANNEL_MAP.put("1070", "QSZS"); //全搜助手
        CHANNEL_MAP.put("1071", "IFENG");
        CHANNEL_MAP.put("1072", "57K");
        CHANNEL_MAP.put("1073", "AILEYOU"); //爱乐游
        CHANNEL_MAP.put("1074", "LEHAIHAI"); //乐嗨嗨
        CHANNEL_MAP.put("1076", "TIEXIE"); //铁血
        CHANNEL_MAP.put("1077", "HANFENG");
        CHANNEL_MAP.put("1078", "YAOWANG"); //游戏邀玩
        CHANNEL_MAP.put("1079", "MIGU"); //咪咕

        // A later put with an existing key silently replaces its value, so each new ID must be
        // unused.
        CHANNEL_MAP.put("1125", "MEITU"); //美图
        CHANNEL_MAP.put("1130", "MUMU");
        CHANNEL_MAP.put("1122", "HUAQING"); //华清
        CHANNEL_MAP.put("1131", "PLAY800");
        CHANNEL_MAP.put("1132", "JRYX"); //今日游戏
    }

    /**
     * Null or empty input returns an empty string, but any other unknown ID returns null. For
     * example, getChannel("") gives "" while getChannel("9999") gives null, so callers must handle
     * both results.
     */
    public String getChannel(String id) {
        if(id == null || "".equals(id)) {
            return "";
        }
        return CHANNEL_MAP.get(id);
    }
}
