/*
 * Reads a list of plugin components from an XML asset into a map from integer type to class name,
 * and builds component instances from that map by reflection. init must run before initComponent,
 * because only init fills the map; SDK.initAllConfigs calls it. The XML file is chosen by
 * debug_config.properties: the key debug set to true selects debug_config.xml, and anything else
 * selects plugin_config.xml. initComponent passes the Activity stored by SDK.init to the
 * component's constructor, so that value is null until SDK.init has run.
 */
package com.bribenex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.bribenex.sdk.utils.SDKTools;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 组件配置文件的读取，和组件的动态加载
 *
 */
@SuppressLint("UseSparseArrays")
public class ComponentFactory {
	/**
	 * Lazily created single instance; getInstance uses no locking.
	 */
	private static ComponentFactory instance;
	/**
	 * Filled only by loadComponentInfo; the key is the plugin's integer type and the value is its
	 * fully qualified class name.
	 */
	private Map<Integer, String> supportedComponents = new HashMap<Integer, String>();

	private ComponentFactory() {
	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	public void init(Context context) {
		loadComponentInfo(context);
	}

	/**
	 * 检查组件是否需要加载
	 */
	private boolean isSupportComponent(int type) {
		return supportedComponents.containsKey(type);
	}

	/**
	 * 获取组件的类名
	 */
	private String getComponentName(int type) {
		// Returns null for an unknown type; initComponent checks isSupportComponent first, so it
		// never hands null to Class.forName.
		if (supportedComponents.containsKey(type)) {
			return supportedComponents.get(type);
		}
		return null;
	}
	
	/**
	 * 获取sdk的配置信息
	 */
	public SDKConfigData getSDKConfigData(Context activity){
		// Reads developer_config.properties from assets on every call and wraps the resulting
		// key/value map in a new SDKConfigData.
		Map<String, String> configData = SDKTools.getAssetPropConfig(activity, "developer_config.properties");
		return new SDKConfigData(configData);
	}

	/**
	 * 初始化选择的组件
	 */
	public Object initComponent(int type) {
		try {
			// An unknown type is logged and gives null rather than an exception, so callers must
			// check the result.
			if (!isSupportComponent(type)) {
				Log.e("SDKFinal", "The config of the SDKFinal is not support plugin type:" + type);
				return null;
			}
			// The attribute value is loaded as written, so it must be a fully qualified class
			// name.
			Class componentClass = Class.forName(getComponentName(type));
			Log.i("SDKFinal", "SDKFinal localClass-->" + componentClass.getName());
			
			try {
				// The component class must declare a constructor that takes one Activity; a
				// missing constructor or a failing call is logged and gives null.
				return componentClass.getDeclaredConstructor(Activity.class).newInstance(SDK.getInstance().getContext());
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("SDKFinal", "SDKFinal--> " + "null");
				return null;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			
			return null;
		}

	}

	private void loadComponentInfo(Context context) {
		int eventType;
		String tag;

		Log.e("The plugin IsDebug:", "初始化");

		Map<String, String> datas = SDKTools.getAssetPropConfig(context, "debug_config.properties");
		String isDebug = null;
		if(datas != null && datas.get("debug") != null){
			isDebug = datas.get("debug");
		}

		if (!TextUtils.isEmpty(isDebug)) {
			Log.d("The plugin IsDebug:", "" + isDebug);
		}
		String str = null;

		// Only the exact string "true" picks the debug XML; "TRUE", an empty value or a missing
		// key all fall through to plugin_config.xml.
		if (isDebug != null && "true".equals(isDebug)) {
			str = SDKTools.getAssetConfigs(context, "debug_config.xml");
		} else {
			str = SDKTools.getAssetConfigs(context, "plugin_config.xml");
		}

		if (!TextUtils.isEmpty(str)) {
			Log.d("The plugin Str:", "" + str);
		}
		XmlPullParser xmlpullparser = Xml.newPullParser();
		try {
			xmlpullparser.setInput(new StringReader(str));
			eventType = xmlpullparser.getEventType();

			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				if (eventType == XmlPullParser.START_TAG) {
					tag = xmlpullparser.getName();
					if ("plugin".equals(tag)) {
						// Attributes are read by position, not by name: for <plugin name="a.B"
						// type="2"/>, type 2 maps to "a.B", so attribute order in the XML matters.
						String name = xmlpullparser.getAttributeValue(0);
						int type = Integer.parseInt(xmlpullparser.getAttributeValue(1));
						// A later plugin with the same type replaces the earlier entry.
						supportedComponents.put(type, name);
						Log.e("sdkfinal_plugin", "Curr Supported Plugin: " 
									+ type + "; name:" + name);
					}
				}
				// Advances the parser; the loop only exits at END_DOCUMENT or through an
				// exception.
				eventType = xmlpullparser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
