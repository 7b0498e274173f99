/*
 * Constant error code strings of the kind OrchestratorException takes as its first constructor
 * argument. Each value is spelled exactly like its constant name, so a code found in a log or
 * stored message can be matched back to its constant by text.
 */
package com.lorlevio.communicator.exception;

public class OrchestratorExceptionCodes {
    public static final String CDN_SERVER_ERROR ="CDN_SERVER_ERROR" ;

    public static final String AM_SERVER_ERROR = "AM_SERVER_ERROR";

    public static final String DUMEDIA_SERVER_ERROR = "DUMEDIA_SERVER_ERROR";

    public static final String FR_ERROR_RESPONSE ="FR_ERROR_RESPONSE" ;

    public static final String UNABLE_TO_CONTACT_REMOTE_SERVER = "UNABLE_TO_CONTACT_REMOTE_SERVER";

    public static final String COMMUNICATION_ERROR ="COMMUNICATION_ERROR" ;

    public static final String REMOTE_SERVER_RETURNED_ERROR_RESPONSE = "REMOTE_SERVER_RETURNED_ERROR_RESPONSE";

    public static final String SESSION_ID_CREATION_ERROR="SESSION_ID_CREATION_ERROR";

    public static final String GET_PRIVATE_KEY_ERROR="GET_PRIVATE_KEY_ERROR";

    public static final String INSUFFICIENT_DATA ="INSUFFICIENT_DATA" ;
}
