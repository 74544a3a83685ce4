/*
 * Fetches a URL with Apache HttpClient, either reading the whole body into memory (download) or
 * returning the raw entity stream for the caller to read (openStream). Both paths issue a GET and
 * turn any status other than 200 into an HttpResponseException carrying the status code and reason
 * phrase. They share one client, so setUrl must be called before either fetch. close shuts down
 * the client's connection manager and clears the field, and download builds a fresh client if that
 * has happened.
 */
package com.melrenex.das18.utils.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * [简介_用途] : 网络下载器
 * 
 * 
 */
public class HttpDownloader {

	/**
	 * Receives the running total of bytes read so far, not a percentage.
	 */
	public interface ProgressListener {
		public void onProgress(int progress);
	}

	private ProgressListener listener;
	
	private String url;

	private HttpResponse response;

	private HttpGet request;

	/**
	 * Set only by openStream, so it stays 0 until a stream has been opened; HttpEntity reports a
	 * negative length when the size is unknown.
	 */
	private long contentLength = 0;

	private DefaultHttpClient client = new DefaultHttpClient();

	public void setUrl(String url) {
		this.url = url;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public byte[] download() throws UnknownHostException,
			ConnectTimeoutException, HttpHostConnectException, Exception {
		// Rebuilds the client after close has cleared it, so one downloader can fetch again after
		// being closed.
		if (client == null) {
			client = new DefaultHttpClient();
		}
		request = new HttpGet(url);
		response = client.execute(request);
		if (response.getStatusLine().getStatusCode() != 200) {
			throw (new HttpResponseException(response.getStatusLine()
					.getStatusCode(), response.getStatusLine()
					.getReasonPhrase()));
		}
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			InputStream inStream = entity.getContent();
			return readStream(inStream);
		}
		// A 200 response without an entity gives null rather than an empty array.
		return null;
	}

	/**
	 * Reads in 128-byte chunks and reports the cumulative count after every chunk; if each read
	 * fills the buffer, a 300-byte body reports 128, 256 and then 300.
	 */
	private byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int progress = 0;
		byte[] buffer = new byte[128];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
			progress += len;
			if (listener != null) {
				listener.onProgress(progress);
			}
		}
		return outStream.toByteArray();
	}

	/**
	 * The caller owns the returned stream and must close it; the content length is recorded here
	 * so getContentLength can size progress displays.
	 */
	public InputStream openStream() throws Exception {
		request = new HttpGet(url);
		HttpResponse resp = client.execute(request);
		if (resp.getStatusLine().getStatusCode() != 200) {
			throw (new HttpResponseException(resp.getStatusLine()
					.getStatusCode(), resp.getStatusLine()
					.getReasonPhrase()));
		}
		HttpEntity entity = resp.getEntity();
		contentLength = entity.getContentLength();
		return entity.getContent();
	}

	public long getContentLength() {
		return contentLength;
	}

	/**
	 * Shutting down the connection manager ends the connections the client holds, which is how a
	 * running download is cut off from another thread.
	 */
	public void close() {
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
