/*
 * Posts a face-recognition event to the device's FR third-party URL. Events without a personId are
 * skipped. Otherwise the event map is copied, the face-crop image is added as a Base64 string and
 * the single object is sent as a JSON array through simplePostToServer.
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
public class FrNotification extends ThirdPartyDataNotification {

    private static final Logger LOG = LoggerFactory.getLogger(FrNotification.class);

    @Autowired
    private DeviceBL deviceBL;

    public void sendNotification(String imgPath, Map<String, Object> eventData) throws IOException {
        LOG.debug("imgPath={}, eventData={}", imgPath, eventData);
        DeviceEntity deviceEntity = deviceBL.getDevice();
        String frNotificationUrl = deviceEntity.getFrThirdPartyUrl();

        LOG.debug("frNotificationUrl={}", frNotificationUrl);

        // Checked before the file read, so skipped events touch no file and send nothing.
        if(eventData == null || eventData.get("personId") == null) {
            return;
        }


        Map<String, Object> reqJson = new HashMap<>(eventData);


        // An unreadable image throws IOException out of this method; only errors from the post
        // below are caught.
        byte[] fileContent = FileUtils.readFileToByteArray(new File(imgPath));
        String encodedString = Base64.getEncoder().encodeToString(fileContent);

        reqJson.put("faceCropBase64", encodedString);
        reqJson.put("personId", eventData.get("personId"));


        // The singleton set yields a one-element JSON array, the same shape that is sent for
        // container numbers.
        String json = JsonConverter.toJsonQuietlyNoRootValue(Collections.singleton(reqJson));

        String response = null;
        try {
            LOG.info("lprCnpr post json={}", json);
            response = simplePostToServer(frNotificationUrl, json);
        } catch (Exception e) {
            LOG.error("error post container num", e);
        }

        LOG.info("response {}", response);
    }

}
