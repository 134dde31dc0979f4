/*
 * Unchecked exception with package-private constructors, optionally carrying a message.
 */
package com.peltalin.metarindo;

public class MetarParsingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	MetarParsingException() {
		super();
	}

	MetarParsingException(String message) {
		super(message);
	}
}
