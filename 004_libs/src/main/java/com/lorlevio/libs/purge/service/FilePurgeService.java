/*
 * Background job that drains the file purge queue in batches. Each run fetches up to fetchSize
 * unprocessed FilePurgeQueueEntity rows and submits one callable per row to the inherited
 * executor. It then blocks until every submitted task has finished, so a batch is complete before
 * submitWorkerThreads returns.
 */
package com.lorlevio.libs.purge.service;

import com.lorlevio.libs.backgroundServices.AbstractBackgroundService;
import com.lorlevio.libs.backgroundServices.AbstractBackgroundTxnWorker;
import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.libs.purge.dao.FilePurgeQueueDAO;
import com.lorlevio.libs.purge.entity.FilePurgeQueueEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class FilePurgeService extends AbstractBackgroundService {
    private static final Logger LOG = LoggerFactory.getLogger(FilePurgeService.class);
    /**
     * Field injection: filePurgeQueueDAO is still null inside the constructor and can be used only
     * after Spring has wired the bean.
     */
    @Autowired
    private FilePurgeQueueDAO filePurgeQueueDAO;

    public FilePurgeService(int numberOfThreads, int fetchSize, AbstractBackgroundTxnWorker abstractBackgroundTxnWorker, AbstractDAO abstractDAO) {
        super(numberOfThreads, fetchSize, FilePurgeService.class.getName(), abstractBackgroundTxnWorker,
                abstractDAO);
    }

    @Override
    protected void submitWorkerThreads() throws Exception {
        LOG.info("Inside {}", FilePurgeService.class.getName());

        // The first argument is the property name the query uses to pick unprocessed rows, and
        // fetchSize caps how many rows come back.
        List<FilePurgeQueueEntity> filePurgeQueueEntities = filePurgeQueueDAO.getUnProcessedQueueEntities("fileDeletionStatus",fetchSize);
        LOG.info("filePurgeQueueEntities.size={}",filePurgeQueueEntities.size());
        // Empty queue: nothing is submitted and the run ends at once.
        if (filePurgeQueueEntities.size() == 0) {
            return;
        }
        List<Future<FilePurgeQueueEntity>> futures = new ArrayList<Future<FilePurgeQueueEntity>>(filePurgeQueueEntities.size());
        for (FilePurgeQueueEntity filePurgeQueueEntity : filePurgeQueueEntities) {
            futures.add(executor.submit(getCallableWorker(filePurgeQueueEntity)));
        }
        // Each failure is logged and the loop goes on, so one failed deletion neither stops the
        // wait for the remaining tasks nor propagates out of submitWorkerThreads.
        for (Future<FilePurgeQueueEntity> future : futures) {
            try {
                future.get();
            } catch (InterruptedException e) {
                LOG.error("", e);
            } catch (ExecutionException e) {
                LOG.error("", e);
            }
        }
    }
}
