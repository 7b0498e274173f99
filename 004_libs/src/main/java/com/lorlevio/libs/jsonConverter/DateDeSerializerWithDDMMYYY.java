/*
 * Jackson deserializer that turns a JSON string in day/month/four-digit-year form into a Date at
 * midnight, using the JVM default time zone.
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
public class DateDeSerializerWithDDMMYYY extends JsonDeserializer<Date> {
    private final String ddMMyyyy_FORMAT = "dd/MM/yyyy";
    private final DateFormat ddMMyyyy_DATE_FORMAT = new SimpleDateFormat(ddMMyyyy_FORMAT);

    /**
     * The one SimpleDateFormat instance is shared by every call, and SimpleDateFormat is not
     * thread-safe, so calls must run one at a time.
     */
    @Override
    public synchronized Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String strDate = jp.getText();
        try {
            return ddMMyyyy_DATE_FORMAT.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure becomes an IllegalArgumentException that names both the bad input
            // and the expected pattern.
            throw new IllegalArgumentException("String date " + strDate + " is not in " + ddMMyyyy_FORMAT + " format");
        }
    }

}
