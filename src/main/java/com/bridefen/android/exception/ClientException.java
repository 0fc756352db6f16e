package com.bridefen.android.exception;

/**
 * The request never reached the server; "No Signal" when there is no connection.
 */
public class ClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public ClientException(String message) {
		super(message);
	}
}
