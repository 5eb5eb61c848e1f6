package com.alsalin.sdk.data;

/**
 * A refused "verified" request's error, as CommonResponseHandler reports it.
 */
public class VerifiedBean {
    private int errorid;
    private String errormsg;

    public void setErrorid(int errorid) {
        this.errorid = errorid;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
}
