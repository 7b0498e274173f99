/*
 * Consumes GPS messages from a RabbitMQ queue and keeps only the most recent fix, which other
 * beans read through getLatestGpsData. Each message is parsed into a map, and its timestamp,
 * latitude, longitude and speed are packed into a new GpsData object that replaces the previous
 * one as a whole.
 */
package com.lorlevio.communicator.dataFromPhysicalSensor;

import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Service;

@Service
public class GpsSensorListener {
    private static final Logger LOG = LoggerFactory.getLogger(GpsSensorListener.class);

    /**
     * Volatile so that threads reading the fix see the newest reference; it stays null until the
     * first message parses.
     */
    private volatile GpsData latestGpsData;

    public GpsData getLatestGpsData() {
        return latestGpsData;
    }

    /**
     * Inner holder for one fix. Its fields are set only in the constructor shown here, and
     * latitude and longitude are kept as the strings from the message.
     */
    public class GpsData {
        String latitude;
        String longitude;
        double gpsSpeed;
        Date timestamp;

        public GpsData(String latitude, String longitude, double gpsSpeed, Date timestamp) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.gpsSpeed = gpsSpeed;
            this.timestamp = timestamp;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public double getGpsSpeed() {
            return gpsSpeed;
        }

        public Date getTimestamp() {
            return timestamp;
        }
    }


    @RabbitListener(queues = {"com.lorlevio.sensor.out.gpsdata"})
    public void comLorlevioSensorOutGPSQListener(Message objectFromSensor) {
        LOG.info("data from gps");
        try {
            // The body is decoded with the platform default charset.
            String msg = new String(objectFromSensor.getBody());
            LOG.info("data from gps msg={}", msg);
            parseIncomingMessageFromSensor(msg);
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the listener returns normally and Spring
            // AMQP treats the message as consumed.
            LOG.error("", e);
        }
        LOG.info("exit");
    }

    private void parseIncomingMessageFromSensor(String msg) {
        try {
            Map<String, Object> gpsDataMap = JsonConverter.fromJsonNoRootValue(msg, new HashMap().getClass());
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // Expects the pattern yyyy/MM/dd HH:mm:ss. A missing key gives a NullPointerException,
            // which is not caught here but in the calling listener.
            Date timestamp = sdf.parse(gpsDataMap.get("gps_timestamp").toString());
            String latitude = gpsDataMap.get("gps_latitude").toString();
            String longitude = gpsDataMap.get("gps_longitude").toString();
            // The speed text is parsed as a double, so a value of "42.5" becomes 42.5.
            double speed = Double.parseDouble(gpsDataMap.get("gps_speed_kmph").toString());
            // The field is replaced only after every value has parsed, so on any failure the
            // previous fix stays in place.
            latestGpsData = new GpsData(latitude, longitude, speed, timestamp);
        } catch (LibraryException e) {
            LOG.error("Error from gps data parser", e);
        } catch (ParseException e) {
            LOG.error("Error gps timestamp parse", e);
        }
    }
}
