/*
 * Passes an error code and its parameter array unchanged to the LibraryException constructor.
 */
package com.lorlevio.srfrEntities.exception;

import com.lorlevio.libs.exception.LibraryException;

public class SRFRException extends LibraryException {
	
	public SRFRException (String exceptionCode, Object params[]) {
		super(exceptionCode, params);
	}

}
