package com.obmerel.android.paxapp.api;

import com.evvanex.professor.util.Plog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Blocking HTTP calls built on Apache HttpClient, with a fresh client per call. They must not run
 * on a thread that cannot block. Every method throws on connection failure or timeout. A null
 * params array throws a NullPointerException.
 */
public class HttpHelper {

	/**
	 * Milliseconds: 10 seconds to connect, and 10 seconds of socket inactivity before a read
	 * fails.
	 */
	public static final int TIMEOUT_CONNECTION = 10000;
	
	public static final int	TIMEOUT_SOCKET = 10000;
	
	private static final String TAG = HttpHelper.class.getSimpleName();
	
	/** Http Status code for "OK." */
	public static final int OK = 200;

	/**
	 * Sends a GET request with the given query parameters and returns the
	 * response body as a <code>String</code>.
	 * 
	 * @param url
	 *            URL to request.
	 * @param params
	 *            Query parameters.
	 */
	public static String get(String url, HttpParameter[] params)
			throws Exception {
		HttpParams connectionParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(connectionParams,
				TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(connectionParams,
				TIMEOUT_SOCKET);
		HttpClient client = new DefaultHttpClient(connectionParams);

		// Perform the HTTP GET
		String strParams = HttpParameter.encodeParameters(params);
		// A "?" is always appended, so an empty parameter list yields "url?". A url that already
		// has a query string would get a second "?".
		HttpGet get = new HttpGet(url + "?" + strParams);
		for (int i = 0; i < params.length; i++) {
			// Parameter values, including any credentials, are written to the debug log.
			Plog.d("Param[" + params[i].getName() + "] : "
					+ params[i].getValue());
		}
		Plog.d("API URL : " + get.getURI().toString());
		HttpResponse response = client.execute(get);

		// Read the response body, if any
		HttpEntity resEntity = response.getEntity();
		// Stays empty when the response has no entity. The status code is never checked, so error
		// pages come back as ordinary results.
		String result = "";

		if (resEntity != null) {
			// Decoded as EUC-KR.
			result = convertStreamToString(resEntity.getContent());
		}

		Plog.d("Result : " + result);

		return result;
	}

	/**
	 * Same as the other get, but the url is used unchanged and the result is not logged.
	 */
	public static String get(String url) throws Exception {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);
		HttpClient client = new DefaultHttpClient(params);

		// Perform the HTTP GET
		HttpGet get = new HttpGet(url);
		
		Plog.d("url : "+url);
		
		HttpResponse response = client.execute(get);

		// Read the response body, if any
		HttpEntity resEntity = response.getEntity();
		String result = "";

		if (resEntity != null) {
			result = convertStreamToString(resEntity.getContent());
		}

		return result;
	}
	
	/**
	 * Sends a POST request with the parameters both in the query string and
	 * as a UTF-8 form body, and returns the response body as a
	 * <code>String</code>.
	 * 
	 * @param url
	 *            URL to request.
	 * @param params
	 *            Query parameters.
	 */
	public static String getAuth(String url, HttpParameter[] params) throws Exception {
		HttpParams connectionParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(connectionParams,
				TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(connectionParams,
				TIMEOUT_SOCKET);
		HttpClient client = new DefaultHttpClient(connectionParams);

		// Perform the HTTP POST
		String strParams = HttpParameter.encodeParameters(params);
		// Parameters travel twice, in the query string and in the form body, so the server sees
		// each one in both places.
		HttpPost post = new HttpPost(url + "?" + strParams);

		List<NameValuePair> paramsToSend = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i++) {
			paramsToSend.add(new BasicNameValuePair(params[i].getName(),
					params[i].getValue()));
			Plog.d("Param[" + params[i].getName() + "] : "
					+ params[i].getValue());
		}
		post.setEntity(new UrlEncodedFormEntity(paramsToSend, HTTP.UTF_8));

		Plog.d("API URL : " + post.getURI().toString());

		HttpResponse response = client.execute(post);

		// Read the response body, if any
		HttpEntity resEntity = response.getEntity();
		String result = "";

		if (resEntity != null) {
			// Unlike the other methods, the response is decoded as UTF-8.
			result = convertStreamToString(resEntity.getContent(), HTTP.UTF_8);
		}

		Plog.d("result : " + result);

		return result;
	}

