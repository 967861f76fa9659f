/*
 * Adapts one HttpURLConnection to ksoap2's ServiceConnection interface so a SOAP transport can
 * drive it, with each method forwarding to the connection opened in the constructor. The request
 * method, request properties and both timeouts must be set before connect() or before a stream is
 * opened, since HttpURLConnection only takes them before it connects.
 */
package com.bribetor.empandroidtv.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

public class ServiceConnectionSE implements ServiceConnection {

    private HttpURLConnection connection;

    /**
     * openConnection creates the connection without contacting the server. Output is enabled for
     * the SOAP request body and input for the response, with caching off.
     */
    public ServiceConnectionSE(String url) throws IOException {
        this.connection = (HttpURLConnection) new URL(url).openConnection();
        this.connection.setUseCaches(false);
        this.connection.setDoOutput(true);
        this.connection.setDoInput(true);
    }

	@Override
	public void connect() throws IOException {
		connection.connect();
		
	}

	@Override
	public void disconnect() throws IOException {
        connection.disconnect();
		
	}

	@Override
	public InputStream getErrorStream() {
		// HttpURLConnection returns null here unless the server answered with an error status.
		return connection.getErrorStream();
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	@Override
	public void setRequestMethod(String requestMethod) throws IOException {
		connection.setRequestMethod(requestMethod);
		
	}

	@Override
	public void setRequestProperty(String key, String soapAction)
			throws IOException {
		connection.setRequestProperty(key, soapAction);
		
	}
	
	/**
	 * Both timeout setters take milliseconds; 0 means wait without limit.
	 */
	public void setConnectionTimeOut(int connectionTimeOut){
		connection.setConnectTimeout(connectionTimeOut);
	}
	
	public void setReadTimeout(int readTimeout){
		connection.setReadTimeout(readTimeout);
	}
}
