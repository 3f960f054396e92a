/*
 * Stands in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): the result of a successful
 * request; result holds the response body.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
