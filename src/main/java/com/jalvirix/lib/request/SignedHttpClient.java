/*
 * Performs signed GET requests for the tasks in this package and returns the body as text.
 * download appends ts, ttl, uid, an HMAC-SHA1 signature and source fields to the URL, opens a
 * connection and reads the whole body; fetchString then decodes it. The static uid and secretKey
 * are shared by every instance and read on each request, so they need to be assigned before a task
 * runs.
 */
package com.jalvirix.lib.request;

import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignedHttpClient {

	private static String sourceId = "AndroidSDKV3";
	public static String uid;
	public static String secretKey;
	/**
	 * Returns the Base64 HMAC-SHA1 digest of the text, keyed by the UTF-8 bytes of secretKey; the
	 * text itself is encoded with the platform default charset.
	 */
	private String sign(String text) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException{
		final Mac sha1_HMAC = Mac.getInstance("HmacSHA1");
		final SecretKeySpec secret_key = new SecretKeySpec(secretKey.getBytes("UTF-8"), sha1_HMAC.getAlgorithm());
		sha1_HMAC.init(secret_key);
		
		final String digest = Base64.encodeToString(sha1_HMAC.doFinal(text.getBytes()), Base64.DEFAULT);
		// drop the trailing newline that Base64.DEFAULT appends
		String return_str = digest.substring(0, digest.length()-1);
		return return_str;
	}


   byte[] download(String url)throws IOException
   {
       // ts is in whole seconds, so 12345678 ms gives 12345. The signed text repeats the ts, ttl
       // and uid values appended below.
       long ts = System.currentTimeMillis() / 1000;
       String query = "ts=" + ts + "&ttl=500&uid=" + uid;
   	
   		String sig = null;
		try {
			sig = sign(query);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// The system property "mirror.jalvirix" (host:port) points the requests at that server, over plain HTTP.
		if (System.getProperty("mirror.jalvirix") != null) {
			builder.scheme("http").encodedAuthority(System.getProperty("mirror.jalvirix"));
		}
		builder.appendQueryParameter("ts", ""+ts);
		builder.appendQueryParameter("ttl", ""+500);
		builder.appendQueryParameter("uid", uid);
		builder.appendQueryParameter("sig", sig);
		builder.appendQueryParameter("source", sourceId);
		builder.appendQueryParameter("sdkversion", "androidv100");
		
		String webUrl = builder.build().toString();

       URL u = new URL(webUrl);
       HttpURLConnection loHttpsUrlConn = (HttpURLConnection)u.openConnection();

       ByteArrayOutputStream baos = null;
       baos = new ByteArrayOutputStream();
       InputStream is = loHttpsUrlConn.getInputStream();
       // Any status other than 200 makes download return null instead of a body.
       if(loHttpsUrlConn.getResponseCode() != HttpURLConnection.HTTP_OK)
           return null;
 
       byte[] buf = new byte[1024];
       int n = 0;
       while((n = is.read(buf)) > 0)
       {
       	baos.write(buf, 0, n);
       }
       baos.close();
       return baos.toByteArray();
   }

   public String fetchString(String url) throws IOException{
	   byte[] body = download(url);
	   // The bytes are decoded with the platform default charset.
	   return new String(body);
   }
   
}
