/*
 * Makes blocking HTTP GET and POST requests and returns the response body as a String. Lines are
 * joined with their line breaks dropped. Any exception is printed and whatever was read so far,
 * often "", is returned. getInstance builds a new object each time, so there is no shared state.
 * Calls must run off the Android main thread.
 */
package org.cocos2dx.javascript.new2019;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	public static HttpHelper getInstance(){
		return new HttpHelper();
	}

	public String HttpGet(String strurl){
		String str = "";
		try {
			URL url = new URL(strurl);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();    
            InputStreamReader in = new InputStreamReader(conn.getInputStream());    

            BufferedReader buffer = new BufferedReader(in);  
            String inputLine = null;   

            while (((inputLine = buffer.readLine()) != null))  
            {  
            	// Because readLine strips line endings, a two-line body "a" and "b" comes back as
            	// "ab".
            	str = str + inputLine;
            } 

            in.close();
            conn.disconnect();
            
        } catch (Exception e) {  
        	e.printStackTrace();
        }  

		return str;
	}

	public String HttpPost(String strurl, String param){
		String str = "";
		try {
			URL url = new URL(strurl);

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();    
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);

            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "utf-8");
            
			connection.connect();

			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so param must already be
            // URL-encoded ASCII.
            dos.writeBytes(param);   
            dos.flush();
            dos.close();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String log = null;
			while((log = reader.readLine()) != null){
                str += log;
            }
            reader.close();
            connection.disconnect();
            
        } catch (Exception e) {  
        	e.printStackTrace();
        }

        return str;
	}

}
