/*
 * Plain holder that JNI_sendRequest fills field by field before passing it to the live engine.
 */
package com.evromex.network;

/**
 * One request from the native side, as NetworkEngine.JNI_sendRequest receives it.
 */
public class NetworkRequest {
	/**
	 * The four ident fields carry no meaning in Java; the response repeats them so the reply can
	 * be matched to its request.
	 */
	public int queueType;
	public int identType;
	public int identWorkerId;
	public int identDataId;
	/** The native side's handle for the reply. */
	public long context;
	/** 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE */
	public int httpType;
	public String url;
	public byte[] postData;
}
