/*
 * Records how long each run of the application lasts and purges old daily run-time records on a
 * schedule. At bean creation, init stores a row dated today with start and end both set to now.
 * The update job reloads the latest row for today and stretches its end time and minute count to
 * the current moment. The purge job deletes either by a fixed day threshold or, when enabled, by
 * accumulated run time, and then passes the chosen date to an external script; both jobs do
 * nothing while Restarter.shuttingDown is set.
 */
package com.lorlevio.reports.service;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.orchestrator.sensorMonitor.CmdRunner;
import com.lorlevio.orchestrator.sensorMonitor.Restarter;
import com.lorlevio.reports.dao.DailyRunTimeDAO;
import com.lorlevio.reports.entity.DailyRunTime;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class DailyRunTimeUpdateService {
    private static final Logger LOG = LoggerFactory.getLogger(DailyRunTimeUpdateService.class);

    @Autowired
    private DailyRunTimeDAO dailyRunTimeDAO;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Value("${purgeBasedOnActiveHrs}")
    private boolean purgeBasedOnActiveHrs;

    @Value("${purgeThresholdInHrs}")
    private int purgeThresholdInHrs;

    /**
     * Spring calls this autowired no-argument method once, after field injection, so
     * dailyRunTimeDAO is already set; every start of the application adds one more row.
     */
    @Autowired
    private void init() {
        DailyRunTime dailyRunTime = new DailyRunTime();
        Date now = new Date();
        // The row is keyed to midnight of today, the same truncated date the update job looks up.
        dailyRunTime.setDt(DateUtils.truncate(now, Calendar.DATE));
        dailyRunTime.setStartTime(now);
        dailyRunTime.setEndTime(now);
        dailyRunTime.setRunTimeInMins(0);

        dailyRunTimeDAO.create(dailyRunTime);
    }

    @Scheduled(cron = "${runDailyRunTimeUpdateCron}")
    public void runDailyRunTimeUpdate() {
        if (!Restarter.shuttingDown) {
            Date now = new Date();
            Date date = DateUtils.truncate(now, Calendar.DATE);
            LOG.info("runDailyRunTimeUpdate date={}", date);

            // Picks the latest row for today's date, so after several starts on one day only the
            // newest run is extended.
            DailyRunTime dailyRunTime = dailyRunTimeDAO.getLatest(date);

            dailyRunTime.setEndTime(now);
            // Minutes from this row's start to now, e.g. a start at 08:00 and an update at
            // 10:29:40 give 149.67, stored as 150.
            dailyRunTime.setRunTimeInMins(getDiffInMins(dailyRunTime.getStartTime(), dailyRunTime.getEndTime()));

            dailyRunTimeDAO.update(dailyRunTime);

        }
    }

    @Scheduled(cron = "${runPurgeDailyRunTimeUpdateCron}")
    public void runPurgeDailyRunTimeUpdate() {
        if (!Restarter.shuttingDown) {
            // Default cutoff is now minus the configured number of days; the active-hours branch
            // below replaces it.
            Date targetDate = DateUtils.addDays(new Date(), -orchestratorConfiguration.getPurgeDataThresholdInDays());
            long totalRunTimeInMins;
            // In active-hours mode the cutoff becomes the oldest stored date, and a purge happens
            // only when the summed minutes reach the hour threshold, e.g. 100 hours needs at least
            // 6000 minutes.
            if (purgeBasedOnActiveHrs) {
                totalRunTimeInMins = dailyRunTimeDAO.getTotalRunTime();
                targetDate = dailyRunTimeDAO.getOldest();
                if (totalRunTimeInMins >= purgeThresholdInHrs * 60) {
                    int numOfRecordsPurged = dailyRunTimeDAO.purgeDailyRunTime(targetDate);
                    LOG.info("runPurgeDailyRunTimeUpdate numOfRecordsPurged={}", numOfRecordsPurged);
                }
            } else {
                // Truncated to midnight so the cutoff falls on a whole-day boundary.
                int numOfRecordsPurged = dailyRunTimeDAO.purgeDailyRunTime(DateUtils.truncate(targetDate, Calendar.DATE));
                LOG.info("else runPurgeDailyRunTimeUpdate numOfRecordsPurged={}", numOfRecordsPurged);
            }
            // The script gets the cutoff as yyyy-MM-dd in both modes, including active-hours runs
            // where nothing was purged.
            StringBuilder response = new StringBuilder("");
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                CmdRunner.doTask(orchestratorConfiguration.getRestartScriptLocation(), "touchPurgeDate " + sdf.format(targetDate), response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rounds the millisecond gap to the nearest whole minute: 90 seconds is 90000 ms, or 1.5
     * minutes, which Math.round returns as 2.
     */
    private static int getDiffInMins(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        double diffInMins = diff * 1.0 / (60 * 1000);
        return (int) Math.round(diffInMins);
    }

    /**
     * Prints getDiffInMins for a 90-second gap, which is 2.
     */
    public static void main(String[] args) {
        Date start = new Date();
        Date end = DateUtils.addSeconds(new Date(), 90);
        int diffInMins = getDiffInMins(start, end);
        System.out.println(diffInMins);
    }

}
