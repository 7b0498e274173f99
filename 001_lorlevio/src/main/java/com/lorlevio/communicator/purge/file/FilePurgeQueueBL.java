/*
 * Schedules file deletions by time and pulls them forward when disk space is breached.
 * populateFilePurgeQueue adds an UNPROCESSED row holding the moment a file may be deleted, and
 * PurgeFileTasklet later deletes files whose moment has passed. handleDiskSpaceBreached back-dates
 * queued file deletions. If that queue returns no rows, it back-dates media upload queue entries
 * instead.
 */
package com.lorlevio.communicator.purge.file;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataForServer.MediaUploadQueuerDAO;
import com.lorlevio.communicator.dataForServer.entity.files.MediaUploadQueEntity;
import com.lorlevio.libs.constants.ProcessStatus;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FilePurgeQueueBL {
    private static final Logger LOG =LoggerFactory.getLogger(FilePurgeQueueBL.class) ;

    @Autowired
    private FilePurgeQueueDAO filePurgeQueueDAO;
    @Autowired
    private MediaUploadQueuerDAO mediaUploadQueuerDAO;
    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    /**
     * targetDate is stored as given, with no check. A past or present value makes the file due at
     * the next PurgeFileTasklet run, which takes rows at or before now. That run joins dirPath and
     * fileName with "/", so fileName must be relative to dirPath.
     */
    public void populateFilePurgeQueue(String fileName, String dirPath,Date targetDate) {
        LOG.info("fileName={},dirPath={},targetDate={}",fileName,dirPath,targetDate);
        FilePurgeQueueEntity filePurgeQueueEntity=new FilePurgeQueueEntity();
        filePurgeQueueEntity.setFileName(fileName);
        filePurgeQueueEntity.setFileDirPath(dirPath);
        filePurgeQueueEntity.setFileDeletionTime(targetDate);
        filePurgeQueueEntity.setFileDeletionStatus(ProcessStatus.UNPROCESSED);
        filePurgeQueueEntity.setQueuedTime(new Date());
        filePurgeQueueDAO.create(filePurgeQueueEntity);
    }

    /**
     * if there are records in filePurgeQueue, we will update their deletion time to the previous day
     * otherwise take the oldest media upload queue records eligible for pre-purge and move their queued time
     * to one day before the purge threshold date
     */
    public void handleDiskSpaceBreached() {
        List<FilePurgeQueueEntity> filePurgeQueueEntities = filePurgeQueueDAO.getFilePurgeQueueForPrePurge();
        LOG.info("filePurgeQueueEntities.size={}", filePurgeQueueEntities.size());
        if (filePurgeQueueEntities.size() > 0) {
            // Yesterday at the current clock time is already before any later "now", so every
            // fetched row becomes due for PurgeFileTasklet straight away.
            Date targetDeletionTime=DateUtils.addDays(new Date(),-1);
            LOG.warn("targetDeletionTime={}",targetDeletionTime);
            for (FilePurgeQueueEntity filePurgeQueueEntity : filePurgeQueueEntities) {
                filePurgeQueueEntity.setFileDeletionTime(targetDeletionTime);
                filePurgeQueueDAO.update(filePurgeQueueEntity);
            }
        } else {
            // Reached only when the file purge queue query returned no rows.
            List<MediaUploadQueEntity> mediaUploadQueEntityList = mediaUploadQueuerDAO.getMediaUploadQueForPrePurge();
            LOG.info("mediaUploadQueEntityList.size={}", mediaUploadQueEntityList.size());
            if (mediaUploadQueEntityList.size() > 0) {
                Date targetDate = DateUtils.addDays(new Date(), -orchestratorConfiguration.getPurgeDataThresholdInDays());
                // This is one day before the threshold cut-off; with a 7-day threshold, each
                // queued time becomes 8 days before now.
                Date targetDeletionTime = DateUtils.addDays(targetDate, -1);
                LOG.warn("targetDate={},targetDeletionTime={}",targetDate,targetDeletionTime);


                for (MediaUploadQueEntity mediaUploadQueEntity : mediaUploadQueEntityList) {
                    mediaUploadQueEntity.setQueuedTime(targetDeletionTime);
                    mediaUploadQueuerDAO.update(mediaUploadQueEntity);
                }
            }
        }
    }
}
