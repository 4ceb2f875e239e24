/*
 * Sends GET, URL-encoded POST and multipart POST requests and returns the response body as a
 * string. It returns null on a rejected address, on a thrown exception or on any status other than
 * 200. Each public method first passes the address through toLocal, which sends the listed outside
 * hosts to HOST under "outside/", then builds the request and hands it to execute. execute creates
 * a new client for each call with 20-second timeouts and shuts it down when done, so no connection
 * state is shared between calls.
 */
package com.selbelix.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：返回应答正文，任何失败返回 null
 */
public class UtilHttp {

	private static final String TAG = UtilHttp.class.getSimpleName();

	/** 服务器地址（以 / 结尾）：系统属性 selbelix.host，否则本机 */
	public static String HOST = System.getProperty("selbelix.host", "http://127.0.0.1:8088/");

	/** Outside hosts the app names; their addresses are answered by HOST under "outside/". */
	private static final List<String> OUTSIDE_HOSTS = Arrays.asList("61.4.185.48",
			"www.weather.com.cn", "m.weather.com.cn", "aqicn.org");

	/**
	 * In milliseconds; execute uses it for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * An address on one of the outside hosts becomes HOST + "outside/" + host (without port) + path,
	 * e.g. http://www.weather.com.cn/data/sk/1.html -> HOST + "outside/www.weather.com.cn/data/sk/1.html".
	 * Any other address is returned as it is.
	 */
	public static String toLocal(String url) {
		if (url == null) {
			return null;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		start += 3;
		int end = url.indexOf('/', start);
		// When no '/' follows the scheme, the rest of the string is taken as the host, and the
		// path appended on the return line is empty.
		String hostPort = end < 0 ? url.substring(start) : url.substring(start, end);
		String host = hostPort.contains(":") ? hostPort.substring(0, hostPort.indexOf(':')) : hostPort;
		if (!OUTSIDE_HOSTS.contains(host)) {
			return url;
		}
		return HOST + "outside/" + host + (end < 0 ? "" : url.substring(end));
	}

	public static String queryStringForGet(String url) {
		try {
			// The request constructor rejects a malformed address with IllegalArgumentException,
			// which is logged and turned into null.
			return execute(new HttpGet(toLocal(url)));
		} catch (IllegalArgumentException e) {
			return badUrl(url);
		}
	}

	/** form: posted as application/x-www-form-urlencoded, UTF-8 */
	public static String queryStringForPost(String url, HashMap<String, String> form) {
		HttpPost post;
		try {
			post = new HttpPost(toLocal(url));
		} catch (IllegalArgumentException e) {
			return badUrl(url);
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// A null form posts an empty body.
		if (form != null) {
			for (Map.Entry<String, String> entry : form.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		post.setEntity(new UrlEncodedFormEntity(pairs, Charset.forName("UTF-8")));
		return execute(post);
	}

	/** parts: file and text parts of a multipart/form-data post; may be null */
	public static String queryStringForPostWithFile(String url, HashMap<String, ContentBody> parts) {
		HttpPost post;
		try {
			post = new HttpPost(toLocal(url));
		} catch (IllegalArgumentException e) {
			return badUrl(url);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Charset.forName("UTF-8"));
		if (parts != null) {
			for (Map.Entry<String, ContentBody> entry : parts.entrySet()) {
				builder.addPart(entry.getKey(), entry.getValue());
			}
		}
		post.setEntity(builder.build());
		return execute(post);
	}

	/**
	 * Shared failure path for addresses the request constructors reject; it logs the address and
	 * returns the null that callers pass on.
	 */
	private static String badUrl(String url) {
		UtilLog.logE(TAG, "bad url: " + url);
		return null;
	}

	private static String execute(HttpUriRequest request) {
		UtilLog.log(TAG, request.getMethod() + " " + request.getURI());
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpResponse response = client.execute(request);
			// The body is read before the status is checked, so the entity is consumed even on an
			// error status; it is then dropped for anything but 200.
			String body = response.getEntity() == null ? null
					: EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				UtilLog.logE(TAG, "status " + response.getStatusLine().getStatusCode());
				return null;
			}
			return body;
		} catch (Exception e) {
			UtilLog.logE(TAG, e.toString());
			return null;
		} finally {
			// Runs on every path, including the early returns, and releases the client created for
			// this call.
			client.getConnectionManager().shutdown();
		}
	}
}
