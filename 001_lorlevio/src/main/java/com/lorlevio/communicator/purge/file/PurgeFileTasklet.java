/*
 * Spring Batch step that deletes files whose scheduled time has passed, taking up to 100 due rows
 * from the file purge queue per run. For each row it deletes the file under its directory and
 * removes the row once the file is gone. It then deletes the directory if nothing remains in it.
 */
package com.lorlevio.communicator.purge.file;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PurgeFileTasklet implements Tasklet {
    private static final Logger LOG = LoggerFactory.getLogger(PurgeFileTasklet.class);
    @Autowired
    private FilePurgeQueueDAO filePurgeQueueDAO;

    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        LOG.info("####### deleting files");
        // Passing the current moment selects rows whose deletion time is at or before now.
        List<FilePurgeQueueEntity> filePurgeQueueEntities = filePurgeQueueDAO.getFilesToPurge(new Date());
        LOG.info("####### deleting files count={}", filePurgeQueueEntities.size());
        for (FilePurgeQueueEntity filePurgeQueueEntity : filePurgeQueueEntities) {
            LOG.info("deleting {}", filePurgeQueueEntity);
            File file = new File(filePurgeQueueEntity.getFileDirPath() + "/" + filePurgeQueueEntity.getFileName());
            if(file.exists()){
                // deleteQuietly returns false instead of throwing, so a file that cannot be
                // deleted keeps its row and is retried on the next run.
                if (FileUtils.deleteQuietly(file)) {
                    filePurgeQueueDAO.delete(filePurgeQueueEntity);
                }
            }else{
                filePurgeQueueDAO.delete(filePurgeQueueEntity);
            }

            //delete the folder if empty
            File dir = new File(filePurgeQueueEntity.getFileDirPath());
            // This runs for every row, even when the file was already missing. deleteDirectory
            // throws on failure, which aborts the remaining rows of this batch.
            if(dir.isDirectory() && dir.list()!=null && dir.list().length==0) {
                FileUtils.deleteDirectory(dir);
            }
        }

        return RepeatStatus.FINISHED;
    }
}
