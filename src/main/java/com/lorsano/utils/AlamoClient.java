/*
 * Sends every POST through one of two shared AsyncHttpClient instances, the second with a
 * 60-second timeout for uploads, after getServerUrl optionally redirects the URL to another
 * server; responses go to an AlamoResponseHandler.
 */
package com.lorsano.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.net.URI;

/**
 * 网络请求入口。系统属性 alamo.server（如 http://127.0.0.1:8089）设置后，
 * 每个请求改发到该地址的 scheme+host(+port)，保留原 URL 的 path 和 query。
 */
public class AlamoClient {

	private static final int UPLOAD_TIMEOUT = 60 * 1000;

	private static AsyncHttpClient client = new AsyncHttpClient();

	// 上传文件用，超时更长
	private static AsyncHttpClient uploadClient = new AsyncHttpClient();

	static {
		uploadClient.setTimeout(UPLOAD_TIMEOUT);
	}

	/**
	 * 带 version 参数的请求参数
	 */
	public static RequestParams getInitRequestParams() {
		RequestParams params = new RequestParams();
		params.put("version", Constants.VERSIONNAME);
		return params;
	}

	public static void post(Context context, String url, RequestParams params, AlamoResponseHandler handler) {
		client.post(context, getServerUrl(url), params, handler);
	}

	public static void post_uploadFile(Context context, String url, RequestParams params, AlamoResponseHandler handler) {
		uploadClient.post(context, getServerUrl(url), params, handler);
	}

	/**
	 * 取消该 context 发出的所有请求
	 */
	public static void cancelRequest(Context context) {
		// Both clients are cancelled because a context may have requests open on either one;
		// passing true allows requests that are already running to be interrupted.
		client.cancelRequests(context, true);
		uploadClient.cancelRequests(context, true);
	}

	private static String getServerUrl(String url) {
		String server = System.getProperty("alamo.server");
		if (RegUtils.isEmpty(server)) {
			return url;
		}
		URI serverUri = URI.create(server.trim());
		URI uri = URI.create(url);
		String path = uri.getRawPath() == null ? "" : uri.getRawPath();
		String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
		return serverUri.getScheme() + "://" + serverUri.getRawAuthority() + path + query;
	}
}
