/*
 * Passes a code string and its message parameters up to LibraryException unchanged.
 */
package com.lorlevio.duMediaEntities.exception;

import com.lorlevio.libs.exception.LibraryException;

public class DuMediaServerException extends LibraryException {

    public DuMediaServerException(String libraryExceptionCode,
            Object[] params) {
        super(libraryExceptionCode, params);
    }
}
