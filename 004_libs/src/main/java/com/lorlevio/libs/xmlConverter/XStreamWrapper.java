package com.lorlevio.libs.xmlConverter;

import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;
import com.thoughtworks.xstream.XStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 *This class will have methods to serialize or deSerialize input java objects into XML using XStream Library
 */
public class XStreamWrapper {

	private static final Logger logger = LoggerFactory.getLogger(XStreamWrapper.class);

	private XStream xStream = new XStream();

	{
		// This instance initializer runs at construction, so default security is in place before
		// any allow rules are added.
		XStream.setupDefaultSecurity(xStream);
	}

	/**
	 * This will serialize input Object into XML format
	 * 
	 * @param object
	 * @return
	 * @throws LibraryException
	 */
	public String serializeEntity(Object object) throws LibraryException {

		try {

			xStream.autodetectAnnotations(true);
			return xStream.toXML(object);
		} catch (Exception ex) {
			logger.error("Error:", ex);
			throw new LibraryException(LibraryExceptionCodes.unableToSerializeObject, object.getClass());
		}
	}

	/**
	 * This method will deSerialize input XML and return corresponding java
	 * object
	 * 
	 * @param inputXML
	 * @param clazz
	 * @return
	 * @throws LibraryException
	 */
	public <T> T deSerializeEntity(String inputXML, Class clazz) throws LibraryException {

		try {
			// Registers the aliases of clazz so that its XML names map back to it.
			xStream.processAnnotations(clazz);
			// Permissions pile up on this instance across calls. The wildcard admits every class
			// in clazz's package and its subpackages.
			xStream.allowTypeHierarchy(clazz);
			Package pkg = clazz.getPackage();
			if (pkg != null) {
				xStream.allowTypesByWildcard(new String[] { pkg.getName() + ".**" });
			}

			return (T) xStream.fromXML(inputXML);
		} catch (Exception ex) {
			logger.error("Error:", ex);
			throw new LibraryException(LibraryExceptionCodes.unableToDeSerializeObject, inputXML);
		}

	}

}
