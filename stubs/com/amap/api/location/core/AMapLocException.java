/*
 * Stands in for AMap location (com.amap.api.location.core.AMapLocException): the error state of a
 * location result; error code 0 means the fix succeeded.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private static final long serialVersionUID = 1L;

	public static final int ERROR_CODE_NONE = 0;
	public static final int ERROR_CODE_FAILURE_LOCATION = 1;

	private final int errorCode;

	public AMapLocException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
