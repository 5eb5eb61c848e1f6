/*
 * Generic callback that takes an integer result code and a typed data payload.
 */
package com.alsalin.sdk.common;

public interface HQCallBackListener<Data> { 
	
	public void callBack(int iRet, Data aData);

}
