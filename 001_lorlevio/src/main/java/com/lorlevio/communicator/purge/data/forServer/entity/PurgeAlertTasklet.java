/*
 * Spring Batch step that deletes old alert records in one pass. It works out a cut-off date and
 * hands it to AlertDAO.purgeAlert. By default the cut-off is the configured number of days before
 * now. When the purgeBasedOnActiveHrs property is true, the cut-off is the date returned by
 * DailyRunTimeDAO.getOldest instead. The method returns FINISHED, so the step runs once per
 * execution.
 */
package com.lorlevio.communicator.purge.data.forServer.entity;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.reports.dao.DailyRunTimeDAO;

import java.util.Date;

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
public class PurgeAlertTasklet implements Tasklet {

    private static final Logger LOG = LoggerFactory.getLogger(PurgeAlertTasklet.class);
    @Autowired
    private AlertDAO alertDAO;
    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;
    @Autowired
    private DailyRunTimeDAO dailyRunTimeDAO;

    @Value("${purgeBasedOnActiveHrs}")
    private boolean purgeBasedOnActiveHrs;

    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        LOG.info("purge alerts based on full video storage");
        Date targetDate = DateUtils.addDays(new Date(), -orchestratorConfiguration.getPurgeDataThresholdInDays());
        // The day-based cut-off is always computed first and then overwritten in active-hours
        // mode, so there the configured threshold has no effect. Otherwise a threshold of 30 gives
        // a cut-off exactly 30 days before the current moment, time of day included.
        if (purgeBasedOnActiveHrs) {
            targetDate = dailyRunTimeDAO.getOldest();
        }

        alertDAO.purgeAlert(targetDate);
        return RepeatStatus.FINISHED;
    }
}
