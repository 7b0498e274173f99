/*
 * Jackson serializer that writes a Date as a JSON string with day, month, four-digit year and
 * 24-hour time, in the JVM default time zone.
 */
package com.lorlevio.libs.jsonConverter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class DateSerializerWithDDMMYYYHHMISS extends JsonSerializer<Date> {
    private final String ddMMyyyyHHmmss_FORMAT = "dd/MM/yyyy HH:mm:ss";
    private final DateFormat ddMMyyyyHHmmss_DATE_FORMAT = new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT);
    
    /**
     * The shared SimpleDateFormat is not thread-safe, so synchronizing keeps concurrent formatting
     * from mixing results.
     */
    @Override
    public synchronized void serialize(Date inputDate, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        String formattedDate = ddMMyyyyHHmmss_DATE_FORMAT.format(inputDate);
        jsonGenerator.writeString(formattedDate);
    }
}
