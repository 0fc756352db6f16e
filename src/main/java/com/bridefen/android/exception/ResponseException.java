package com.bridefen.android.exception;

/**
 * The server's reply could not be read.
 */
public class ResponseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResponseException(Exception cause) {
		super(String.valueOf(cause), cause);
	}
}