	/**
	 * Sends a POST request with the parameters as an EUC-KR form body and
	 * returns the response body as a <code>String</code>.
	 * 
	 * @param url
	 *            URL to request.
	 * @param params
	 *            Query parameters.
	 */
	public static String post(String url, HttpParameter[] params) throws Exception {
		HttpParams connectionParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(connectionParams,
				TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(connectionParams,
				TIMEOUT_SOCKET);
		HttpClient client = new DefaultHttpClient(connectionParams);

		// Perform the HTTP POST
		HttpPost post = new HttpPost(url);

		List<NameValuePair> paramsToSend = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i++)
			paramsToSend.add(new BasicNameValuePair(params[i].getName(),
					params[i].getValue()));	
		
		for (int i = 0; i < params.length; i++){
			Plog.d("Param[" + params[i].getName() + "] : "
					+ params[i].getValue());
		}

		Plog.d("API URL : " + post.getURI().toString());
		// The form body is encoded in EUC-KR, matching how the response is decoded, so the server
		// must expect that charset.
		post.setEntity(new UrlEncodedFormEntity(paramsToSend, "EUC-KR"));
		
		 HttpResponse response = client.execute(post);
		int code = response.getStatusLine().getStatusCode();

		 // The status code is not checked; the body is returned as is
		 HttpEntity resEntity = response.getEntity();
		 String result = "";

		 if (resEntity != null) {
			 result = convertStreamToString(resEntity.getContent());
		 }
		 return result;
	}
	
	/**
	 * Same request as post, but the returned body is trimmed, which drops the trailing newline
	 * that convertStreamToString adds.
	 */
	public static String postEnc(String url, HttpParameter[] params) throws Exception {
		HttpParams connectionParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(connectionParams,
				TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(connectionParams,
				TIMEOUT_SOCKET);
		HttpClient client = new DefaultHttpClient(connectionParams);

		// Perform the HTTP POST
		HttpPost post = new HttpPost(url);

		List<NameValuePair> paramsToSend = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i++)
			paramsToSend.add(new BasicNameValuePair(params[i].getName(),
					params[i].getValue()));	
		
		for (int i = 0; i < params.length; i++){
			Plog.d("Param[" + params[i].getName() + "] : "
					+ params[i].getValue());
		}

		Plog.d("API URL : " + post.getURI().toString());
		post.setEntity(new UrlEncodedFormEntity(paramsToSend, "EUC-KR"));
		
		// The send and receive times are recorded but not used further here.
		long sendTime = System.currentTimeMillis();
		HttpResponse response = client.execute(post);
		long resultTime = System.currentTimeMillis();
		
		int code = response.getStatusLine().getStatusCode();
		 HttpEntity resEntity = response.getEntity();
		 String result = "";

		 if (resEntity != null) {
			 result = convertStreamToString(resEntity.getContent());
		 }
		
		 Plog.d( "Result : " + result);
		 return result.trim();
	}
	
	/**
	 * EUC-KR is the default decoding for every caller that does not name a charset.
	 */
	private static String convertStreamToString(InputStream is) throws IOException {
		
		return convertStreamToString( is, "EUC-KR" );
	}

	private static String convertStreamToStringRaw(InputStream is) throws IOException {
		
		return convertStreamToString( is, HTTP.UTF_8 );
	}

	
	/**
	 * Reads the stream line by line in the given charset, appending a newline
	 * after each line, and always closes the stream.
	 */
	private static String convertStreamToString(InputStream is, String sCharSet) throws IOException {
		BufferedReader reader = null;
		
		try {
			
			reader = new BufferedReader(new InputStreamReader(is, sCharSet));
		}catch (Exception e) {
			
		}

		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			// readLine strips "\r\n" or "\n", and one "\n" is added back per line. So "a\r\nb"
			// becomes "a\nb\n", and a non-empty body always ends with "\n". A read error is thrown to
			// the caller, not returned as a shorter body.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			throw e;
		} finally {
			// The stream is closed even after a read error. A failure while closing is ignored.
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		return sb.toString();
	}

	
}
