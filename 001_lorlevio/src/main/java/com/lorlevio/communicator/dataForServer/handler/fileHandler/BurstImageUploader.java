/*
 * Uploads one burst image to the media server in a single request, then archives it and schedules
 * its deletion. Metadata built from the device record, sensor fields, event ids and a shifted
 * timestamp is registered first to obtain a media id. For NewFace files a face crop is registered
 * with the face-recognition plugin under that id before the bytes are sent. Success moves the file
 * into a dated folder, reports PROCESSED and queues a purge; a failure in those steps reports
 * UNPROCESSED.
 */
package com.lorlevio.communicator.dataForServer.handler.fileHandler;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.client.dam.IDAM;
import com.lorlevio.communicator.client.fr.IFR;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.communicator.dataFromPhysicalSensor.entity.NewFileEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceCK;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.communicator.purge.file.FilePurgeQueueBL;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.srfrEntities.transients.FRResult;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BurstImageUploader {

    private final static Logger LOG = LoggerFactory.getLogger(BurstImageUploader.class);

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    /**
     * deviceBL is used to get device from device table
     */
    @Autowired
    private DeviceBL deviceBL;

    /**
     * duMediaPlugIn is used to plug into the media server.
     */
    @Autowired
    private IDAM duMediaPlugIn;

    @Autowired
    private FilePurgeQueueBL filePurgeQueueBL;

    @Autowired
    private FileUploadThreadPoolExecutor fileUploadThreadPoolExecutor;

    @Autowired
    private MediaUploadQueuer mediaUploadQueuer;

    /**
     * Receives the face-crop records built by registerNewFaceCrop.
     */
    @Autowired
    private IFR frPlugin;

    /**
     * Looked up by sensor and serial number to label face crops with the sensor's description.
     */
    @Autowired
    private SensorConfigDeviceDAO sensorConfigDeviceDAO;

    /** Shifts the date back by a fixed offset of 5 hours 30 minutes. */
    private Date getUTCTime(Date date){
        // Works on a Calendar copy, so the given Date is left as it was; 12:00 becomes 06:30, and
        // 03:00 becomes 21:30 of the previous day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, -5);
        cal.add(Calendar.MINUTE, -30);
        return cal.getTime();
    }


    /**
     * Metadata registration, optional face-crop registration, upload, move and purge queuing run
     * in that order, stopping at the first failure.
     */
    public void uploadFile(NewFileEntity newFileEntity) {
        LOG.info("Inside BurstImageUploader ----- with newFileEntity {}", newFileEntity);

        String burstImageFullPath = newFileEntity.getFileName();
        // The name is the text after the last separator, or the whole path when there is none.
        String burstImageFileName = burstImageFullPath.substring(burstImageFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1, burstImageFullPath.length());
        LOG.info("burstImageFullPath {} and burstImageFileName {}", burstImageFullPath, burstImageFileName);
        // The archive folder is base dir/sensor/serial/burst-image dir, with a per-day subfolder
        // added after upload.
        String destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR
                + newFileEntity.getSensor() + IOUtils.DIR_SEPARATOR
                + newFileEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR
                + orchestratorConfiguration.getBurstImageDir();
        int purgeThreshold = orchestratorConfiguration.getPurgeBurstImageThresholdInDays();

        /** Fetch Device details from Communicator database */
        DeviceEntity deviceEntity = deviceBL.getDevice();

        /** creating the metaData for BurstImage */
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId_iBM", deviceEntity.getDeviceId());
        params.put("deviceDescription_sBM", deviceEntity.getDeviceDescription());
        params.put("zone_sBM", deviceEntity.getZone());
        params.put("sensorId_sBM", newFileEntity.getSensorId());
        params.put("fileType_sBM", newFileEntity.getFileType().toString());
        // Event ids are sent only when the JSON form is non-null and the list is non-empty; they
        // are copied into a fresh list.
        if((newFileEntity.getEventIdsJSON() != null) && (newFileEntity.getEventIds().size() >0)){
            List<String> alertOrEventIdList = new ArrayList<String>();
            for (String id : newFileEntity.getEventIds()){
                alertOrEventIdList.add(id);
            }
            params.put("id_ssBM", alertOrEventIdList);
        }
        // The quoted 'Z' is printed as a literal letter after the shifted local fields; the
        // formatter does no zone conversion itself.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        if(newFileEntity.getTimeStamp() != null) {
            // Start and end get the same value, and both keys are left out when the timestamp is
            // null.
            params.put("startTime_dtBM", sdf.format(getUTCTime(newFileEntity.getTimeStamp())));
            params.put("endTime_dtBM", sdf.format(getUTCTime(newFileEntity.getTimeStamp())));
        }
        params.put("sensor_sBM",newFileEntity.getSensor());
        params.put("sensorSerialNum_iBM",newFileEntity.getSensorSerialNum());

        try {
            File f = new File(burstImageFullPath);
            try {
                int mediaId = duMediaPlugIn.createContentMetadata(burstImageFileName, params, deviceEntity.getHostId(), deviceEntity.getSubOrgId());
                // Face-crop registration runs after the media id exists and before upload; if it
                // throws, the bytes are never sent and the file is marked UNPROCESSED.
                if(newFileEntity.getFileType() == FileType.NewFace) {
                    registerNewFaceCrop(newFileEntity, mediaId);
                }
                /** Upload content with Media Server */
                FileInputStream in = new FileInputStream(f);
                LOG.info("fileInputStream {}", in);
                // The whole file is held in one array sized from its length.
                byte[] fileBytes  = new byte[(int)f.length()];
                int bytesRead = in.read(fileBytes);
                in.close();
                LOG.info("bytesRead={},burstImageFullPath={}",bytesRead,burstImageFullPath);
                // An empty file gives a zero-length array and a count of 0, so it is failed rather
                // than uploaded.
                if(bytesRead <= 0) {
                    LOG.info("@@@@@@@@@uploaded file={} failed bcz no bytes",burstImageFullPath);
                    throw new Exception("uploaded file=" + burstImageFullPath +" failed");
                }
                // The image is sent in one call rather than in chunks, and a false result is
                // handled like an exception.
                boolean uploadedSuccessfully = duMediaPlugIn.uploadFile(f.getName(), f.getName(), newFileEntity.getFileType().toString(), mediaId, fileBytes);
                if(!uploadedSuccessfully){
                    LOG.info("@@@@@@@@@uploaded file={} failed",burstImageFullPath);
                    throw new Exception("uploaded file=" + burstImageFullPath +" failed");

                }
                LOG.info("@@@@@@@@@successfully uploaded file={}",burstImageFullPath);

                /** Moving File after upload  */
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Calendar.MONTH is zero-based, so a day in the first month yields a folder named
                // YEAR_0_DAY.
                String dateDir =  calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.DATE);
                // If the move throws, PROCESSED is never reported and the catch below reports
                // UNPROCESSED instead.
                FileUtils.moveFile(f, new File(FilenameUtils.concat(FilenameUtils.concat(destinationPath, dateDir), burstImageFileName)));
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.PROCESSED);
                // The purge date counts from the image timestamp, or from now when it has none.
                Date targetPurgeDate = DateUtils.addDays(newFileEntity.getTimeStamp() != null ? newFileEntity.getTimeStamp() : new Date(), purgeThreshold);
                filePurgeQueueBL.populateFilePurgeQueue(burstImageFileName, FilenameUtils.concat(destinationPath, dateDir), targetPurgeDate);
            } catch (Exception e) {
                // Reached by any failure from metadata creation to purge queuing, including parse
                // errors raised inside registerNewFaceCrop.
                LOG.error("",e);
                LOG.info("Moving file {} to Failed Dir", burstImageFullPath);
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
            }
        } catch (Exception e) {
            // Only logs, so a failure while reporting UNPROCESSED is not passed on to the caller.
            LOG.error("",e);
        }
    }

    /**
     * Builds a face-crop record from the file's metadata map and registers it under the new media
     * id; it does nothing unless both the map and its faceFeatures entry are present.
     */
    private void registerNewFaceCrop(NewFileEntity newFileEntity, int mediaId) throws LibraryException {
        LOG.info("Inside registerNewFaceCrop with -- newFileEntity {} and mediaId {}", newFileEntity, mediaId);
        if(newFileEntity.getFileMetadata() != null) {
            if(newFileEntity.getFileMetadata().get("faceFeatures") != null) {
                FaceCropTransientEntity faceCropTransientEntity = new FaceCropTransientEntity();
                faceCropTransientEntity.setMediaId(mediaId);
                Map<String, Object> map = newFileEntity.getFileMetadata();
                faceCropTransientEntity.setFaceFeature(map.get("faceFeatures").toString());
                // faceVectorLength must be present and hold an integer; otherwise toString or
                // parseInt throws and the whole upload is marked UNPROCESSED.
                faceCropTransientEntity.setFaceVectorLength(Integer.parseInt(map.get("faceVectorLength").toString()));
                LOG.info("registerNewFaceCrop setFaceVectorLength");
                // Date and time both receive the full timestamp unshifted, unlike the metadata
                // times.
                faceCropTransientEntity.setDeviceDate(newFileEntity.getTimeStamp());
                faceCropTransientEntity.setDeviceTime(newFileEntity.getTimeStamp());
                if(newFileEntity.getEventIds() != null && newFileEntity.getEventIds().size() > 0) {
                    // Only the first event id is kept when there are several.
                    faceCropTransientEntity.setEventId(newFileEntity.getEventIds().get(0));
                }
                DeviceEntity deviceEntity = deviceBL.getDevice();
                faceCropTransientEntity.setZone(deviceEntity.getZone());
                if(map.get("masked") != null) {
                    // parseBoolean gives true only for "true" in any letter case, so values like
                    // "yes" or "1" mean unmasked; a missing entry leaves the field untouched.
                    faceCropTransientEntity.setMasked(Boolean.parseBoolean(map.get("masked").toString()));
                }
                SensorConfigDeviceCK sensorConfigDeviceCK = new SensorConfigDeviceCK();
                sensorConfigDeviceCK.setSensor(newFileEntity.getSensor());
                sensorConfigDeviceCK.setSensorSerialNum(newFileEntity.getSensorSerialNum());
                // Composite key of sensor and serial number; when no row matches, the label stays
                // unset.
                SensorConfigDeviceEntity sensorConfigDeviceEntity = sensorConfigDeviceDAO.findById(sensorConfigDeviceCK);
                if(sensorConfigDeviceEntity != null) {
                    faceCropTransientEntity.setSensorLabel(sensorConfigDeviceEntity.getSensorDescription());
                }
                // Expects a list of maps; any other shape raises ClassCastException at the cast,
                // which propagates to the caller.
                List<Object> frResultObj = (List<Object>) map.get("frResultList");
                LOG.info("frResultObj ");
                List<FRResult> frResults = new ArrayList<FRResult>();
                if (frResultObj != null && frResultObj.size() > 0) {
                    LOG.info("frResultObj size {}", frResultObj.size());
                    for (Object frResultItem : frResultObj) {
                        Map<String, Object> frResultMap = (Map<String, Object>) frResultItem;
                        FRResult frResult = new FRResult();
                        // Each entry needs personId, referenceMediaId and confidenceScore as
                        // parsable numbers, so "0.87" becomes 0.87f; a missing key throws.
                        frResult.setPersonId(Integer.parseInt(frResultMap.get("personId").toString()));
                        frResult.setReferenceMediaId(Integer.parseInt(frResultMap.get("referenceMediaId").toString()));
                        frResult.setConfidenceScore(Float.parseFloat(frResultMap.get("confidenceScore").toString()));
                        frResults.add(frResult);
                    }
                    // The result list is set only when at least one entry exists.
                    faceCropTransientEntity.setFrResultList(frResults);
                }
                try {
                    // Plugin errors are logged and rethrown, so a failed registration stops the
                    // upload.
                    frPlugin.registerNewFaceCrop(faceCropTransientEntity);
                } catch (OrchestratorException e) {
                    LOG.error("Error while registerNewFaceCrop {}", e);
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

}
