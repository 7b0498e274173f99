package com.lorlevio.libs.exception;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to check whether a mandatory service parameter was left <b>null</b>
 * or <b>empty</b>. If any of the parameters were idle, a certain
 * exception (set by the service which validation is using {@link PropertyGuard}
 * ) will be thrown.
 */
public class PropertyGuard {

	private static final Logger log = LoggerFactory.getLogger(PropertyGuard.class);
	
	/**
	 * Checks if a property is equal to <b>null</b> or not. <br/>
	 * If the property is set to <b>null</b> an exception is thrown.
	 * 
	 * @param property
	 *            value of the server property
	 * @param propertyName
	 *            the FULL name of the property (as you would refer the property
	 *            value on java code)
	 * @param exceptionCode
	 *            the exception code to be used on the thrown exception
	 * @param exceptionMessageParams
	 *            the params used to format the exception message
	 * @throws LibraryException
	 */
	public static void checkNotNull(Object property, String propertyName,
			String exceptionCode, Object[] exceptionMessageParams)
			throws LibraryException {
		log.debug("Checking if the property [{}] (name [{}]) is null", property, propertyName);
		// Only null fails here. Empty strings and empty collections pass.
		if (property == null) {
			log.error(propertyName + " must not be null");
			throw new LibraryException(exceptionCode, exceptionMessageParams);
		}
	}

	/**
	 * Same null check without a property name. The error log shows the exception code instead.
	 */
	public static void checkNotNull(Object property, String exceptionCode, Object[] exceptionMessageParams) throws LibraryException {
		log.debug("Checking if the property [{}] is null", property);
		if (property == null) {
			log.error("Object is null. Exception code is [{}]", exceptionCode);
			throw new LibraryException(exceptionCode, exceptionMessageParams);
		}
	}
	
	/**
	 * Checks if a property is equal to <b>null</b> or <b>empty</b>. <br/>
	 * If the property is idle, an exception is thrown.
	 * 
	 * @param property
	 *            value of the server property
	 * @param propertyName
	 *            the FULL name of the property (as you would refer the property
	 *            value on java code)
	 * @param exceptionCode
	 *            the exception code to be used on the thrown exception
	 * @param exceptionMessageParams
	 *            the params used to format the exception message
	 * @throws LibraryException
	 */
	public static void checkNotBlank(String property, String propertyName,
			String exceptionCode, Object[] exceptionMessageParams) throws LibraryException {

		log.debug("Checking if the property [{}] (name [{}]) is blank", property, propertyName);
		// Only null or the exact empty string fails. Whitespace such as " " passes.
		if (property == null || "".equals(property)) {
			log.error(propertyName + " is blank");
			throw new LibraryException(exceptionCode, exceptionMessageParams);
		}
	}

	/**
	 * Same blank check without a property name. The error log shows the exception code instead.
	 */
	public static void checkNotBlank(String property, String exceptionCode, Object[] exceptionMessageParams) throws LibraryException {
		log.debug("Checking if the property [{}] is blank", property);
		if (property == null || "".equals(property)) {
			log.error("String is blank. Exception Code is [{}]", exceptionCode);
			throw new LibraryException(exceptionCode, exceptionMessageParams);
		}
	}
	
	/**
	 * Checks if a list is equal to <b>null</b> or <b>empty</b>. <br/>
	 * If the list is idle, an exception is thrown.
	 * <p/>
	 * If the list is null or empty, and it's a request of one or more elements, this
	 * method is the one to use
	 * 
	 * @param list
	 *            list of elements that was left idle
	 * @param clazz
	 *            the class which the list of elements represents (can not be
	 *            null)
	 * @param exceptionCode
	 *            the exception code to be used on the thrown exception
	 * @param exceptionMessageParams
	 *            the params used to format the exception message
	 * @throws LibraryException
	 */
	public static <T> void checkNotEmpty(Collection<T> list, Class<T> clazz,
			String exceptionCode, Object[] exceptionMessageParams)
			throws LibraryException {
		log.debug("Checking if the Collection [{}] of Entities [{}] is empty", list, clazz);
		// Passes only for a non-null collection with at least one element.
		if (list != null && !list.isEmpty()) {
			return;
		}
		// Reached for both null and empty input. clazz is read only on this path, for the log
		// text.
		log.error("Entities list " + clazz.getCanonicalName() + " is empty");
		throw new LibraryException(exceptionCode, exceptionMessageParams);
	}

	/**
	 * Same emptiness check without a class. The error log shows the exception code instead.
	 */
	public static <T> void checkNotEmpty(Collection<T> list, String exceptionCode, Object[] exceptionMessageParams) throws LibraryException {
		log.debug("Checking if the Collection [{}] is empty", list);
		if (list != null && !list.isEmpty()) {
			return;
		}
		log.error("Entities list is empty. Exception Code is [{}]", exceptionCode);
		throw new LibraryException(exceptionCode, exceptionMessageParams);
	}
	
	/**
	 * Checks if a list is a representative of a single element. <br/>
	 * If the list is null, empty or presents more than one element, an exception is thrown.
	 * <p/>
	 * If only one element is what you're waiting for, this method is the one to
	 * use.
	 * 
	 * @param list
	 *            list of elements that may have more than one element
	 * @param exceptionCode
	 *            the exception code to be used on the thrown exception
	 * @param exceptionMessageParams
	 *            the params used to format the exception message
	 * @throws LibraryException
	 */
	public static <T> void checkSingleEntity(Collection<T> list,
			String exceptionCode, Object[] exceptionMessageParams)
			throws LibraryException {

		// Null, empty and multi-element lists all throw with the same code and params, so the
		// exception alone does not tell these cases apart.
		log.debug("Checking if the Collection [{}] contains a single element", list);
		// the list must not be null neither an empty object, so we calls
		// checkNotEmpty method.
		checkNotEmpty(list, exceptionCode, exceptionMessageParams);

		// if the size of the list is more than a single element a exception is
		// throws.
		if (list.size() > 1) {
			log.error("Expected single entity but there are [{}] entities", list.size());
			throw new LibraryException(exceptionCode, exceptionMessageParams);
		}
	}

}
