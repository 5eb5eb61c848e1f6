/*
 * Reads the error part of a JSON response: a nonzero "errorid" sets errId and errMsg, and a zero
 * or missing one resets errId to 0.
 */
package com.alsalin.sdk.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResultData extends BaseData implements Serializable {
	private static final long serialVersionUID = 9070360716130466799L;
	
	public int errId;
	public String errMsg;
	
	@Override
	public void paserData(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			int errorid = jsonObject.optInt("errorid");
			if ( errorid != 0){//错误
				errId = errorid;
				errMsg = jsonObject.optString("errormsg");
			}else{
				errId = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
