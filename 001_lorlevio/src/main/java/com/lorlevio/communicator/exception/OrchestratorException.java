/*
 * Orchestrator failure exception carrying an error code and message parameters, both handed
 * unchanged to LibraryException.
 */
package com.lorlevio.communicator.exception;

import com.lorlevio.libs.exception.LibraryException;

public class OrchestratorException extends LibraryException {

    public OrchestratorException(String libraryExceptionCode, Object[] params) {
        super(libraryExceptionCode, params);
    }
}
