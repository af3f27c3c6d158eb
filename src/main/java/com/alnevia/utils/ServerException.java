package com.alnevia.utils;

/**
 * The server answered with a status other than 200.
 */
public class ServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServerException(String message) {
		super(message);
	}
}
