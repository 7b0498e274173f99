/*
 * Uploads one queued media file per call as a Spring Batch item processor and then files it away
 * for purging. The queue row is first saved as in progress; then a switch picks the destination
 * directory and purge age for the file type, waits for the linked alert on some types, and
 * prepares some videos. If the type's upload rule allows it, a metadata map built from the device
 * and queue row is registered to obtain a media id, a face crop may be registered, and the file is
 * streamed in fixed-size chunks. The file is then moved into a dated folder and queued for purge,
 * and failures inside the main block become status and retry changes on the returned entity. The
 * synopsis counter is instance state, so its value carries from one call to the next.
 */
package com.lorlevio.communicator.dataForServer.handler.fileHandler;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.client.dam.IDAM;
import com.lorlevio.communicator.client.fr.IFR;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.communicator.dao.dataForServer.MediaUploadQueuerDAO;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataForServer.entity.files.MediaUploadQueEntity;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.communicator.purge.file.FilePurgeQueueBL;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.orchestrator.sensorMonitor.Restarter;
import com.lorlevio.srfrEntities.transients.FRResult;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MediaUploadItemProcessor implements ItemProcessor<MediaUploadQueEntity, MediaUploadQueEntity> {
    private final static Logger LOG = LoggerFactory.getLogger(MediaUploadItemProcessor.class);


    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private DeviceBL deviceBL;

    @Autowired
    private AlertDAO alertDAO;

    /**
     * Plugin that registers content metadata to obtain a media id and then receives the file chunk
     * by chunk under that id.
     */
    @Autowired
    private IDAM duMediaPlugIn;

    @Autowired
    private FilePurgeQueueBL filePurgeQueueBL;

    @Autowired
    private FileUploadThreadPoolExecutor fileUploadThreadPoolExecutor;

    @Autowired
    private MediaUploadQueuerDAO mediaUploadQueuerDAO;

    /**
     * Used only by registerNewFaceCrop, to pass the built face crop on.
     */
    @Autowired
    private IFR frPlugin;

    /**
     * Helper for the file preparation steps: subtitle merging, track timecode syncing and checksum
     * merging.
     */
    @Autowired
    private FileHandlerUtils fileHandlerUtils;


    // shifts the given time back by 5:30 hours to get UTC
    private Date getUTCTime(Date date) {
        // Example: 10:00 on the calendar becomes 04:30 on the same day, and an early time such as
        // 03:00 rolls back to 21:30 on the previous day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, -5);
        cal.add(Calendar.MINUTE, -30);
        return cal.getTime();
    }


    /**
     * Counts synopsis videos since the last one that was let through; starting at 5 means the
     * first synopsis passes whenever the computed rate is 5 or less.
     */
    private int synopsisUploadIgnored = 5;

    /*
    * This method checks whether an entity should be uploaded or not,
    * based on the file type and the upload configuration.
    * */
    private boolean checkForUpload(MediaUploadQueEntity mediaUploadQueEntity) {
        // Full videos, NS media and new faces each follow their own on/off switch; every other
        // type reaches the final return and is always uploaded.
        if (mediaUploadQueEntity.getFileType() == FileType.FullVideo) {
            return orchestratorConfiguration.isVideoFullUploadRequired();
        } else if (mediaUploadQueEntity.getFileType() == FileType.SynopsisVideo) {

            // A rate of zero or less skips this block and falls through to the final return true,
            // so every synopsis is uploaded.
            if (orchestratorConfiguration.getVideoSynopsisUploadRate() > 0) {
                // The rate is the truncated reciprocal N, and one synopsis in every N passes: with
                // N = 4 the counter starts at 5, so the first passes and resets it to 1, the next
                // three are refused as it climbs to 4, and the fifth passes again.
                int rate = (int) (1 / orchestratorConfiguration.getVideoSynopsisUploadRate());
                LOG.info("synopsisUploadIgnored={},rate={}", synopsisUploadIgnored, rate);
                if (synopsisUploadIgnored >= rate) {
                    synopsisUploadIgnored = 1;
                    return true;
                } else {
                    synopsisUploadIgnored++;
                    return false;
                }

            }
        } else if (mediaUploadQueEntity.getFileType() == FileType.NsMedia) {
            return orchestratorConfiguration.isNsMediaUploadRequired();
        } else if (mediaUploadQueEntity.getFileType() == FileType.NewFace) {
            return orchestratorConfiguration.isNewFaceUploadRequired();
        }

        return true;
    }

    @Override
    public MediaUploadQueEntity process(MediaUploadQueEntity mediaUploadQueEntity) throws Exception {
        LOG.info("Inside MediaUploadItemProcesser with mediaUploadQueEntity {}", mediaUploadQueEntity);
        // During shutdown the item is handed back untouched, before it is marked in progress.
        if (Restarter.shuttingDown) {
            return mediaUploadQueEntity;
        }
        // Saved at once so the row shows as in progress during the upload; the final status below
        // is set only on the returned object, with no further update here.
        mediaUploadQueEntity.setUploadStatus(ProcessStatus.IN_PROGRESS);
        mediaUploadQueuerDAO.update(mediaUploadQueEntity);

        String destinationPath = "";
        String fileDir = "";
        int purgeThreshold = 1;
        // The type name is sent with every chunk as its catalog.
        String catalog = mediaUploadQueEntity.getFileType().toString();

        String fileFullPath = mediaUploadQueEntity.getFileName();
        // Splits on the last separator: "/data/in/clip.mkv" gives fileName "clip.mkv" and fileDir
        // "/data/in/"; with no separator the whole string is the name and fileDir is empty.
        String fileName = fileFullPath.substring(fileFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1, fileFullPath.length());
        fileDir = fileFullPath.substring(0, fileFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1);
        // Filled only for the audio clip, new vehicle and new face types; a new face needs it
        // later to register the crop.
        AlertEntity alertEntity = null;
        try {
            // A type with no case here keeps the empty destination path and a purge age of 1 day.
            switch (mediaUploadQueEntity.getFileType()) {
                case AudioClip:
                    // Destination is base/sensor/serialNum/typeDir, and the dated folder is
                    // appended further down.
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getAudioClipDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeAudioClipThresholdInDays();
                    // Takes the first event id, so an empty list throws and ends up in the generic
                    // catch as a retry.
                    alertEntity = alertDAO.findById(mediaUploadQueEntity.getEventIds().get(0));
                    LOG.info("Found Event {}", alertEntity);
                    // Waits for the alert row to exist: up to 10 deferrals, each returning before
                    // the file is touched; from the 10th retry on the item goes ahead without an
                    // alert.
                    if (alertEntity == null && mediaUploadQueEntity.getRetries() < 10) {
                        mediaUploadQueEntity.setUploadStatus(ProcessStatus.UNPROCESSED);
                        mediaUploadQueEntity.setRetries(mediaUploadQueEntity.getRetries() + 1);
                        // The delay grows with the retry count just incremented: 1 minute after
                        // the first deferral, 3 after the third.
                        mediaUploadQueEntity.setNextRetryTime(DateUtils.addMinutes(new Date(), mediaUploadQueEntity.getRetries()));
                        return mediaUploadQueEntity;
                    }
                    break;
                case NewVehicle:
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getNewVehicleDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeNewVehicleThresholdInDays();
                    alertEntity = alertDAO.findById(mediaUploadQueEntity.getEventIds().get(0));
                    LOG.info("Found Event {}", alertEntity);
                    if (alertEntity == null && mediaUploadQueEntity.getRetries() < 10) {
                        mediaUploadQueEntity.setUploadStatus(ProcessStatus.UNPROCESSED);
                        mediaUploadQueEntity.setRetries(mediaUploadQueEntity.getRetries() + 1);
                        mediaUploadQueEntity.setNextRetryTime(DateUtils.addMinutes(new Date(), mediaUploadQueEntity.getRetries()));
                        return mediaUploadQueEntity;
                    }
                    break;
                case NewFace:
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getNewFaceDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeNewFaceThresholdInDays();
                    // If the alert is still missing after the deferrals, the file is uploaded but
                    // no face crop is registered.
                    alertEntity = alertDAO.findById(mediaUploadQueEntity.getEventIds().get(0));
                    LOG.info("Found Event {}", alertEntity);
                    if (alertEntity == null && mediaUploadQueEntity.getRetries() < 10) {
                        mediaUploadQueEntity.setUploadStatus(ProcessStatus.UNPROCESSED);
                        mediaUploadQueEntity.setRetries(mediaUploadQueEntity.getRetries() + 1);
                        mediaUploadQueEntity.setNextRetryTime(DateUtils.addMinutes(new Date(), mediaUploadQueEntity.getRetries()));
                        return mediaUploadQueEntity;
                    }
                    break;
                // NS media and the video and burst types below skip the alert lookup.
                case NsMedia:
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getNsMediaDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeNsMediaThresholdInDays();
                    break;
                case FullVideo:
                    // Only names containing ".mkv" get their timecode synced.
                    if (fileName.contains(".mkv")) {
                        fileHandlerUtils.syncTrackTimecode(fileDir, fileName);
                    }
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getVideoFullDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeVideoFullThresholdInDays();
                    break;
                case SynopsisVideo:
                    if (fileName.contains(".mkv")) {
                        // The subtitle file, when named, is merged into the video before the
                        // tracks are synced.
                        if (mediaUploadQueEntity.getSubtitleFileName() != null) {
                            fileHandlerUtils.mergeSubtitleFile(fileDir, fileName, mediaUploadQueEntity.getSubtitleFileName());
                        }
                        fileHandlerUtils.syncTracksTimecode(fileDir, fileName);

                    }
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getVideoSynopsisDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeVideoSynopsisThresholdInDays();
                    break;

                case BurstAudio:
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getBurstAudioDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeBurstAudioThresholdInDays();
                    break;
                case BurstVideo:
                    // Burst videos merge a named subtitle with no extension check and no timecode
                    // sync.
                    if (mediaUploadQueEntity.getSubtitleFileName() != null) {
                        fileHandlerUtils.mergeSubtitleFile(fileDir, fileName, mediaUploadQueEntity.getSubtitleFileName());
                    }
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getBurstVideoDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeBurstVideoThresholdInDays();
                    break;
                case BurstPicture:
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getBurstImageDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeBurstImageThresholdInDays();
                    break;
                // Forensic pictures share the burst image folder and purge age.
                case BurstPictureForensic:
                    destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensor() + IOUtils.DIR_SEPARATOR + mediaUploadQueEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getBurstImageDir();
                    purgeThreshold = orchestratorConfiguration.getPurgeBurstImageThresholdInDays();
                    break;

            }


            // The same File object is read for the upload and later moved.
            File f = new File(fileFullPath);
            LOG.info("destinationPath {} , FileName {} ", destinationPath, fileName);


            // Also advances the synopsis counter, so it must run exactly once per item.
            if (checkForUpload(mediaUploadQueEntity)) {
                // The device supplies metadata fields and the host and sub-org ids passed on when
                // the media id is created.
                DeviceEntity deviceEntity = deviceBL.getDevice();


                Map<String, Object> metadata = new HashMap<>();
                metadata.put("deviceId_iBM", deviceEntity.getDeviceId());
                metadata.put("deviceDescription_sBM", deviceEntity.getDeviceDescription());
                metadata.put("zone_sBM", deviceEntity.getZone());
                metadata.put("sensorId_sBM", mediaUploadQueEntity.getSensorId());


                // Event ids are added only when their JSON form is set and the list is non-empty.
                if (mediaUploadQueEntity.getEventIdsJSON() != null && mediaUploadQueEntity.getEventIds().size() > 0)
                    metadata.put("id_ssBM", mediaUploadQueEntity.getEventIds());
                // The Z is written literally, after the times have been shifted by getUTCTime.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

                if (mediaUploadQueEntity.getMediaStartTime() != null) {
                    metadata.put("startTime_dtBM", sdf.format(getUTCTime(mediaUploadQueEntity.getMediaStartTime())));
                }
                if (mediaUploadQueEntity.getMediaEndTime() != null) {
                    metadata.put("endTime_dtBM", sdf.format(getUTCTime(mediaUploadQueEntity.getMediaEndTime())));
                }


                metadata.put("fileType_sBM", mediaUploadQueEntity.getFileType().toString());
                metadata.put("sensor_sBM", mediaUploadQueEntity.getSensor());
                metadata.put("sensorSerialNum_iBM", mediaUploadQueEntity.getSensorSerialNum());

                if (mediaUploadQueEntity.getFileType() == FileType.NewFace) {
                    Map<String, Object> map = mediaUploadQueEntity.getFileMetadata();
                    // A missing map or key gives false; a present value is cast to boolean, so it
                    // must hold a Boolean.
                    if (map != null && map.get("bestFaceCrop") != null && (boolean) map.get("bestFaceCrop"))
                        metadata.put("bestFaceCrop_bBM", true);
                    else
                        metadata.put("bestFaceCrop_bBM", false);
                } else if (mediaUploadQueEntity.getFileType() == FileType.NewVehicle) {
                    Map<String, Object> map = mediaUploadQueEntity.getFileMetadata();
                    // New vehicles need a plateNumber entry; a missing map or key throws and the
                    // item is retried through the generic catch.
                    metadata.put("vehicleNumber_sBM", map.get("plateNumber").toString());
                }
                List<String> alertTypes = null;
                // Alert types are looked up only when both start and end times exist; otherwise
                // alertTypes stays null and the key is left out.
                if (mediaUploadQueEntity.getMediaStartTime() != null && mediaUploadQueEntity.getMediaEndTime() != null) {
                    alertTypes = alertDAO.getAlertTypesOccurredInTime(mediaUploadQueEntity.getMediaStartTime(), mediaUploadQueEntity.getMediaEndTime());
                    metadata.put("alertType_ssBM", alertTypes);
                }
                // With the alert-only option, a full video with no alert in its time window is not
                // uploaded, but it is still moved and queued for purge below.
                if (mediaUploadQueEntity.getFileType() == FileType.FullVideo && orchestratorConfiguration.isVideoFullUploadForAlertOnly() &&
                        (alertTypes == null || alertTypes.size() == 0)) {
                    mediaUploadQueEntity.setUploadStatus(ProcessStatus.NOT_APPLICABLE);
                    mediaUploadQueEntity.setProcessedTime(new Date());
                } else {

                    // The returned media id ties together the checksum merge, the face crop and
                    // every chunk.
                    int mediaId = duMediaPlugIn.createContentMetadata(fileName, metadata, deviceEntity.getHostId(), deviceEntity.getSubOrgId());
                    LOG.info("Generated MediaId {}", mediaId);
                    // Only synopsis and full videos have a checksum merged, with the media id
                    // passed as text; the other types do nothing here.
                    switch (mediaUploadQueEntity.getFileType()) {
                        case SynopsisVideo:
                            fileHandlerUtils.mergeChecksum(fileDir, fileFullPath, mediaId + "");
                            break;
                        case FullVideo:
                            fileHandlerUtils.mergeChecksum(fileDir, fileFullPath, mediaId + "");
                            break;
                    }

                    if (mediaUploadQueEntity.getFileType() == FileType.NewFace && alertEntity != null) {
                        registerNewFaceCrop(mediaUploadQueEntity, alertEntity, mediaId);
                    }

                    // try-with-resources closes the stream even when a chunk upload throws.
                    try (FileInputStream in = new FileInputStream(f)) {
                        int offset = 0;
                        int chunkNumber = 0;
                        int chunkLength = orchestratorConfiguration.getUploadChunkSizeInKB() * 1024;
                        long fileSize = f.length();
                        // Chunk count is a ceiling division: a 2500 KB file with 1024 KB chunks
                        // gives 2 full chunks plus a remainder, so 3.
                        int totalChunks = (int) (fileSize / chunkLength);
                        totalChunks = totalChunks + (fileSize % chunkLength > 0 ? 1 : 0);
                        LOG.info("totalChunks {}", totalChunks);
                        // A file smaller than one chunk is sent as a single chunk of its exact
                        // size; an empty file makes the first read ask for 0 bytes, which returns
                        // 0, so no chunk is sent.
                        if (fileSize < chunkLength) chunkLength = (int) fileSize;
                        byte[] bytesRead = new byte[chunkLength];
                        // Each read fills the buffer from index 0, and the loop ends once read
                        // reports end of stream.
                        while (in.read(bytesRead, offset, chunkLength) > 0) {
                            duMediaPlugIn.uploadDuMedia(++chunkNumber, chunkLength, bytesRead.length, fileSize, f.getName(), f.getName(), totalChunks, catalog, mediaId, bytesRead);
                            // Shrinks the next buffer to the remaining bytes: for the 2500 KB
                            // file, 462848 bytes remain after chunk 2, so chunk 3 is that long.
                            if ((fileSize - (chunkNumber * chunkLength)) < chunkLength) chunkLength = (int) (fileSize - (chunkNumber * chunkLength));
                            bytesRead = new byte[chunkLength];
                        }
                    }

                    LOG.info("@@@@@@@@@successfully uploaded file={}", mediaUploadQueEntity.getFileName());
                    // Reached only after every chunk has been sent without an exception.
                    mediaUploadQueEntity.setUploadStatus(ProcessStatus.PROCESSED);
                    mediaUploadQueEntity.setProcessedTime(new Date());
                }

            } else {
                // Uploads refused by the type rules or the synopsis rate are also moved and queued
                // for purge.
                mediaUploadQueEntity.setUploadStatus(ProcessStatus.NOT_APPLICABLE);
                mediaUploadQueEntity.setProcessedTime(new Date());
            }
            //generate day folder
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Calendar.MONTH is zero-based, so a day in January gives a folder named year_0_day/.
            String dateDir = calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.DATE) + "/";
            // move file to the purge dir
            FileUtils.moveFile(f, new File(FilenameUtils.concat(FilenameUtils.concat(destinationPath, dateDir), fileName)));

            // populate file-purge-queue table; without a media end time the days count from now
            Date targetPurgeDate = DateUtils.addDays(mediaUploadQueEntity.getMediaEndTime() != null ? mediaUploadQueEntity.getMediaEndTime() : new Date(), purgeThreshold);
            // The purge entry records the file name and its dated folder, matching the move target
            // above.
            filePurgeQueueBL.populateFilePurgeQueue(fileName, FilenameUtils.concat(destinationPath, dateDir), targetPurgeDate);

        } catch (FileNotFoundException e) {
            LOG.error("{}", e.getMessage());
            mediaUploadQueEntity.setUploadStatus(ProcessStatus.NOT_APPLICABLE);
            mediaUploadQueEntity.setProcessedTime(new Date());
        } catch (OrchestratorException oe) {
            LOG.error("Error {}", oe.getMessage());
            // A message containing "File Already Uploaded" counts as processed, though no
            // processed time is set and the file is not moved.
            if (oe.getMessage() != null && oe.getMessage().contains("File Already Uploaded")) {
                mediaUploadQueEntity.setUploadStatus(ProcessStatus.PROCESSED);
            } else {
                // Other plugin errors retry with the same linear delay as the alert wait, but with
                // no retry cap here.
                mediaUploadQueEntity.setUploadStatus(ProcessStatus.UNPROCESSED);
                mediaUploadQueEntity.setRetries(mediaUploadQueEntity.getRetries() + 1);
                mediaUploadQueEntity.setNextRetryTime(DateUtils.addMinutes(new Date(), mediaUploadQueEntity.getRetries()));
            }
        } catch (Exception e) {
            LOG.error("", e);
            mediaUploadQueEntity.setUploadStatus(ProcessStatus.UNPROCESSED);
            mediaUploadQueEntity.setRetries(mediaUploadQueEntity.getRetries() + 1);
            mediaUploadQueEntity.setNextRetryTime(DateUtils.addMinutes(new Date(), mediaUploadQueEntity.getRetries()));
        }

        // The caller receives the entity with its final status, retry count and next retry time.
        return mediaUploadQueEntity;
    }

    /**
     * Builds a face crop from the queue row's file metadata and passes it to the FR plugin, doing
     * nothing when the metadata has no faceFeatures entry. The faceVectorLength entry must parse
     * as an int, and each entry in frResultList must be a map whose personId, referenceMediaId and
     * confidenceScore parse as numbers; the result list is set only when it has at least one
     * entry. Device date and time both come from the media start time, and zone and sensor label
     * come from the alert. A plugin error is logged and rethrown so that process sets the status.
     */
    private void registerNewFaceCrop(MediaUploadQueEntity mediaUploadQueEntity, AlertEntity alertEntity, int mediaId) throws LibraryException {
        LOG.info("Inside registerNewFaceCrop with -- alertEntity {} and mediaId {}", alertEntity, mediaId);
        if (mediaUploadQueEntity.getFileMetadata() != null && mediaUploadQueEntity.getFileMetadata().get("faceFeatures") != null) {
            FaceCropTransientEntity faceCropTransientEntity = new FaceCropTransientEntity();

            faceCropTransientEntity.setMediaId(mediaId);
            Map<String, Object> map = mediaUploadQueEntity.getFileMetadata();
            faceCropTransientEntity.setFaceFeature(map.get("faceFeatures").toString());
            faceCropTransientEntity.setFaceVectorLength(Integer.parseInt(map.get("faceVectorLength").toString()));
            LOG.info("registerNewFaceCrop setFaceVectorLength");
            faceCropTransientEntity.setDeviceDate(mediaUploadQueEntity.getMediaStartTime());
            faceCropTransientEntity.setDeviceTime(mediaUploadQueEntity.getMediaStartTime());
            if (mediaUploadQueEntity.getEventIds() != null && mediaUploadQueEntity.getEventIds().size() > 0)
                faceCropTransientEntity.setEventId(mediaUploadQueEntity.getEventIds().get(0));
            faceCropTransientEntity.setZone(alertEntity.getZone());
            if (map.get("masked") != null) {
                faceCropTransientEntity.setMasked(Boolean.parseBoolean(map.get("masked").toString()));
            }
            faceCropTransientEntity.setSensorLabel(alertEntity.getSensorDescription());

            List<Object> frResultObj = (List<Object>) map.get("frResultList");
            LOG.info("frResultObj ");
            List<FRResult> frResults = new ArrayList<>();
            if (frResultObj != null && frResultObj.size() > 0) {
                LOG.info("frResultObj size {}", frResultObj.size());
                FRResult frResult;
                Map<String, Object> frResultMap;
                for (Object frResultItem : frResultObj) {
                    frResultMap = (Map<String, Object>) frResultItem;
                    frResult = new FRResult();
                    frResult.setPersonId(Integer.parseInt(frResultMap.get("personId").toString()));
                    frResult.setReferenceMediaId(Integer.parseInt(frResultMap.get("referenceMediaId").toString()));
                    frResult.setConfidenceScore(Float.parseFloat(frResultMap.get("confidenceScore").toString()));
                    frResults.add(frResult);
                }
                faceCropTransientEntity.setFrResultList(frResults);
            }
            try {
                frPlugin.registerNewFaceCrop(faceCropTransientEntity);
            } catch (OrchestratorException e) {
                LOG.error("Error while registerNewFaceCrop {}", e);
                e.printStackTrace();
                throw e;
            }
        }
    }

}
