/*
 * Builds a "generateEventVideos" camera command and publishes it over RabbitMQ. getBurstReqCmd
 * assembles the command, whose value map holds four still-picture requests and one video request.
 * Each request carries the alert id and an overlay icon whose file name is derived from the alert
 * type. sendCmdToLocalCamera loads the device configuration rows through the DAO, picks a routing
 * key from the first camera row, and sends the command as JSON to the sensor exchange. Callers
 * build the command first and then pass it to the send method; the class keeps no state between
 * calls beyond its two injected beans.
 */
package com.lorlevio.complexEvent;

import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.complexEvent.burst.BurstPictureRequest;
import com.lorlevio.complexEvent.burst.BurstVideoStartRequest;
import com.lorlevio.complexEvent.burst.OverlayItem;
import com.lorlevio.complexEvent.burst.OverlayItemIcon;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Utility for sending burst requests to cameras
 *
 */
@Component
public class BurstRequestUtilsBL {
   /**
    * Template used to publish the serialized command; it is injected by Spring, so the class has
    * to be used as a managed bean rather than created with new.
    */
   @Autowired
   private RabbitTemplate rabbitTemplate;

   /**
    * Source of the device configuration rows that are scanned for a camera when sending.
    */
   @Autowired
   private SensorConfigDeviceDAO sensorConfigDeviceDAO;

   /**
    * Prepare icon file name based on alert type.
    *
    * @param alertType alert type
    * @return icon file name
    */
   private String getAlertTypeIconName(String alertType) {
      // A null alert type falls back to the default icon instead of failing on the replace call
      // below.
      if (alertType == null) {
         return "icon_default.png";
      }
      // Spaces become underscores and the result is lower-cased, so "Door Open" gives
      // "icon_door_open.png"; all other characters pass through unchanged.
      return "icon_" + alertType.replace(" ", "_").toLowerCase() + ".png";
   }

   /**
    * Find local camera route key. Send notification.
    *
    * @param cmdForPhysicalSensor initialized message for camera
    */
   public void sendCmdToLocalCamera(CmdForPhysicalSensor cmdForPhysicalSensor) {
      // Every configuration row is loaded and filtered in memory; with an empty list the loop body
      // never runs and nothing is sent.
      List<SensorConfigDeviceEntity> sensorConfigDeviceEntityList = sensorConfigDeviceDAO.findAll();

      //find first local camera and send it alert info
      String sensorInQB = null;
      // Only the first row whose sensor name contains "Camera" is examined, because the break
      // below ends the loop after it whether or not a routing key was found.
      for (SensorConfigDeviceEntity sensorConfigDeviceEntity : sensorConfigDeviceEntityList) {
         if (!sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor().contains("Camera")) {
            continue;
         }
         // A routing key is chosen only for the exact name "UniCamera" with serial number 0 or 1;
         // any other camera, such as "UniCamera" with serial 2, leaves the key null and nothing is
         // published.
         if (sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor().equals("UniCamera")) {
            if (sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum() == 0) {
               sensorInQB = "com.lorlevio.sensor.in.unicamera0";
            } else if (sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum() == 1) {
               sensorInQB = "com.lorlevio.sensor.in.unicamera1";
            }
         }

         if (sensorInQB != null) {
            // This publishes to the "com.lorlevio.sensor" exchange, with the per-camera routing key
            // chosen above.
            rabbitTemplate.convertAndSend("com.lorlevio.sensor", sensorInQB,
                  JsonConverter.toJsonQuietlyNoRootValue(cmdForPhysicalSensor));
         }
         // Reached only for a camera row, since non-camera rows continue above.
         break;
      }
   }

   /**
    * Prepare CmdForPhysicalSensor for camera with main data.
    *
    * @param alertId   alert id
    * @param alertType alert type
    * @return CmdForPhysicalSensor for camera
    */
   public CmdForPhysicalSensor getBurstReqCmd(String alertId, String alertType) {
      // The returned command is only built here, not sent; pass it to sendCmdToLocalCamera to
      // publish it.
      CmdForPhysicalSensor cmdForPhysicalSensor = new CmdForPhysicalSensor();
      cmdForPhysicalSensor.setMessageType(MessageType.sensorCommand);
      cmdForPhysicalSensor.setCommand("generateEventVideos");

      // The two keys of this value map, "burstPictureRequests" and "burstVideoStartRequests", are
      // part of the command content, so renaming them changes what the camera receives.
      Map<String, Object> burstValue = new HashMap<>(3);
      burstValue.put("burstPictureRequests", getBurstPictureRequests(alertId, alertType));
      burstValue.put("burstVideoStartRequests", getBurstVideoStartRequests(alertId, alertType));
      cmdForPhysicalSensor.setValue(burstValue);
      return cmdForPhysicalSensor;
   }

