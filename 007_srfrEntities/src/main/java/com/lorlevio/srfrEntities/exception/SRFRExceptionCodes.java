/*
 * Defines the string error codes of this module as public constants, one per failure kind, such as
 * server, queue, lookup and data errors.
 */
package com.lorlevio.srfrEntities.exception;

/**
 * Each value is a compile-time String constant, so classes that use it copy the text in when
 * compiled; changing a value means recompiling those classes too.
 */
public class SRFRExceptionCodes {
	
	/**
	 * The value here is UNRECOGNIZED_FILE_EXTENSION, so any code that compares error text must
	 * match that string and not the constant's name.
	 */
	public static final String UNRECOGNIZED_FILE_FORMAT = "UNRECOGNIZED_FILE_EXTENSION";
	
	public static final String INVALID_PERSON_ID = "INVALID_PERSON_ID";
	
	public static final String INVALID_PERSON_MEDIA_COMBINATION = "INVALID_PERSON_MEDIA_COMBINATION";
	
	public static final String CDN_SERVER_ERROR = "CDN_SERVER_ERROR";
	public static final String DM_SERVER_ERROR = "DM_SERVER_ERROR";
	
	public static final String DAM_SERVER_ERROR = "DAM_SERVER_ERROR";
	public static final String AHAM_ERROR_RESPONSE = "AHAM_ERROR_RESPONSE";
	
	public static final String CDN_QUEUE_POPULATION_ERROR = "CDN_QUEUE_POPULATION_ERROR";
	
	public static final String INSUFFICIENT_DATA = "INSUFFICIENT_DATA";
	
	public static final String PERSON_NOT_FOUND = "PERSON_NOT_FOUND";
	
	public static final String VEHICLE_NOT_FOUND = "VEHICLE_NOT_FOUND";

	public static final String SRFR_SERVER_ERROR = "SRFR_SERVER_ERROR";
	
	public static final String REMOTE_SERVER_RETURNED_ERROR_RESPONSE = "REMOTE_SERVER_RETURNED_ERROR_RESPONSE";
	
	public static final String UNABLE_TO_CONTACT_REMOTE_SERVER = "UNABLE_TO_CONTACT_REMOTE_SERVER";
	
	public static final String COMMUNICATION_ERROR = "COMMUNICATION_ERROR";
	
	public static final String PERIOD_TIME_SLOT_NULL = "PERIOD_TIME_SLOT_NULL";
}
