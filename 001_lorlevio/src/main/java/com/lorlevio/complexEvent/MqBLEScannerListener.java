/*
 * Receives BLE scanner messages from a RabbitMQ queue and turns each body into a
 * BLEScannerOutEntity. The entity is then posted on the reactor EventBus under the canonical name
 * of BLEEventHandler, so whatever consumer is registered under that key handles the tag list.
 * Parsing goes through fromJsonNoRootValue, which maps Jackson failures to LibraryException codes.
 */
package com.lorlevio.complexEvent;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.lorlevio.complexEvent.entity.BLEScannerOutEntity;
import com.lorlevio.complexEvent.handler.BLEEventHandler;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Service
public class MqBLEScannerListener {

   private final static Logger LOG = LoggerFactory.getLogger(MqBLEScannerListener.class);

   @Autowired
   private EventBus eventBus;

   /**
    * Constructs a BL object from a JSON, using ObjectMapper
    *
    * @param json    the input JSON string
    * @param valueType the type of the returned BL object
    * @return the constructed BL object
    * @throws LibraryException in case the JSON can't be read or mapped
    */
   public static <T> T fromJsonNoRootValue(String json, Class<T> valueType) throws LibraryException {
      // A new ObjectMapper is created on each call, so settings do not carry over between callers;
      // dates in the JSON must match "yyyy/MM/dd HH:mm:ss".
      ObjectMapper objectMapper = new ObjectMapper();
      objectMapper.setDateFormat(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
      try {
         return objectMapper.readValue(json, valueType);
      } catch (UnrecognizedPropertyException e) {
         throw new LibraryException(LibraryExceptionCodes.unrecognisedPropertyInJson,
               new Object[]{e.getPropertyName(), e.getReferringClass()});
      } catch (JsonMappingException e) {
         throw new LibraryException(LibraryExceptionCodes.jsonMappingException,
               new Object[]{e.getMessage()});
      } catch (IOException e) {
         throw new LibraryException(LibraryExceptionCodes.jsonParseException,
               new Object[]{json});
      }
   }

   @RabbitListener(queues = "com.lorlevio.sensor.out.blescanner")
   public void comLorlevioSensorOutBLEScannerQListener(Message objFromScanner) {
      LOG.info("objFromBLEScanner");
      if (objFromScanner != null) {
         try {
            // The body is decoded with the platform default charset.
            String msg = new String(objFromScanner.getBody());
            LOG.info("objFromBLEScanner={}", msg);
            BLEScannerOutEntity bleScannerOutEntity = fromJsonNoRootValue(msg, BLEScannerOutEntity.class);
            eventBus.notify(BLEEventHandler.class.getCanonicalName(), Event.wrap(bleScannerOutEntity));
         } catch (Exception e) {
            LOG.error("", e);
         }
      }
      LOG.info("exit");
   }
}
