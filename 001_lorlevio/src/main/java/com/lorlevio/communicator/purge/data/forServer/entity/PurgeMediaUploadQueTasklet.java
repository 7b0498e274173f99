/*
 * Spring Batch step that purges stale media uploads. It chooses a cut-off date: the configured
 * days before now, or the oldest daily run time when purgeBasedOnActiveHrs is true. Each
 * unprocessed queued file older than the cut-off is deleted together with its queue row, and
 * folders left empty are removed. It then calls purgeVideo with the same cut-off and finishes in
 * one call.
 */
package com.lorlevio.communicator.purge.data.forServer.entity;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataForServer.MediaUploadQueuerDAO;
import com.lorlevio.communicator.dataForServer.entity.files.MediaUploadQueEntity;
import com.lorlevio.communicator.purge.file.FilePurgeQueueBL;
import com.lorlevio.reports.dao.DailyRunTimeDAO;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PurgeMediaUploadQueTasklet implements Tasklet {

    private static final Logger LOG = LoggerFactory.getLogger(PurgeMediaUploadQueTasklet.class);

    @Autowired
    private MediaUploadQueuerDAO mediaUploadQueuerDAO;
    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;
    @Autowired
    private FilePurgeQueueBL filePurgeQueueBL;
    @Autowired
    private DailyRunTimeDAO dailyRunTimeDAO;

    @Value("${purgeBasedOnActiveHrs}")
    private boolean purgeBasedOnActiveHrs;

    /**
     * 1.get unprocessedQue records older than the target date
     * 2. delete the corresponding video
     * 3. delete the record from the queue
     * 4. delete directory for the corresponding que if empty
     * 5. delete video entities which are older than the target date.
     */
    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        LOG.info("purge video");

        int purgeThresholdInDays = orchestratorConfiguration.getPurgeDataThresholdInDays();

        Date targetDate=DateUtils.addDays(new Date(), -purgeThresholdInDays);
        if(purgeBasedOnActiveHrs){
            // Active-hours mode replaces the day-based cut-off entirely; a threshold of 7 would
            // otherwise give the same clock time 7 days ago.
            targetDate=dailyRunTimeDAO.getOldest();
        }

        List<MediaUploadQueEntity> unprocessedMediaUploadQueListToPurge = mediaUploadQueuerDAO.getUnprocessedRecordsToPurge(targetDate);
        LOG.info("unprocessedMediaUploadQueListToPurge.size={}", unprocessedMediaUploadQueListToPurge.size());
        for (MediaUploadQueEntity mediaUploadQueEntity : unprocessedMediaUploadQueListToPurge) {
            //delete video
            String fileFullPath = mediaUploadQueEntity.getFileName();
            // The queue row's fileName is used directly as a full path, unlike
            // FilePurgeQueueEntity, where the name is relative to a directory.
            File f = new File(fileFullPath);
            //delete the file
            if (f.exists()) {
                // deleteQuietly returns false instead of throwing, so when deletion fails the row
                // is kept and the next run retries it.
                if (FileUtils.deleteQuietly(f)) {
                    //delete queue record
                    mediaUploadQueuerDAO.delete(mediaUploadQueEntity);
                }
                //delete the folder if empty
                String fileDir = fileFullPath.substring(0, fileFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1);
                // The folder is the path cut just after the last system separator, keeping it; for
                // example "/media/cam1/clip.mp4" gives "/media/cam1/".
                File dir = new File(fileDir);
                // The folder is removed only when it lists no entries, and the null check covers
                // list() failing. deleteDirectory throws on failure, which ends execute and leaves
                // the remaining rows for a later run.
                if (dir.isDirectory() && dir.list() != null && dir.list().length == 0) {
                    FileUtils.deleteDirectory(dir);
                }
            } else {
                // A file that is already gone leaves nothing to delete, so only its stale queue
                // row is dropped, and its folder is not checked.
                mediaUploadQueuerDAO.delete(mediaUploadQueEntity);
            }


        }

        // Called once after the per-file loop, with the same cut-off date.
        mediaUploadQueuerDAO.purgeVideo(targetDate);

        return RepeatStatus.FINISHED;
    }
}
