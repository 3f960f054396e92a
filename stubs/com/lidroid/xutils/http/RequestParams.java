/*
 * Stands in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the parameters of one request.
 * Query-string parameters are sent in the URL (UTF-8 encoded), for POST as well; file parameters
 * make the multipart body of a POST.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<String[]> queryStringParams = new ArrayList<String[]>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	/**
	 * Only files can go into the body here, while xUtils also takes string and stream body
	 * parameters.
	 */
	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	/**
	 * 查询参数编码成 name=value&amp;...，值为 null 时只有参数名
	 */
	public String getQueryString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] pair : queryStringParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair[0], "UTF-8"));
				if (pair[1] != null) {
					sb.append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
