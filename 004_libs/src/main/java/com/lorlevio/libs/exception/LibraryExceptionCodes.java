/*
 * String codes that LibraryException passes to LibraryExceptionMessages.getValue to look up
 * message text. A code with no entry in the bundle is returned unchanged as the message.
 */
package com.lorlevio.libs.exception;

public class LibraryExceptionCodes {
	
	/**
	 * JsonConverter passes the unknown property name and its referring class, which fill $0 and $1
	 * in the message.
	 */
	public static final String unrecognisedPropertyInJson = "UnrecognisedPropertyInJson";
	/**
	 * Thrown with the mapper's own error message as the only parameter.
	 */
	public static final String jsonMappingException = "JsonMappingException";
	/**
	 * Thrown with the whole raw input string as the only parameter.
	 */
	public static final String jsonParseException = "JsonParseException";
	public static final String propertyBlank = "PropertyBlank";
	public static final String invalidSolrUrl = "InvalidSolrUrl";
	public static final String unableToDeleteFromSolr = "UnableToDeleteFromSolr";
	public static final String solrServerException = "SolrServerException";
	public static final String invalidSolrResponse = "InvalidSolrResponse";
	public static final String invalidSolrQuery = "InvalidSolrQuery";
	public static final String invalidSolrRequestEntityMethod = "InvalidSolrRequestEntityMethod";
	public static final String invalidSolrEntityClass = "InvalidSolrEntityClass";
	public static final String unableToAddDocumentToSolr = "UnableToAddDocumentToSolr";
	public static final String xmlGenerationException = "XmlGenerationException";
	public static final String xmlParseException = "XmlParseException";
	public static final String unableToSerializeObject = "UnableToSerializeObject";
	public static final String unableToDeSerializeObject = "UnableToDeSerializeObject";
	public static final String unableToLogAudit = "UnableToLogAudit";
}
