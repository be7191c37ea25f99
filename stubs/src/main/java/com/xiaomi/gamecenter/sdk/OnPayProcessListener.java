package com.xiaomi.gamecenter.sdk;

/** Part of the Xiaomi game SDK stand-in (see MiCommplatform). */
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
