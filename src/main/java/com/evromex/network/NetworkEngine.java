/*
 * Bridges the native side's HTTP requests onto AsyncTasks. JNI_sendRequest packs its arguments
 * into a NetworkRequest and hands it to the static live engine, whose download starts a
 * NetworkDownloaderAsync and keeps track of it. onDataReceived passes a response's fields to the
 * native side unchanged. setLiveEngine must run before the first request, and cancelDownloads
 * cancels and forgets every tracked task.
 */
package com.evromex.network;

import android.os.AsyncTask;
import android.os.Build;

import com.peldalor.badland2.mi.BuildConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the native side's requests, each in a NetworkDownloaderAsync, and hands each response
 * back to the native side. The live engine is the one that NetworkManager started last.
 */
public class NetworkEngine {

	/**
	 * Static so that native calls, which hold no instance, can reach an engine; it is null until
	 * setLiveEngine, and a request arriving before then throws NullPointerException.
	 */
	private static NetworkEngine s_liveEngine = null;

	/**
	 * Guarded by this engine's monitor, because both download and cancelDownloads are
	 * synchronized.
	 */
	private final List<NetworkDownloaderAsync> m_downloads = new ArrayList<NetworkDownloaderAsync>();

	public static String getUserAgent() {
		// Format: package/version (Android release; manufacturer model).
		return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MANUFACTURER + " " + Build.MODEL + ")";
	}

	public static void setLiveEngine(NetworkEngine engine) {
		s_liveEngine = engine;
	}

	/**
	 * Called by the native side with a request's fields; the reply comes back through
	 * nativeOnDataReceived with the same idents and context.
	 */
	public static void JNI_sendRequest(int queueType, int identType, int identWorkerId, int identDataId,
			long context, int httpType, String url, byte[] postData) {
		NetworkRequest request = new NetworkRequest();
		request.queueType = queueType;
		request.identType = identType;
		request.identWorkerId = identWorkerId;
		request.identDataId = identDataId;
		request.context = context;
		request.httpType = httpType;
		request.url = url;
		request.postData = postData;
		// The engine that is live when the call arrives takes the request.
		s_liveEngine.download(request);
	}

	private synchronized void download(NetworkRequest request) {
		NetworkDownloaderAsync download = new NetworkDownloaderAsync(this);
		// Finished tasks are pruned whenever a new download starts, so the list holds the tasks
		// that were unfinished at that point plus the new one.
		for (Iterator<NetworkDownloaderAsync> it = m_downloads.iterator(); it.hasNext();) {
			if (it.next().getStatus() == AsyncTask.Status.FINISHED) {
				it.remove();
			}
		}
		m_downloads.add(download);
		// Set before execute so the field is already in place when the background work starts.
		download.m_request = request;
		// An AsyncTask may be executed only once, hence a fresh task for every request.
		download.execute(request);
	}

	public synchronized void cancelDownloads() {
		for (NetworkDownloaderAsync download : m_downloads) {
			// cancel(true) also interrupts a task that is already running; finished tasks are left
			// as they are.
			download.cancel(true);
		}
		// Once cleared, cancelled tasks are no longer tracked, and the next download starts from
		// an empty list.
		m_downloads.clear();
	}

	public void onDataReceived(NetworkResponse response) {
		nativeOnDataReceived(response.queueType, response.identType, response.identWorkerId,
				response.identDataId, response.context, response.statusCode, response.errorCode,
				response.databuffer, response.databufferSize);
	}

	private static native void nativeOnDataReceived(int queueType, int identType, int identWorkerId,
			int identDataId, long context, int statusCode, int errorCode, byte[] data, int dataSize);
}
