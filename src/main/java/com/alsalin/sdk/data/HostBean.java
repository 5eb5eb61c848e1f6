/*
 * Wraps one list of SDK URL strings, which is stored and returned by reference.
 */
package com.alsalin.sdk.data;

import java.util.List;

public final class HostBean {
	private List<String> sdk_url;

	public List<String> getSdk_url() {
		return sdk_url;
	}

	public void setSdk_url(List<String> sdk_url) {
		this.sdk_url = sdk_url;
	}

}
