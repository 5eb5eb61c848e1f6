package com.bribenex.sdk.googlepay.utils;

import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQHttp;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * Posts a Google purchase to the game's pay server, found at the account server chosen at start,
 * which ships it and answers {"state":"0","msg":...} (any other state: not shipped).
 */
public class HQGoogleShipTask {
    public static final String SHIP_PATH = "pay/googleShip";

    public static HQGoogleShipTask newInstance() {
        return new HQGoogleShipTask();
    }

    public void doRequest(Map<String, String> params, final HQGoogleShipResultListener listener) {
        HQPaySDK.getInstance().mHttpClient.post(HQHttp.getServerUrl() + SHIP_PATH, new RequestParams(params),
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        listener.onResult(responseString);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        listener.onResult(responseString);
                    }
                });
    }

    public interface HQGoogleShipResultListener {
        void onResult(String body);
    }
}
