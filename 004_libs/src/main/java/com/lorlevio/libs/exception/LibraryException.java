package com.lorlevio.libs.exception;

import java.util.regex.Matcher;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Checked exception carrying a message code and optional parameters. The readable text is resolved
 * only when getMessage is called.
 */
public class LibraryException extends Exception {

	private String libraryExceptionCode;

	private Object params[];
	
	/**
	 * Escaped for regex use, so message placeholders are written $0, $1 and so on.
	 */
	private final String paramIdentifier = "\\$";

	/**
	 * Constructor.
	 * 
	 * @param exceptionCode
	 *            is a exception code to identify the message to be shown
	 * @param params
	 *            the parameters to be substituted to the message
	 */
	public LibraryException(String exceptionCode, Object... params) {
		super(exceptionCode);

		this.libraryExceptionCode = exceptionCode;
		this.params = params;
	}

	/**
	 * Returns the exception code, which identifies the message
	 * 
	 * @return the exception code, which identifies the message
	 */
	public String getExceptionCode() {
		return this.libraryExceptionCode;
	}

	/**
	 * Returns the message, read from the properties file.
	 * 
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// reads the message from properties files
		String exceptionMessage = LibraryExceptionMessages
				.getValue(this.libraryExceptionCode);

		// if a parameter is provided, then we substitute the message
		// parameters by the provided params
		if (StringUtils.isNotEmpty(exceptionMessage)
				&& ArrayUtils.isNotEmpty(this.params)) {
			// for each parameter, we substitute the parameter by its equivalent
			// value
			for (int i = 0; i < this.params.length; i++) {
				// With params {"name","User"}, "Field $0 of $1" becomes "Field name of User". A
				// null parameter is written as the text null.
				if (this.params[i] != null) {
					exceptionMessage = exceptionMessage
							.replaceAll(paramIdentifier + i, Matcher.quoteReplacement(params[i].toString()));

				}
				else {
					exceptionMessage = exceptionMessage.replaceAll(paramIdentifier + i,
							"null");
				}
			}
		}

		return exceptionMessage;
	}
}
