/*
 * Converts between Date or Timestamp values and text in the pattern day/month/year
 * hours:minutes:seconds for XStream. Writing formats the value; reading parses the text and
 * returns a Timestamp when the target field is one. Each call builds its own SimpleDateFormat, so
 * no formatter is shared between threads.
 */
package com.lorlevio.libs.xmlConverter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatDDMMYYYYHHMMSSConverter implements Converter {

	private final String ddMMyyyyHHmmss_FORMAT = "dd/MM/yyyy HH:mm:ss";

	public DateFormatDDMMYYYYHHMMSSConverter() {

	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// The cast is valid because canConvert admits only Date and Timestamp, and Timestamp
		// extends Date.
		Date dt = (Date) source;
		SimpleDateFormat sdf = new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT);
		writer.setValue(sdf.format(dt));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		try {
			System.out.println(reader.getValue());
			DateFormat formatter;
			Date date;

			formatter = new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT);
			date = formatter.parse(reader.getValue());
			System.out.println(date);
			// a Timestamp field takes a Timestamp of the same instant
			return Timestamp.class.equals(context.getRequiredType()) ? new Timestamp(date.getTime()) : date;
		} catch (ParseException e) {

			// If the text does not match the pattern, the stack trace is printed and the field is
			// read as null rather than failing the whole read.
			e.printStackTrace();
		}

		return null;
	}

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class type) {
		// Exact class match, so other subclasses of Date are left to other converters.
		return type.equals(Date.class) || type.equals(Timestamp.class);
	}
}
