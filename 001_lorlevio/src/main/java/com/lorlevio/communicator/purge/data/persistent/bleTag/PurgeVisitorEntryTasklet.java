/*
 * Spring Batch step that removes visitor entries older than the configured number of days. It
 * passes the current time minus that threshold to VisitorEntryDAO.purgeVisitorEntry and finishes
 * in one call.
 */
package com.lorlevio.communicator.purge.data.persistent.bleTag;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.VisitorEntryDAO;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PurgeVisitorEntryTasklet implements Tasklet {

    private static final Logger LOG = LoggerFactory.getLogger(PurgeVisitorEntryTasklet.class);
    @Autowired
    private VisitorEntryDAO visitorEntryDAO;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        LOG.info("purge visitor entry");

        // Unlike the alert and media purges, this step has no active-hours mode; a 14-day
        // threshold always means the same clock time 14 days before now.
        visitorEntryDAO.purgeVisitorEntry(DateUtils.addDays(new Date(), -orchestratorConfiguration.getPurgeDataThresholdInDays()));

        return RepeatStatus.FINISHED;
    }
}
