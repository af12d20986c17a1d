/*
 * URLGet and URLPost both pass through open, which sets the timeouts, and read, which answers the
 * body as UTF-8 text or throws on any status other than 200. encode URL-encodes everything after
 * the first '=' as one value. getIP keeps the fetched address in static fields so that later calls
 * skip the request.
 */
package com.teldaria.lockscreenytfl.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the backend. The parameters "name=value" travel with the value URL-encoded, in the
 * query of a GET or as the form body of a POST.
 */
public class HttpUtil {

	private static String ip;
	private static String ipFrom;

	/** The backend's "host:port", asked once of Parameter.GETIP_PATH. */
	public static synchronized String getIP() throws Exception {
		// The address is fetched again only when GETIP_PATH no longer equals the path it came
		// from. Being synchronized, two callers cannot both fetch at once.
		if (ip == null || !Parameter.GETIP_PATH.equals(ipFrom)) {
			ip = URLGet(Parameter.GETIP_PATH, null).trim();
			ipFrom = Parameter.GETIP_PATH;
		}
		return ip;
	}

	public static String URLGet(String url, String params) throws Exception {
		if (params != null && params.length() > 0) {
			// Parameters are joined with '&' when the URL already has a query. For example,
			// "a.php?x=1" with "phone=138 0" becomes "a.php?x=1&phone=138+0".
			url += (url.contains("?") ? "&" : "?") + encode(params);
		}
		return read(open(url));
	}

	public static String URLPost(String url, String params) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(encode(params == null ? "" : params).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static String encode(String params) throws Exception {
		int eq = params.indexOf('=');
		// Text without '=' is sent as it stands, unencoded.
		if (eq < 0) {
			return params;
		}
		return params.substring(0, eq + 1) + URLEncoder.encode(params.substring(eq + 1), "UTF-8");
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connection waits 10 s to connect and 20 s for data; a timeout throws to the caller.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			// Redirect and error codes both throw here, with the code in the message, for example
			// "HTTP 404".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			// Disconnecting in finally releases the connection after a success and after a throw
			// alike.
			conn.disconnect();
		}
	}
}
