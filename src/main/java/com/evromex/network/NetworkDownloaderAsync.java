/*
 * Runs one HTTP request per task off the main thread and returns the result to a NetworkEngine on
 * the main thread. doInBackground checks for an activity and connectivity, then calls download.
 * download builds a GET, POST, PUT or DELETE request, reads at most 1 MiB of a 200 reply into a
 * NetworkResponse, and turns each failure into a numeric status code. onPostExecute, which
 * onCancelled also calls, sets status 2 for a cancelled task and passes the response to the engine
 * if the weak reference still holds it.
 */
package com.evromex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evromex.badland2.Main;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkDownloaderAsync extends AsyncTask<NetworkRequest, Void, NetworkResponse> 
{
	private static String TAG = "Badland2";
	/**
	 * Weak, so a pending task does not keep the engine alive; if the engine has been collected,
	 * the response is dropped.
	 */
	private WeakReference<NetworkEngine> m_networkEngine=null;
	/** Set by NetworkEngine before execute, so a task cancelled before it ran can still answer. */
	NetworkRequest m_request=null;

	
	public NetworkDownloaderAsync(final NetworkEngine networkEngine) 
	{
		m_networkEngine = new WeakReference<NetworkEngine>( networkEngine );
	}
	
	/**
	 * Compares only buf1.length bytes, so buf2 must be at least as long as buf1, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private static boolean bufferBeginsWith(byte[] buf1, byte[] buf2) 
	{
	    for (int i=0; i < buf1.length; i++) {
	        if (buf1[i] != buf2[i]) {
	            return false;
	        }
	    }
	    
	    return true;
	}

	/**
	 * Returns true when the buffer starts with any of the three four-byte signatures named by the
	 * locals; downloadBuffer needs at least four bytes.
	 */
	private static boolean isImageData(NetworkResponse res, byte[] downloadBuffer) 
	{
	    byte[] gifBeginBytes = new byte[] { 0x47, 0x49, 0x46, 0x38 };
	    byte[] jpgBeginBytes = new byte[] { (byte)0xff, (byte)0xd8, (byte)0xff, (byte)0xe0 };
	    byte[] pngBeginBytes = new byte[] { (byte)0x89, 0x50, 0x4e, 0x47 };
	    
	    if (bufferBeginsWith(pngBeginBytes, downloadBuffer)) 
	    {
	        return true;
	    }
	    else if (bufferBeginsWith(jpgBeginBytes, downloadBuffer)) 
	    {
	        return true;
	    }   
	    else if (bufferBeginsWith(gifBeginBytes, downloadBuffer)) 
	    {
	        return true;
	    }
	    
	    return false;
	}
	
	@Override
	protected NetworkResponse doInBackground(NetworkRequest... params) 
	{
		final NetworkRequest req = params[0];
		
		final Context con = Main.getActivity();
		final boolean isOnline = NetworkStatus.getInstance(con).isOnline(con);
		NetworkResponse response = null;
		// With no activity or no connection, nothing is sent and the response carries only the
		// request's identifiers and status 2.
		if( con != null && isOnline)
		{
			response = NetworkDownloaderAsync.download(req);
		}
		else
		{
			response = new NetworkResponse(req.queueType, req.identType, req.identWorkerId, req.identDataId, req.context);
			// canceled
			response.statusCode = 2;
			Log.i("Badland2", "Network Cancel - IsOnline("+isOnline+") - Activity("+con+")");
		}
		
		return response;
	}

	protected void onPostExecute(NetworkResponse response) 
	{
		// A cancelled task always reports status 2, whatever download produced.
		if(this.isCancelled())
		{
			Log.i("net", "CANCELED!");
			response.statusCode = 2;
		}
		
		// A response with status 100 is never passed to the engine.
		if(response.statusCode != 100 && m_networkEngine != null )
		{
			NetworkEngine engine = m_networkEngine.get();
			if( engine != null )
			{
				engine.onDataReceived(response);
			}
		}
	}

	/** Android calls this instead of onPostExecute for a cancelled task, with null if it never ran. */
	@Override
	protected void onCancelled(NetworkResponse response)
	{
		if(response == null)
		{
			// A task cancelled before it ran has no response, so one is built from m_request. This
			// needs m_request to be set, or it throws a NullPointerException.
			response = new NetworkResponse(m_request.queueType, m_request.identType, m_request.identWorkerId, m_request.identDataId, m_request.context);
		}
		// isCancelled is true here, so onPostExecute sets status 2 before delivery.
		onPostExecute(response);
	}
	
    /**
     * Fills buffer from input stream.
     * It stops when the buffer is full or the stream has ended.
     * @param inputStream stream to read from
     * @param downloadBuffer target buffer
     * @param readBufferSize length read in one operation
     * @param numOfTries how many chunks of readBufferSize fit in the buffer
     * @return Number of bytes read
     * @throws IOException
     */
    public static int fillDownloadBuffer(InputStream inputStream, byte[] downloadBuffer, int readBufferSize, int numOfTries) throws IOException
    {
        int totalReadLen = 0;
        // With 8192 and 128 this is 1048576 bytes, the size of the buffer in download(). The loop
        // ends once the buffer is full or the stream ends; the rest of a longer body is not read.
        int bufferSize = readBufferSize * numOfTries;
        
        while(totalReadLen < bufferSize)
        {
            // read may return fewer bytes than asked, so the next read starts at the running
            // total and asks for no more than the buffer has left.
            int readLen = inputStream.read(downloadBuffer, totalReadLen, Math.min(readBufferSize, bufferSize - totalReadLen)); 
            if(readLen == -1)
            {
                return totalReadLen;
            } 
            totalReadLen += readLen;
            
        }
        return totalReadLen;
    }

	public static NetworkResponse download( final NetworkRequest request )
	{
		HttpParams httpParameters = new BasicHttpParams();
		// Timeouts are in milliseconds: 25 s to connect and 35 s between reads. Exceeding either
		// ends in status 4.
		int timeoutConnection = 25000;
		int timeoutSocket = 35000;
		httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		final HttpClient client = new DefaultHttpClient(httpParameters);
		
		HttpUriRequest httpRequest = null;
		NetworkResponse res = new NetworkResponse(request.queueType, request.identType, request.identWorkerId, request.identDataId, request.context);
		
		// httpType: 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE
		if(request.httpType == 0)
		{
			Log.i(TAG, "Making GET request");
			try
			{
				httpRequest = new HttpGet(request.url);
			}
			catch(Exception e)
			{
				res.statusCode = 5;
				return res;
			}
		}
		else if(request.httpType == 1)
		{
	        Log.i(TAG, "Making POST request with " + request.postData.length + " bytes");
	         
	        try 
	        {
	        	HttpPost post = new HttpPost(request.url);
	        	post.setEntity(new ByteArrayEntity(request.postData));
	        	if(post.getURI().toString().endsWith("php"))
	        	{
	        		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
	        	}
	        	else
	        	{
	        		post.setHeader("Content-Type", "application/json");
	        	}
	        	httpRequest=post;
	        } 
	        catch (Exception e) 
	        {
	        	res.statusCode = 5;
				return res;
	        }
		}
		else if(request.httpType == 2)
		{
	        Log.i(TAG, "Making PUT request with " + request.postData.length + " bytes");
	         
	        try 
	        {
	        	HttpPut put = new HttpPut(request.url);
	        	put.setEntity(new ByteArrayEntity(request.postData));
	            put.setHeader("Content-Type", "application/json");
	        	httpRequest=put;
	        } 
	        catch (Exception e) 
	        {
	        	res.statusCode = 5;
				return res;
	        }
		}
		else if(request.httpType == 3)
		{
	        // postData must be non-null even for DELETE, because its length is logged although no
	        // body is sent.
	        Log.i(TAG, "Making Delete request with " + request.postData.length + " bytes");
	        try
	        {
	        	httpRequest = new HttpDelete(request.url);
	        }
	        catch (Exception e)
	        {
	        	res.statusCode = 5;
	        	return res;
	        }
		}
		
		httpRequest.setHeader("User-Agent", NetworkEngine.getUserAgent());
		
		// Allocated on every call, so each download holds 1 MiB until it returns. Only
		// totalReadLen bytes are copied out.
		byte[] downloadBuffer = new byte[1024*1024];
		
		try 
		{
			final HttpResponse response = client.execute(httpRequest);
			
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than exactly 200, including other 2xx codes, gives status 1 with
			// the HTTP code in errorCode, and the body is not read.
			if ( statusCode != HttpStatus.SC_OK ) 
			{
				Log.i("net", "Error " + statusCode + " while retrieving data from " + request.url);
				res.statusCode = 1;
				res.errorCode = statusCode;
			}
			else
			{
				final HttpEntity entity = response.getEntity();
				// With a 200 reply but no entity, no data is set and statusCode keeps the value
				// the NetworkResponse constructor gave it.
				if ( entity != null ) 
				{
					InputStream inputStream = null;
					
					try
					{		
						inputStream = entity.getContent();
						int totalReadLen = fillDownloadBuffer(inputStream, downloadBuffer, 8192, 128);
						
                        // The result is trimmed to the bytes read. A 300-byte body gives a
                        // 300-byte databuffer, and a body over 1048576 bytes is cut at 1048576.
                        res.databuffer = new byte[totalReadLen];
						res.databufferSize = totalReadLen;
						res.statusCode = 0;
						System.arraycopy(downloadBuffer, 0, res.databuffer, 0, totalReadLen);
					} 
					finally 
					{
						if ( inputStream != null ) 
						{
							inputStream.close();
						}
						// Runs even when reading throws, so the entity is finished before the
						// outer catch blocks map the error.
						entity.consumeContent();
					}
				}
			}
		} 
		catch (ConnectTimeoutException ctEx) 
		{
			// Abort frees the connection held by the failed request before shutdown.
			httpRequest.abort();
			res.statusCode = 4;
		}
		catch (SocketTimeoutException ceEx) 
		{
			httpRequest.abort();
			res.statusCode = 4;
		} 
		catch (UnknownHostException uh_ex) 
		{
			httpRequest.abort();
			res.statusCode = 5;
		} 
		catch (IllegalStateException illegalEx) 
		{
			httpRequest.abort();
			res.statusCode = 5;
		}
		catch (SSLPeerUnverifiedException sslEx)
		{
			httpRequest.abort();
			res.statusCode = 7;
		}
		catch (Exception e) 
		{
			httpRequest.abort();
			res.statusCode = 7;
			Log.i("app", "Error while retrieving data from " + request.url + "\n\n" + e.toString());
		}
		// Closes this client's connections, including one left open by a non-200 reply.
		client.getConnectionManager().shutdown();
		
		return res;
	}
}
