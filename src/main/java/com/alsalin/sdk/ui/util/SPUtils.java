/*
 * Stores booleans, strings, ints and serialized objects in one private SharedPreferences file.
 * Every method shares a static sp that is opened lazily by the first call, using whatever context
 * that call passes; later calls reuse it and ignore their context. Objects are Java-serialized,
 * Base64-encoded and stored as strings, and getObject reverses these steps. All writes use apply,
 * so reads see the new value at once while the write to disk happens later.
 */
package com.alsalin.sdk.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bribenex.sdk.SDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SPUtils {

    public static final String AUTO_LOGIN = "auto_login_key";
    public static final String DEC_KEY = "des_key";
    public static final String HOST_URL = "host_url_key";
    public static final String OPENID = "visit_open_id";
    public static final String GOOGLE_AD_ID = "google_ad_id";
    //sp文件名默认
    private static String mPreferencesName = "hq_hw_share_preference";
    private static SharedPreferences sp;

    /**
     * Because this is a private instance method, it can only be reached from inside SPUtils. It
     * affects the file only if it runs before sp is first created.
     */
    private void setPreferencesName(String preferencesName) {
        SPUtils.mPreferencesName = preferencesName;
    }

    /**
     * 存储boolean类型数据
     */
    public static void putBoolean(Context context, String key, boolean value) {
        // The file is opened only once, so the first context passed to any method decides how it
        // is opened. Passing a null context here before sp exists throws.
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        // apply does not report failures. A later getBoolean sees the value even before it reaches
        // disk.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 获取boolean类型数据
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 存储String类型数据
     */
    public static void putString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).apply();
    }

    /**
     * 获取String类型数据
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defaultValue);
    }

    /**
     * Falls back to the context from SDK.getInstance(), which is used only if sp is not open yet.
     * It returns null when the key is absent.
     */
    public static String getString(String key) {
        return getString(SDK.getInstance().getContext(), key, null);
    }

    /**
     * 存储int类型数据
     */
    public static void putInt(Context context, String key, int value) {
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 获取int类型数据
     */
    public static int getInt(Context context, String key, int defaultValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, defaultValue);
    }

    /**
     * 删除整个key对应的数据
     *
     * @param key 指定key
     */
    public static void remove(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        sp.edit().remove(key).apply();
    }

    /**
     * 删除全部文件的所有数据
     */
    public static void removeAll(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        // Clears every key in this file, including AUTO_LOGIN, DEC_KEY and any stored objects.
        sp.edit().clear().apply();
    }

    /**
     * 存储对象类型数据
     */
    public static void setObject(Context context, String key, Object object) {

        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        try {
            // The object must be Serializable. Otherwise writeObject throws
            // NotSerializableException, an IOException, which is logged here, nothing is written,
            // and any earlier value under the key stays.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // With Base64.DEFAULT the output has line breaks, and decoding with DEFAULT in
            // getObject accepts them.
            String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, productBase64);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * 获取对象类型数据
     */
    public static <T> T getObject(Context context, String key) {

        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        // Checking for the key first means a missing key returns null, instead of passing a null
        // string to Base64.decode.
        if (!sp.contains(key)) {
            return null;

        } else {
            byte[] mobileBytes = Base64.decode(
                    sp.getString(key, null), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = null;
            T object = null;
            try {
                ois = new ObjectInputStream(bais);
                // The cast to T is unchecked. If the stored type differs, the ClassCastException
                // appears only where the caller assigns the result.
                object = (T) ois.readObject();

            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
            // Null here means the data could not be read back, even though the key exists.
            return object;
        }
    }
}
