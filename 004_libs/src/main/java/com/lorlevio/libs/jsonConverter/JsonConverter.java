/*
 * Static helpers that convert objects to JSON text and back through Jackson. Each call builds its
 * own ObjectMapper with a day/month/year 24-hour date pattern. toJsonQuietly and fromJson work as
 * a pair on JSON wrapped in a root-name object, while the NoRootValue variants read and write the
 * bare object. Read failures become LibraryException codes whose parameters fill the $0 and $1
 * placeholders of the message. Write failures become unchecked RuntimeExceptions.
 */
package com.lorlevio.libs.jsonConverter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

public class JsonConverter {
    /**
     * Default pattern for Date values, which applies unless a property carries its own serializer
     * or deserializer.
     */
    private static final String ddMMyyyyHHmmss_FORMAT = "dd/MM/yyyy HH:mm:ss";

    /**
     * A private constructor keeps the class static-only.
     */
    private JsonConverter() {
        //do nothing
    }

    /**
     * Converts an {@link Object} to a JSON String, without throwing an {@link IOException}
     *
     * @param object
     * @return JSON String
     */
    public static String toJsonQuietly(Object object) {
        // Each call builds a fresh mapper and date format, so no configuration or formatter is
        // shared between calls.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT));
        // Wraps the output in an object keyed by the root name, which by default is the simple
        // class name. For example, a Person becomes {"Person":{...}}; fromJson expects this shape.
        mapper.enable(SerializationFeature.WRAP_ROOT_VALUE);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            mapper.writeValue(os, object);
        } catch (IOException e) {
            // IOException is rethrown unchecked, so callers need no try block. The message embeds
            // the object's toString.
            throw new RuntimeException("Cannot convert object ["+object+"] to JSON string",e);
        }
        // The bytes are decoded as UTF-8, the encoding Jackson writes to a byte stream by default.
        return new String(os.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Converts an {@link Object} to a JSON String, without throwing an {@link IOException}
     *
     * @param object
     * @return JSON String
     */
    public static String toJsonQuietlyNoRootValue(Object object) {
        // Same as toJsonQuietly but without root wrapping, so a Person is written as {...}.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT));
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            mapper.writeValue(os, object);
        } catch (IOException e) {
            throw new RuntimeException("Cannot convert object ["+object+"] to JSON string",e);
        }
        return new String(os.toByteArray(), StandardCharsets.UTF_8);
    }


	public static <T> T fromJson(String inputJsonString, Class<T> clazz) throws LibraryException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT));
        // An empty string given for an object-valued property becomes null instead of a mapping
        // error.
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        // The input must be a single outer key matching the target's root name, as toJsonQuietly
        // produces; bare JSON fails here with a mapping error.
        mapper.enable(DeserializationFeature.UNWRAP_ROOT_VALUE);
        try {
            return mapper.readValue(inputJsonString, clazz);
        } catch (UnrecognizedPropertyException e) {
            throw new LibraryException(LibraryExceptionCodes.unrecognisedPropertyInJson,new Object[]{e.getPropertyName(),e.getReferringClass()});
        } catch (JsonMappingException e) {
            throw new LibraryException(LibraryExceptionCodes.jsonMappingException,new Object[]{e.getMessage()});
        } catch (IOException e) {
            // Anything else, such as malformed JSON, reports the whole input string as $0.
            throw new LibraryException(LibraryExceptionCodes.jsonParseException,new Object[]{inputJsonString});
        }
    }

	/**
	 * Reads bare JSON with no root key, and without the empty-string-as-null feature, so an empty
	 * string for an object property is treated like any other value.
	 */
	public static <T> T fromJsonNoRootValue(String inputJsonString, Class<T> clazz) throws LibraryException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT));

        try {
            return mapper.readValue(inputJsonString, clazz);
        } catch (UnrecognizedPropertyException e) {
            throw new LibraryException(LibraryExceptionCodes.unrecognisedPropertyInJson,new Object[]{e.getPropertyName(),e.getReferringClass()});
        } catch (JsonMappingException e) {
            throw new LibraryException(LibraryExceptionCodes.jsonMappingException,new Object[]{e.getMessage()});
        } catch (IOException e) {
            throw new LibraryException(LibraryExceptionCodes.jsonParseException,new Object[]{inputJsonString});
        }
    }

	/**
	 * Takes a TypeReference so that generic targets such as List<Foo> keep their element type. It
	 * returns Object, so the caller casts, and it expects root wrapping like the Class-based
	 * fromJson.
	 */
	public static <T> Object fromJson(String inputJsonString, TypeReference<T> typeRef) throws LibraryException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT));
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        mapper.enable(DeserializationFeature.UNWRAP_ROOT_VALUE);
        try {
            return mapper.readValue(inputJsonString, typeRef);
        } catch (UnrecognizedPropertyException e) {
            throw new LibraryException(LibraryExceptionCodes.unrecognisedPropertyInJson,new Object[]{e.getPropertyName(),e.getReferringClass()});
        } catch (JsonMappingException e) {
            throw new LibraryException(LibraryExceptionCodes.jsonMappingException,new Object[]{e.getMessage()});
        } catch (IOException e) {
            throw new LibraryException(LibraryExceptionCodes.jsonParseException,new Object[]{inputJsonString});
        }
    }

}
