/*
 * Turns a sensor's new-file description into a media upload queue record and saves it through the
 * DAO. The media time window is picked by file type: audio files use their audio start and end,
 * burst pictures, burst video and new faces use the single file timestamp, and every other type
 * uses the video start and end. Each record starts with zero retries and a next retry time of now,
 * so it is due for upload at once.
 */
package com.lorlevio.communicator.dataForServer.handler.fileHandler;

import com.lorlevio.communicator.dao.dataForServer.MediaUploadQueuerDAO;
import com.lorlevio.communicator.dataForServer.entity.files.MediaUploadQueEntity;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.communicator.dataFromPhysicalSensor.entity.NewFileEntity;
import com.lorlevio.libs.constants.ProcessStatus;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MediaUploadQueuer {
    private static final Logger LOG = LoggerFactory.getLogger(MediaUploadQueuer.class);

    @Autowired
    private MediaUploadQueuerDAO mediaUploadQueuerDAO;

    /**
     * Builds one queue record per call from newFileEntity; uploadStatus is stored unchanged as the
     * record's initial status.
     */
    public void uploadFile(NewFileEntity newFileEntity, ProcessStatus uploadStatus) {

        LOG.info("MediaUploadQueuer New File ---------- {}", newFileEntity);

        MediaUploadQueEntity mediaUploadQueEntity = new MediaUploadQueEntity();
        mediaUploadQueEntity.setSensorId(newFileEntity.getSensorId());
        mediaUploadQueEntity.setFileName(newFileEntity.getFileName());
        mediaUploadQueEntity.setFileMetadata(newFileEntity.getFileMetadata());
        mediaUploadQueEntity.setSensor(newFileEntity.getSensor());
        mediaUploadQueEntity.setSensorSerialNum(newFileEntity.getSensorSerialNum());
        // Audio types carry their own time range, which becomes the media window.
        if (((newFileEntity.getFileType() == FileType.BurstAudio) || (newFileEntity.getFileType() == FileType.AudioClip))) {
            mediaUploadQueEntity.setMediaStartTime(newFileEntity.getAudioStartTime());
            mediaUploadQueEntity.setMediaEndTime(newFileEntity.getAudioEndTime());
        } else if ((Arrays.asList(FileType.BurstPicture, FileType.BurstPictureForensic, FileType.BurstVideo).contains(newFileEntity.getFileType()))) {
            // Picture and video bursts are treated as a single instant, so start and end are the
            // same timestamp, giving a window of zero length.
            mediaUploadQueEntity.setMediaStartTime(newFileEntity.getTimeStamp());
            mediaUploadQueEntity.setMediaEndTime(newFileEntity.getTimeStamp());
        } else {
            // New-face files are also a single instant.
            if (newFileEntity.getFileType() == FileType.NewFace) {
                mediaUploadQueEntity.setMediaStartTime(newFileEntity.getTimeStamp());
                mediaUploadQueEntity.setMediaEndTime(newFileEntity.getTimeStamp());
            } else {
                // Any other type, including a null file type, falls through to the video start and
                // end fields.
                mediaUploadQueEntity.setMediaStartTime(newFileEntity.getVideoStartTime());
                mediaUploadQueEntity.setMediaEndTime(newFileEntity.getVideoEndTime());
            }
        }
        mediaUploadQueEntity.setFileTime(newFileEntity.getTimeStamp());
        mediaUploadQueEntity.setFileType(newFileEntity.getFileType());
        // A null or empty list is passed on as is; otherwise removeIf edits the entity's own list
        // in place, dropping every id that contains the text dummy, so the caller's entity is
        // filtered too.
        if(newFileEntity.getEventIds()!=null && newFileEntity.getEventIds().size() > 0) {
            List<String> eventIdList = newFileEntity.getEventIds();
            eventIdList.removeIf(s -> s.contains("dummy"));
            newFileEntity.setEventIds(eventIdList); }
        mediaUploadQueEntity.setEventIds(newFileEntity.getEventIds());
        mediaUploadQueEntity.setSubtitleFileName(newFileEntity.getSubtitleFileName());
        mediaUploadQueEntity.setUploadStatus(uploadStatus);
        mediaUploadQueEntity.setQueuedTime(new Date());
        // A next retry time of now together with zero retries makes the record eligible on the
        // first pass of whatever reads the queue.
        mediaUploadQueEntity.setNextRetryTime(new Date());
        mediaUploadQueEntity.setRetries(0);
        LOG.info("Create mediaUploadQueEntity {}", mediaUploadQueEntity);
        mediaUploadQueuerDAO.saveOrUpdate(mediaUploadQueEntity);
    }
}
