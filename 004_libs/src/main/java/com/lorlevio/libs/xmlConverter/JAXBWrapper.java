package com.lorlevio.libs.xmlConverter;

import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * To serialize or deSerialize java objects into XML using JAXB
 */
public class JAXBWrapper {

	/**
	 * This method will serialize passed object into XML format
	 * 
	 * @param obj
	 * @return
	 */
	public static String getXML(Object obj) throws LibraryException {
		try {
			StringWriter sw = new StringWriter();

			JAXBContext context;
			// A new context is built on every call from the runtime class, so obj must not be
			// null.
			context = JAXBContext.newInstance(obj.getClass());
			Marshaller m = context.createMarshaller();
			// Marshals as a full document, with the XML declaration included.
			m.setProperty(Marshaller.JAXB_FRAGMENT, false);
			m.marshal(obj, sw);

			return sw.toString();
		} catch (JAXBException e) {
			throw new LibraryException(LibraryExceptionCodes.xmlGenerationException, obj, e.getMessage());
		}
	}
	
	
	/**
	 * This method will deserialize passed xml into corresponding object
	 * @param xml
	 * @param packageStructure
	 * @param object
	 * @return
	 * @throws LibraryException
	 */
	public static <T> T getObject(String xml,String packageStructure,Class<T> object)throws LibraryException{
		try{
			// packageStructure is a colon-separated list of package names, each holding an
			// ObjectFactory or jaxb.index.
			JAXBContext context = JAXBContext.newInstance(packageStructure);
			      Unmarshaller um = context.createUnmarshaller();
			      // Parse without DTDs or external entities
			      XMLInputFactory xif = XMLInputFactory.newInstance();
			      xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			      xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			      // getBytes() uses the platform default charset, which must match the encoding
			      // declared in the XML.
			      XMLStreamReader xsr = xif.createXMLStreamReader(new ByteArrayInputStream(xml.getBytes()));
			      // The cast to T is unchecked, so a root element of another type only fails where
			      // the caller uses the result.
			      return (T)um.unmarshal(xsr);
			}catch(JAXBException e)
			{
				throw new LibraryException(LibraryExceptionCodes.xmlParseException, xml,object,e.getMessage()); 
			}catch(XMLStreamException e)
			{
				throw new LibraryException(LibraryExceptionCodes.xmlParseException, xml,object,e.getMessage()); 
			}
		
	}

}
