/*
 * Sends a container-number event to the third-party URL stored on the device entity. The event map
 * is copied, the image file is added as one Base64 string and fixed camera details are attached.
 * The result is posted as JSON through the inherited simplePostToServer.
 */
package com.lorlevio.thirdpartynotification;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CnprNotification extends ThirdPartyDataNotification {

    private static final Logger LOG = LoggerFactory.getLogger(CnprNotification.class);

    @Autowired
    private DeviceBL deviceBL;

    public void sendNotification(String imgPath, Map<String, Object> eventData) throws IOException {
        LOG.debug("imgPath={}, eventData={}", imgPath, eventData);

        DeviceEntity deviceEntity = deviceBL.getDevice();
        String cnprNotificationUrl = deviceEntity.getCnprThirdPartyUrl();

        LOG.debug("cnprNotificationUrl={}", cnprNotificationUrl);

        // Returns before the image is read, so an event without a container number causes no file
        // access and no request.
        if(eventData == null || eventData.get("containerNumber") == null) {
            return;
        }

        // Copying keeps the added keys out of the caller's map.
        Map<String, Object> reqJson = new HashMap<>(eventData);

        // Reads the whole image into memory; a missing or unreadable file throws IOException to
        // the caller before anything is posted.
        byte[] fileContent = FileUtils.readFileToByteArray(new File(imgPath));
        String encodedString = Base64.getEncoder().encodeToString(fileContent);

        reqJson.put("images", Collections.singletonList(encodedString));

        Map<String, Object> cameraDetails = new HashMap<>();
        cameraDetails.put("macAddress", "00-88-AA-E3-FF-99");
        cameraDetails.put("cameraLocation", "CT4");
        cameraDetails.put("deviceName", "Lane1-Front");

        reqJson.put("cameraDetails", cameraDetails);

        // Wrapping the map in a singleton set makes the body a JSON array holding one object.
        String json = JsonConverter.toJsonQuietlyNoRootValue(Collections.singleton(reqJson));

        String response = null;
        // Post failures are only logged, so the response logged below stays null.
        try {
            LOG.info("lprCnpr post json={}", json);
            response = simplePostToServer(cnprNotificationUrl, json);
        } catch (Exception e) {
            LOG.error("error post container num", e);
        }

        LOG.info("response {}", response);
    }

}
