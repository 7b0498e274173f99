/*
 * Jackson deserializer that reads an ISO-style year-month-day JSON string into a Date at midnight
 * in the JVM default time zone.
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
public class DateDeSerializerWithYYYYMMDD extends JsonDeserializer<Date> {
    private final String yyyyMMdd_FORMAT = "yyyy-MM-dd";
    private final DateFormat yyyyMMdd_DATE_FORMAT = new SimpleDateFormat(yyyyMMdd_FORMAT);

    /**
     * Synchronized since the SimpleDateFormat field is shared and not thread-safe; parallel calls
     * could otherwise corrupt its internal state.
     */
    @Override
    public synchronized Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String strDate = jp.getText();
        try {
            return yyyyMMdd_DATE_FORMAT.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Input that does not parse is reported as an IllegalArgumentException that quotes the
            // string and the expected pattern.
            throw new IllegalArgumentException("String date "+strDate + " is not in " + yyyyMMdd_FORMAT + " format");
        }
    }

}
