/*
 * Builds form-encoded parameters from a map, opens an HttpURLConnection with 10-second timeouts
 * and returns the reply body as UTF-8 text. doGet appends the parameters to the URL and doPost
 * writes them as the request body. Both go through open and read; read turns any status other than
 * 200 into a ServerException and disconnects in every case.
 */
package com.alnevia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET and POST over HttpURLConnection; both return the body of the reply.
 */
public class HttpUtils {

	/**
	 * In milliseconds and used for both the connect and the read timeout, so 10000 is 10 seconds
	 * each.
	 */
	private static final int TIMEOUT = 10000;

	public String doGet(String url, Map<String, String> map)
			throws IOException, ServerException {
		String params = encode(map);
		// When the map is empty or every value is null, no separator is added, so no bare "?" ends
		// the URL.
		if (params.length() > 0) {
			// Uses & when the URL already has a query: "a/b?x=1" plus "order_no=5" gives
			// "a/b?x=1&order_no=5".
			url += (url.contains("?") ? "&" : "?") + params;
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	public String doPost(String url, Map<String, String> map)
			throws IOException, ServerException {
		// Encoded to UTF-8 bytes, matching the charset used for the values inside encode.
		byte[] body = encode(map).getBytes("UTF-8");
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		// Must be set before getOutputStream, or writing the body fails.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		// Closing the stream completes the body before read asks for the response code.
		out.close();
		return read(conn);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/**
	 * a=b&c=d with the values URL-encoded; entries with a null value are left out.
	 */
	private String encode(Map<String, String> map) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Null values are dropped instead of being sent as "null"; keys are written as given,
			// without encoding.
			if (entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				// & goes only between written entries, so with a=1, b=null and c=2 the result is
				// "a=1&c=2", in the map's iteration order.
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private String read(HttpURLConnection conn) throws IOException,
			ServerException {
		try {
			// getResponseCode sends the request if it has not been sent yet, so connection
			// failures surface here as IOException.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ServerException("status " + code + ": " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The bytes are collected first and decoded once, so a multi-byte UTF-8 character
			// split across two 4096-byte reads stays whole.
			return out.toString("UTF-8");
		} finally {
			// Runs after success, after the ServerException and after I/O errors alike, releasing
			// the connection.
			conn.disconnect();
		}
	}
}
