/*
 * Stands in for xUtils 2 (com.lidroid.xutils.HttpUtils) on java.net.HttpURLConnection.
 * send() runs the request on a worker thread and calls the callback back on the main thread.
 *
 * The API host setting: the system property "wajueji.api.host" (else the environment variable
 * WAJUEJI_API_HOST), e.g. "http://127.0.0.1:8765". When set, it replaces the scheme and host
 * (and port) of every request URL; unset or empty, a URL goes out as written.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	public static final String API_HOST_PROPERTY = "wajueji.api.host";
	public static final String API_HOST_ENV = "WAJUEJI_API_HOST";

	static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xutils-http");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * 按 API 主机设置换掉地址的协议和主机部分；公开给不经过 send 的地址（左侧菜单交给 WebView 的充值页）
	 */
	public static String toApiHost(String url) {
		String host = System.getProperty(API_HOST_PROPERTY);
		if (host == null || host.length() == 0) {
			host = System.getenv(API_HOST_ENV);
		}
		if (host == null || host.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int end = start + 3;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		if (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		return host + url.substring(end);
	}

	/**
	 * Returns nothing, where xUtils returns an HttpHandler through which the caller can cancel the
	 * request.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpRequest request = new HttpRequest(method, toApiHost(url), params);
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final long[] uploaded = new long[1];
					HttpURLConnection conn = request.execute(uploaded);
					// Upload progress is reported once, after the whole body is written. Download
					// progress is reported only at the start and at the end. xUtils reports both
					// step by step as the bytes move.
					if (uploaded[0] > 0) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(uploaded[0], uploaded[0], true);
							}
						});
					}
					final int code = conn.getResponseCode();
					if (code >= 300) {
						final String reason = conn.getResponseMessage();
						conn.disconnect();
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new HttpException(code, reason), reason);
							}
						});
						return;
					}
					final long total = conn.getContentLength();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(total, 0, false);
						}
					});
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							body.write(buffer, 0, len);
						}
					} finally {
						in.close();
						conn.disconnect();
					}
					final long current = body.size();
					@SuppressWarnings("unchecked")
					final T result = (T) body.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(total, current, false);
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		});
	}
}
