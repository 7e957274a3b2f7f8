/*
 * Keeps one lazily built HTTP client, shared through a static field and reused across calls, with
 * fixed timeouts, and reports whether the device has a connected active network.
 */
package com.caldebex.gplx.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtils 
{
	/**
	 * Null until the first getConnection call, which builds it; later calls return the same
	 * client.
	 */
	private static HttpClient con;
	
	public static HttpClient getConnection()
	{
		if (con == null)
		{
			con = createHttpClient();
		}
		return con;
	}
	/**
	 * Return TRUE if Internet is available
	 * @return
	 */
	public static boolean isInternetAvailable(Context context)
	{
		try 
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	        // Any exception here, for example from the system service lookup, falls through to
	        // false.
	        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected())
	        {    
	            return true;
	        } 
		} 
		catch (Exception e) {}
        return false;
    }
	
	private static HttpClient createHttpClient() 
	{
		HttpParams params = new BasicHttpParams();
		// Timeouts are in milliseconds: 5 seconds to connect, 3 seconds waiting on socket reads.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 3000);
	    final DefaultHttpClient client = new DefaultHttpClient(params);
	    return client;
	}
	    
}
