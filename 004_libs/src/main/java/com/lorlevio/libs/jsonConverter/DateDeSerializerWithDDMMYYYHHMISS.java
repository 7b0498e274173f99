/*
 * Jackson deserializer that turns a JSON string of the form day/month/year hours:minutes:seconds
 * into a Date. Hours are on the 24-hour clock and read in the JVM default time zone.
 */
package com.lorlevio.libs.jsonConverter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class DateDeSerializerWithDDMMYYYHHMISS extends JsonDeserializer<Date> {
    private final String ddMMyyyyHHmmss_FORMAT = "dd/MM/yyyy HH:mm:ss";
    private final DateFormat ddMMyyyyHHmmss_DATE_FORMAT = new SimpleDateFormat(ddMMyyyyHHmmss_FORMAT);

    /**
     * Synchronized because the single SimpleDateFormat field is shared across calls and is not
     * thread-safe.
     */
    @Override
    public synchronized Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String strDate = jp.getText();
        try {
            return ddMMyyyyHHmmss_DATE_FORMAT.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Parse errors surface as IllegalArgumentException carrying the input text and the
            // expected pattern.
            throw new IllegalArgumentException("String date " + strDate + " is not in " + ddMMyyyyHHmmss_FORMAT + " format");
        }
    }

}
