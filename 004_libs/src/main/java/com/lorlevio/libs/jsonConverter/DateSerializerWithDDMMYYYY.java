/*
 * Jackson serializer that writes a Date as a JSON string of day/month/four-digit year, dropping
 * the time of day.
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
public class DateSerializerWithDDMMYYYY extends JsonSerializer<Date> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Synchronized because the one SimpleDateFormat instance is reused across calls and is not
     * thread-safe.
     */
    public synchronized void serialize(Date inputDate, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        String formattedDate = dateFormat.format(inputDate);
        jsonGenerator.writeString(formattedDate);
    }
}
