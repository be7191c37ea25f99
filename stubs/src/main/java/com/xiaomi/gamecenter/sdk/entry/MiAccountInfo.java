package com.xiaomi.gamecenter.sdk.entry;

/** Part of the Xiaomi game SDK stand-in (see MiCommplatform): the account that login gives. */
public class MiAccountInfo {

	private final String sessionId;

	public MiAccountInfo(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
