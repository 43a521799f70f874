/*
 * Fetches the body of a URL over HTTP GET and returns it as text. downloadUrl opens the connection
 * with fixed timeouts and hands the response stream to convertStreamToString, which reads it line
 * by line into one string.
 */
package com.it.ncert12thclasshindi.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MoreAppsDao
{
	public  String downloadUrl(String myurl) throws IOException 
	{
        InputStream is = null;
        
        try 
        {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Reads that stall for 10 seconds or connects that take over 15 seconds fail with an
            // IOException.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            // The status code is read but not checked; for error statuses getInputStream throws an
            // IOException, so no body is returned.
            conn.getResponseCode();
            is = conn.getInputStream();
            
            // Convert the InputStream into a string
            return convertStreamToString(is);
        } 
        finally 
        {
            if (is != null) 
            {
                is.close();
            } 
        }
    } 
	
	private String convertStreamToString(InputStream is) throws IOException
	{

	    // Bytes are decoded with the platform default charset.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try 
	    {
	        while ((line = reader.readLine()) != null) 
	        {
	            // Every line, including the last, ends with a newline, and CRLF line endings come
	            // back as a plain newline.
	            sb.append(line + "\n");
	        }
	    } 
	    catch (IOException e) 
	    {
	        // A read error fails the whole download; no partial text is returned.
	        throw e;
	    } 
	    finally 
	    {
	        try 
	        {
	            is.close();
	        }
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}
}
