/*
 * Answer to one request: the idents and context are fixed at construction, and the result fields
 * are filled in afterwards.
 */
package com.evromex.network;

/**
 * The answer to one NetworkRequest, with the request's idents and context. statusCode is one of
 * those listed in NetworkDownloaderAsync.
 */
public class NetworkResponse {
	public final int queueType;
	public final int identType;
	public final int identWorkerId;
	public final int identDataId;
	public final long context;
	/**
	 * Left mutable so they can be set after construction, unlike the final idents.
	 */
	public int statusCode;
	public int errorCode;
	public byte[] databuffer;
	/**
	 * Passed to the native side next to the buffer by NetworkEngine.onDataReceived.
	 */
	public int databufferSize;

	public NetworkResponse(int queueType, int identType, int identWorkerId, int identDataId, long context) {
		this.queueType = queueType;
		this.identType = identType;
		this.identWorkerId = identWorkerId;
		this.identDataId = identDataId;
		this.context = context;
	}
}
