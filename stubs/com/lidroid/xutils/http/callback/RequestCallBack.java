/*
 * Stands in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack): what a request
 * reports back. HttpUtils calls every method on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/**
	 * 上传或下载的进度，子类按需重写
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	/**
	 * There are no onStart or onCancelled hooks, which xUtils also offers.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
