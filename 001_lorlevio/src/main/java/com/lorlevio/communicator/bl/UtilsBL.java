/*
 * Works out how many days of video synopsis to keep for one sensor. It lists the date-named
 * folders under the sensor's synopsis directory, sorts them newest first, and adds up their file
 * counts until the total passes a limit derived from purgeThresholdInHrs. The age in whole days of
 * the folder that crosses the limit is returned, or 365 when the limit is never passed.
 */
package com.lorlevio.communicator.bl;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class UtilsBL {
    private static final Logger LOG = LoggerFactory.getLogger(UtilsBL.class);

    /**
     * Injected from the purgeThresholdInHrs property and turned into the file limit as hours*60*2.
     */
    @Value("${purgeThresholdInHrs}")
    private int purgeThresholdInHrs;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;


    public int getHourlyPurgeThresholdInDays(String sensor, int sensorSerialNum) {
        // The layout is
        // <mediaFromSensorBaseDir>/<sensor>/<serial>/<videoSynopsisDir>/<yyyy-MM-dd>/files.
        String dirPath = orchestratorConfiguration.getMediaFromSensorBaseDir() + IOUtils.DIR_SEPARATOR + sensor + IOUtils.DIR_SEPARATOR + sensorSerialNum + IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getVideoSynopsisDir();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //list all directories
        String filenames[] = new File(dirPath).list();
        List<Date> dirList = new ArrayList<Date>();
        // list returns null when dirPath is missing or not a directory, leaving dirList empty and
        // the result at 365.
        if (filenames != null) {
            for (String filename : filenames) {
                Date dateDir = null;
                // Names that do not parse as a date have their stack trace printed and are
                // skipped.
                try {
                    dateDir = sdf.parse(filename);
                    dirList.add(dateDir);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // sort in descending order
        Collections.sort(dirList, Collections.reverseOrder());

        int totalNumOfFiles = 0;
        // For example, 24 hours gives 24*60*2 = 2880 files, which is two files per minute.
        int maxNumOfFiles = purgeThresholdInHrs * 60 * 2;
        int defaultPurgeDaysThreshold = 365; // used when the file limit is never exceeded
        for (Date dtDir : dirList) {
            //get files pertaining to this day only
            String dtDirPath = dirPath + IOUtils.DIR_SEPARATOR + sdf.format(dtDir);
            String[] list = new File(dtDirPath).list();
            // A dated entry that cannot be listed adds nothing to the total.
            if (list != null) {
                totalNumOfFiles += list.length;
            }
            if (totalNumOfFiles > maxNumOfFiles) {
                long nowMillis = new Date().getTime();
                long dirMillis = dtDir.getTime();
                long ageMillis = nowMillis - dirMillis;
                // Whole days from the folder's local midnight to now, truncated: a folder dated
                // two days ago, checked at 10:00, is 58 hours old and gives 2. The divisor
                // 86400*1000 fits in an int.
                defaultPurgeDaysThreshold = (int) (ageMillis / (86400 * 1000));
                break;
            }
        }
        LOG.info("fullVideoPurgeDaysThreshold={}", defaultPurgeDaysThreshold);
        return defaultPurgeDaysThreshold;
    }

}
