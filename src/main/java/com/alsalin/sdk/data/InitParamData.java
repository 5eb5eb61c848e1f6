/*
 * Game ID and key that LoginReqData copies; the key also serves as the signing key.
 */
package com.alsalin.sdk.data;

import java.io.Serializable;

public class InitParamData implements Serializable{

	public int iGameId;
	public String iGameKey;
	public int getGameId() {
		return iGameId;
	}
	public void setGameId(int iGameId) {
		this.iGameId = iGameId;
	}
}