   /**
    * Prepare picture request with blinking icon.
    *
    * @param eventID   event id
    * @param alertType alert type
    * @return request for 4 pictures
    */
   private List<BurstPictureRequest> getBurstPictureRequests(String eventID, String alertType) {
      // One OverlayItem instance is built here and shared by all four requests, so changing it
      // after this method would change the overlay of every picture.
      List<BurstPictureRequest> burstPictureRequestList = new ArrayList<>(4);
      OverlayItem overlayItem = new OverlayItem();
      overlayItem.setType("icon");
      OverlayItemIcon overlayItemIcon = new OverlayItemIcon();
      overlayItemIcon.setIconName(getAlertTypeIconName(alertType));
      overlayItemIcon.setAlpha(0.5f);
      overlayItemIcon.setBlink(true);
      overlayItem.setIcon(overlayItemIcon);

      // The four requests are added in the order 0, 1000, -1000 and -2000 ms; the list keeps that
      // order rather than sorting by time.
      BurstPictureRequest burstPictureRequest = new BurstPictureRequest();
      burstPictureRequest.setEventID(eventID);
      burstPictureRequest.setTsMillis(0);
      if (overlayItem.getIcon() != null) {
         burstPictureRequest.setOverlays(Collections.singletonList(overlayItem));
      }
      burstPictureRequestList.add(burstPictureRequest);

      burstPictureRequest = new BurstPictureRequest();
      burstPictureRequest.setEventID(eventID);
      burstPictureRequest.setTsMillis(1000L);
      if (overlayItem.getIcon() != null) {
         burstPictureRequest.setOverlays(Collections.singletonList(overlayItem));
      }
      burstPictureRequestList.add(burstPictureRequest);

      burstPictureRequest = new BurstPictureRequest();
      burstPictureRequest.setEventID(eventID);
      burstPictureRequest.setTsMillis(-1000L);
      if (overlayItem.getIcon() != null) {
         burstPictureRequest.setOverlays(Collections.singletonList(overlayItem));
      }
      burstPictureRequestList.add(burstPictureRequest);

      burstPictureRequest = new BurstPictureRequest();
      burstPictureRequest.setEventID(eventID);
      burstPictureRequest.setTsMillis(-2000L);
      if (overlayItem.getIcon() != null) {
         burstPictureRequest.setOverlays(Collections.singletonList(overlayItem));
      }
      burstPictureRequestList.add(burstPictureRequest);

      return burstPictureRequestList;
   }

   /**
    * Prepare video request with blinking icon.
    *
    * @param eventID   event id
    * @param alertType alert type
    * @return request for video burst 3 seconds
    */
   private List<BurstVideoStartRequest> getBurstVideoStartRequests(String eventID, String alertType) {
      // With tsMillis 0, a 2000 ms pre-roll and a 1000 ms post-roll, the requested clip spans 3000
      // ms around the event time.
      BurstVideoStartRequest burstVideoStartRequest = new BurstVideoStartRequest();
      burstVideoStartRequest.setEventID(eventID);
      burstVideoStartRequest.setTsMillis(0);
      burstVideoStartRequest.setPreRollDurationMillis(2000);
      burstVideoStartRequest.setPostRollDurationMillis(1000);
      // This overlay is built separately from the picture overlay but with the same icon name, 0.5
      // alpha and blink flag.
      OverlayItem overlayItem = new OverlayItem();
      overlayItem.setType("icon");
      OverlayItemIcon overlayItemIcon = new OverlayItemIcon();
      overlayItemIcon.setIconName(getAlertTypeIconName(alertType));
      overlayItemIcon.setAlpha(0.5f);
      overlayItemIcon.setBlink(true);
      overlayItem.setIcon(overlayItemIcon);
      if (overlayItem.getIcon() != null) {
         burstVideoStartRequest.setOverlays(Collections.singletonList(overlayItem));
      }

      // Collections.singletonList returns an immutable one-element list, so callers cannot add
      // further video requests to it.
      return Collections.singletonList(burstVideoStartRequest);
   }
}
