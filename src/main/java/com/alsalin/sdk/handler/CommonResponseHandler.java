/*
 * Turns the JSON replies of the SDK's HTTP calls into one callback value of type T. onSuccess
 * reads a status code and a message from the raw body and sends success replies to the subclass's
 * operate method. For a "verified" call, an error is wrapped in a VerifiedBean. Every other
 * outcome is reported as a null result, including unparsable JSON and transport failures in
 * onFailure. parseResponse only logs and returns null, so the parsed object the library passes to
 * onSuccess and onFailure is always null, and the raw string is the only data used.
 */
package com.alsalin.sdk.handler;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.alsalin.sdk.data.VerifiedBean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonResponseHandler<T> extends BaseJsonHttpResponseHandler{

    public static final String TAG = "HQSDK";


    /**
     * Gets one ActionResult call from whichever of onSuccess or onFailure runs; when it is null,
     * results are dropped silently.
     */
    private ActionHelper.ActionPayCallback<T> callback;

    /**
     * Serves as the prefix for log lines and as the switch for the VerifiedBean branch, which only
     * the value "verified" takes. It defaults to TAG when the callback-only constructor is used.
     */
    protected String methodName;

    protected void logE(String message) {
        if(!TextUtils.isEmpty(message)){
            Log.e(TAG, message);
        }
    }

    public CommonResponseHandler() {

    }

    public CommonResponseHandler(ActionHelper.ActionPayCallback<T> callback) {
        this.callback = callback;
        methodName = TAG;
    }

    public CommonResponseHandler(String methodName,ActionHelper.ActionPayCallback<T> callback) {
        this(callback);
        this.methodName = methodName;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        ActionHelper.log(methodName + ".response = " + rawJsonResponse);
        try {
            JSONObject jsonObject = new JSONObject(rawJsonResponse);
            // optString gives "" for a missing key, so {"errorid":"0","message":"ok"} has no code,
            // falls back to errorid "0" and takes the success path.
            String errId = jsonObject.optString("code");
            if(TextUtils.isEmpty(errId)){
                errId = jsonObject.optString("errorid");
            }
            String errMsg = jsonObject.optString("errormsg");
            if(TextUtils.isEmpty(errMsg)){
                errMsg = jsonObject.optString("message");
            }
            // Only "0" counts as success; optString turns a numeric 0 into "0" as well, so both
            // forms pass.
            if("0".equals(errId)){
                if (null != callback) {
                    callback.ActionResult(operate(jsonObject,rawJsonResponse));
                }
            }else if("verified".equals(methodName)){
                VerifiedBean verifiedBean = new VerifiedBean();
                int errorId;
                try {
                    // A non-numeric id such as "abc" becomes 1, so the caller still sees a
                    // non-zero error.
                    errorId = Integer.parseInt(errId);
                } catch (NumberFormatException nfe) {
                    errorId = 1;
                }
                verifiedBean.setErrorid(errorId);
                verifiedBean.setErrormsg(errMsg);
                if(null != callback){
                    // This unchecked cast holds only when the handler for "verified" is declared
                    // with T as VerifiedBean or a supertype.
                    callback.ActionResult((T) verifiedBean);
                }
            } else {
                if (null != callback) {
                    callback.ActionResult(null);
                }
            }
        } catch (JSONException e) {
            logE(methodName + "解析错误:" + e.getMessage());
            if (null != callback) {
                callback.ActionResult(null);
            }
            e.printStackTrace();

        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        StringBuilder failInfo = new StringBuilder()
                .append("onFailure--> statusCode = ")
                .append(statusCode)
                .append("\n");
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            failInfo.append("throwable = ")
                    .append(throwable.getMessage())
                    .append(" \n");
        }
        if (!TextUtils.isEmpty(rawJsonData)) {
            failInfo.append("rawJsonData = ")
                    .append(rawJsonData)
                    .append(" \n ");
        }
        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.toString())) {
            failInfo.append("errResponse = ")
                    .append(errorResponse.toString());
        }
        logE(failInfo.toString());
        if (null != callback) {
            callback.ActionResult(null);
        }
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        if (!TextUtils.isEmpty(rawJsonData)) {
            ActionHelper.log("parseResponse--> rawJsonData = " + rawJsonData +
                    ", isFailure = " + isFailure);
        } else {
            logE("parseResponse--> rawJsonData=null");
        }
        return null;
    }

    /**
     * Called only for code "0"; it gets both the parsed object and the raw string and returns the
     * value handed to the callback.
     */
    public abstract T operate(JSONObject jsonObject, String response);
}
