package com.bridefen.android.exception;

/**
 * The server answered with an error status (401, 402, 420, ...).
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int code;

	public ApiException(int code) {
		super("HTTP " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
