/*
 * Jackson serializer that writes a Date as a year-month-day JSON string, dropping the time of day.
 */
package com.lorlevio.libs.jsonConverter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class DateSerializerWithYYYYMMDD extends JsonSerializer<Date> {
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Calls are synchronized since the reused SimpleDateFormat is not thread-safe.
	 */
	@Override
	public synchronized void serialize(Date inputDate, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
		String formattedDate = dateFormat.format(inputDate);
		jsonGenerator.writeString(formattedDate);
	}
}
