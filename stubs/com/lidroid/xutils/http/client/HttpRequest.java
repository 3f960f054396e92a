/*
 * Stands in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest): one request, opened
 * with java.net.HttpURLConnection. Query-string parameters go into the URL for every method;
 * a POST carries the file parameters as a multipart body, or an empty body when it has none.
 */
package com.lidroid.xutils.http.client;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.lidroid.xutils.http.RequestParams;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}

	private static final int TIMEOUT = 15 * 1000;
	private static final String BOUNDARY = "----xutils" + Long.toHexString(System.currentTimeMillis());

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;

	public HttpRequest(HttpMethod method, String url, RequestParams params) {
		this.method = method;
		this.url = url;
		this.params = params;
	}

	/**
	 * 请求地址加上查询参数。地址已带 "?" 时接在后面
	 */
	public String getURI() {
		String query = params == null ? "" : params.getQueryString();
		if (query.length() == 0) {
			return url;
		}
		if (url.indexOf('?') < 0) {
			return url + "?" + query;
		}
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + query;
		}
		return url + "&" + query;
	}

	/**
	 * 连接并发出请求（含请求体），返回的连接可读取响应
	 * @param uploaded 上传完请求体后回写的字节数 [0]=总数
	 */
	public HttpURLConnection execute(long[] uploaded) throws IOException {
		// xUtils runs its HttpRequest through Apache HttpClient, but this stub opens the
		// connection and writes the body itself here, before any response is read.
		HttpURLConnection conn = (HttpURLConnection) new URL(getURI()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method.name());
		if (method == HttpMethod.POST) {
			conn.setDoOutput(true);
			Map<String, File> files = params == null ? null : params.getFileParams();
			DataOutputStream out;
			if (files != null && files.size() > 0) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				out = new DataOutputStream(conn.getOutputStream());
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					out.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n"
							+ "Content-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				out = new DataOutputStream(conn.getOutputStream());
			}
			out.flush();
			uploaded[0] = out.size();
			out.close();
		}
		return conn;
	}
}
