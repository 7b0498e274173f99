package com.lorlevio.server.bl;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.communicator.dao.dataForServer.MediaUploadQueuerDAO;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataForServer.entity.files.MediaUploadQueEntity;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.communicator.purge.file.FilePurgeQueueDAO;
import com.lorlevio.communicator.purge.file.FilePurgeQueueEntity;
import com.lorlevio.server.transientEntity.AlertRequestEntity;
import com.lorlevio.server.transientEntity.AlertResponseEntity;
import com.lorlevio.server.transientEntity.DriverMonitorSystemEventEntity;
import com.lorlevio.server.transientEntity.EventListEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed service that answers alert, media and driver-monitoring queries, adding media
 * file paths to each event it returns.
 */
@Component public class DataBL{

    private static final Logger LOG = LoggerFactory.getLogger(DataBL.class);

    @Autowired
    private AlertDAO alertDAO;

    @Autowired
    private MediaUploadQueuerDAO mediaUploadQueuerDAO;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private FilePurgeQueueDAO filePurgeQueueDAO;

    /**
     * Get current system timezone
     * @return Current system timezone ID
     */
    private String getCurrentSystemTimezone() {
        // This is the JVM default zone. Request times are converted into it, and device times are
        // converted out of it.
        return TimeZone.getDefault().getID();
    }
    
    /**
     * Validate if a timezone is valid
     * @param timezone Timezone ID to validate
     * @return true if timezone is valid, false otherwise
     */
    private boolean isValidTimezone(String timezone) {
        // Null or blank IDs are rejected before lookup. Non-blank IDs are looked up exactly as
        // given, untrimmed, so " UTC" is also rejected.
        if (timezone == null || timezone.trim().isEmpty()) {
            return false;
        }
        
        try {
            // Try to get the TimeZone
            TimeZone tz = TimeZone.getTimeZone(timezone);
            
            // Check if it's a valid timezone by comparing with available timezones
            // TimeZone.getTimeZone() doesn't throw exception for invalid IDs, it returns GMT
            // So we need to check if the returned timezone ID matches what we requested
            String returnedId = tz.getID();
            // Matching is exact and case-sensitive, so "utc" fails. A custom offset passes only in
            // the form TimeZone normalises it to: "GMT+05:30" passes, "GMT+5:30" does not.
            return returnedId.equals(timezone) || Arrays.asList(TimeZone.getAvailableIDs()).contains(timezone);
        } catch (Exception e) {
            LOG.warn("Invalid timezone provided: {}", timezone);
            return false;
        }
    }
    
    /**
     * Get common timezone examples for error messages
     * @return String with common timezone examples
     */
    private String getCommonTimezoneExamples() {
        return "Common timezone examples: 'UTC', 'America/New_York', 'Europe/London', 'Asia/Tokyo', 'Asia/Kolkata', 'America/Los_Angeles', 'Europe/Paris'";
    }
    
    /**
     * Convert a date from one timezone to another
     * @param date The date to convert
     * @param fromTimezone Source timezone ID
     * @param toTimezone Target timezone ID
     * @return Converted date
     */
    private Date convertTimezone(Date date, String fromTimezone, String toTimezone) {
        // A null argument, or identical source and target IDs, returns the same Date object
        // without any shifting.
        if (date == null || fromTimezone == null || toTimezone == null || fromTimezone.equals(toTimezone)) {
            return date;
        }
        
        try {
            // Create calendar with source timezone
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.setTimeZone(TimeZone.getTimeZone(fromTimezone));
            
            // Create target timezone calendar
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTimeZone(TimeZone.getTimeZone(toTimezone));
            
            // Copy all time components (year, month, day, hour, minute, second, millisecond)
            targetCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            targetCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            targetCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            targetCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            targetCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            targetCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
            targetCalendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
            
            // Remove the source offset to get UTC, then apply the target offset
            long utcTime = date.getTime() - TimeZone.getTimeZone(fromTimezone).getOffset(date.getTime());
            // Each offset is read at its own instant, so daylight saving is applied separately for
            // each zone. Example: from Asia/Kolkata (+5:30) to UTC, 12:00:00.000 becomes
            // 06:30:00.000; the reverse direction adds the 5:30 back.
            long targetTime = utcTime + TimeZone.getTimeZone(toTimezone).getOffset(utcTime);
            
            return new Date(targetTime);
            
        } catch (Exception e) {
            // Any failure is logged and swallowed. The caller then gets the unshifted date and
            // cannot tell a failure from a no-op.
            LOG.warn("Error converting timezone from {} to {}: {}", fromTimezone, toTimezone, e.getMessage());
            return date; // Return original date if conversion fails
        }
    }
    
    /**
     * Convert startTime and endTime in AlertRequestEntity from provided timezone to current system timezone
     * @param alertRequestEntity The request entity to process
     */
    private void convertRequestTimesToCurrentTimezone(AlertRequestEntity alertRequestEntity) {
        // Mutates the request in place. getLatestEvents relies on startTime and endTime already
        // being in system time before its DAO calls.
        String currentTimezone = getCurrentSystemTimezone();
        
        // If no timezone is provided, assume times are already in current timezone
        if (alertRequestEntity.getTimezone() == null || alertRequestEntity.getTimezone().isEmpty()) {
            return;
        }
        
        // Validate the provided timezone
        if (!isValidTimezone(alertRequestEntity.getTimezone())) {
            LOG.error("Invalid timezone validation failed for: {}", alertRequestEntity.getTimezone());
            // Nothing in this class catches this, so an unknown ID aborts getLatestEvents before
            // any count or fetch runs.
            throw new IllegalArgumentException("Invalid timezone provided: '" + alertRequestEntity.getTimezone() + "'. " + getCommonTimezoneExamples());
        }
        
        LOG.debug("Timezone validation passed for: {}", alertRequestEntity.getTimezone());
        
        // If already in current timezone, no conversion needed
        if (currentTimezone.equals(alertRequestEntity.getTimezone())) {
            // The comparison is by exact ID string. Two different IDs with the same offset still
            // go through conversion.
            return;
        }
        
        // Convert startTime if provided
        if (alertRequestEntity.getStartTime() != null) {
            Date convertedStartTime = convertTimezone(
                alertRequestEntity.getStartTime(), 
                alertRequestEntity.getTimezone(), 
                currentTimezone
            );
            alertRequestEntity.setStartTime(convertedStartTime);
            LOG.debug("Converted startTime from {} to {}: {}", 
                alertRequestEntity.getTimezone(), currentTimezone, convertedStartTime);
        }
        
        // Convert endTime if provided
        if (alertRequestEntity.getEndTime() != null) {
            Date convertedEndTime = convertTimezone(
                alertRequestEntity.getEndTime(), 
                alertRequestEntity.getTimezone(), 
                currentTimezone
            );
            alertRequestEntity.setEndTime(convertedEndTime);
            LOG.debug("Converted endTime from {} to {}: {}", 
                alertRequestEntity.getTimezone(), currentTimezone, convertedEndTime);
        }
    }

    /**
     * It returns alerts from DB as per given criteria
     *
     * @param flagType Flag type (true,false)
     * @param alertType Alert type as per enum AlertType
     * @param start start value of pageable
     * @param count count value of pageable
     * @return List of alerts available in DB as per given flag, alert type, startTime, endTime, start and count value
     */
    public EventListEntity getAlerts(Boolean flagType, String alertType, Date startTime, Date endTime, int start, int count)
    {  
        LOG.info("{} {} {} {} {} {}",flagType,alertType,startTime,endTime,start,count);
        // The count ignores start and count, so numFound is the total number of matches while the
        // list holds only one page.
        int numFound = alertDAO.getAlertsCount(flagType,alertType,startTime,endTime);
        List list = alertDAO.getAlerts(flagType,alertType,startTime,endTime,start,count);

        EventListEntity eventListEntity = new EventListEntity();
        eventListEntity.setNumFound(numFound);
        eventListEntity.setList(list);
        return eventListEntity;
    }


    /**
     * It returns media from DB as per given criteria
     *
     * @param fileType Media type as per enum FileType
     * @param fromDate Start date
     * @param toDate   End date
     * @param start start value of pageable
     * @param count count value of pageable
     * @return List of Media available in DB as per given file type, fromDate , toDate , start and count value
     */
    public EventListEntity getMedia(FileType fileType, Date fromDate, Date toDate, int start, int count)
    {  
        LOG.info("{} {} {} {} {}" ,fileType, fromDate, toDate, start, count);

        // As in getAlerts, numFound is the full match count and the list is just the requested
        // page.
        int numFound = mediaUploadQueuerDAO.getMediaCount(fileType, fromDate, toDate);
        List list = mediaUploadQueuerDAO.getMedia(fileType, fromDate, toDate, start, count);

        EventListEntity eventListEntity = new EventListEntity();
        eventListEntity.setNumFound(numFound);
        eventListEntity.setList(list);
        return eventListEntity;
    }


    /**
     * It returns alerts from DB as per given criteria
     *
     * @param alertRequestEntity Container to get request parameters along with timezone
     * @return List of events matching the request, each with its burst image url when available
     */
    public EventListEntity getLatestEvents(AlertRequestEntity alertRequestEntity)
    {  
        LOG.debug("{}",alertRequestEntity);
        
        // Log current system timezone for reference
        String currentSystemTimezone = getCurrentSystemTimezone();
        LOG.debug("Current system timezone: {}", currentSystemTimezone);
        
        // Convert startTime and endTime from provided timezone to current system timezone
        convertRequestTimesToCurrentTimezone(alertRequestEntity);

        List<AlertEntity> alerts = null;
        EventListEntity eventListEntity = new EventListEntity();

        // The timezone conversion above must run before both the count and the fetch, so that both
        // use the same window.
        int numFound = alertDAO.getEventsCount(alertRequestEntity);
        eventListEntity.setNumFound(numFound);
        alerts = alertDAO.getEvents(alertRequestEntity);

        // When nothing matches, numFound is still set but no list is attached to the result.
        if(alerts!=null && alerts.size()>0)
        {  
            List<AlertResponseEntity> alertResponseEntities = new ArrayList<>(alerts.size()); 
            for(AlertEntity alertEntity : alerts)
            {  
                AlertResponseEntity alertResponseEntity = new AlertResponseEntity();
                
                // Preserve original device time
                Date originalDeviceTime = alertEntity.getDeviceTime();

                // The response holds this same AlertEntity, so the deviceTime change below is what
                // the caller sees.
                alertResponseEntity.setAlertEntity(alertEntity);

                // Convert device time to the user's requested timezone
                String currentTimezone = getCurrentSystemTimezone();
                // This is the reverse of the request conversion: system time back to the caller's
                // zone. It is skipped under the same conditions that skipped the request
                // conversion.
                if (alertRequestEntity.getTimezone() != null && !alertRequestEntity.getTimezone().isEmpty() && 
                    !currentTimezone.equals(alertRequestEntity.getTimezone())) {
                    Date convertedDeviceTime = convertTimezone(originalDeviceTime, currentTimezone, alertRequestEntity.getTimezone());
                    alertEntity.setDeviceTime(convertedDeviceTime);
                    LOG.debug("Converted deviceTime from {} to {}: {} -> {}", 
                        currentTimezone, alertRequestEntity.getTimezone(), originalDeviceTime, convertedDeviceTime);
                }

                // From mediaUploadQue Table
                List<MediaUploadQueEntity> mediaList = mediaUploadQueuerDAO.getMediaUploadQueItem(originalDeviceTime);
                // The media lookup must use the unconverted device time. That is why it was saved
                // before deviceTime was overwritten.
                for(MediaUploadQueEntity media : mediaList)
                {  
                    // Only media whose event-ID list contains this alert count. The break makes
                    // the first match win.
                    if(media.getEventIds()!=null && media.getEventIds().contains(alertEntity.getAlertId()))
                    {  
                        String mediaFileName = media.getFileName();
                        File remoteFile = new File(mediaFileName);
                        // If the recorded path no longer exists, the purge queue is searched by
                        // bare file name for the file's current directory.
                        if(!remoteFile.exists())
                        {  
                            // IOUtils.DIR_SEPARATOR is the platform separator. "/data/media/a.jpg"
                            // yields "a.jpg". A name with no separator gives lastIndexOf -1, so
                            // the whole name is kept.
                            String fileName = mediaFileName.substring(mediaFileName.lastIndexOf(IOUtils.DIR_SEPARATOR)+1, mediaFileName.length());
                            FilePurgeQueueEntity filePurgeQueueEntity = filePurgeQueueDAO.getFilePurgeQueue(fileName);
                            if(filePurgeQueueEntity!=null)
                            {  
                                // Without a purge-queue entry, the missing original path is
                                // returned unchanged.
                                mediaFileName = FilenameUtils.concat(filePurgeQueueEntity.getFileDirPath(), fileName);
                            }
                        }

                        alertResponseEntity.setBurstImgUrl(mediaFileName);
                        break;
                    }
                }

                alertResponseEntities.add(alertResponseEntity);
            }
            eventListEntity.setList(alertResponseEntities);
        }

        return eventListEntity;
    }

    /**
     * Returns null, not an empty list, when no alerts match. There is no total count here, only
     * the requested page.
     */
    public List<DriverMonitorSystemEventEntity> getLatestDMSEvents(Boolean flagType, String alertType, Date startTime,Date endTime, int start, int count)
    {  
        LOG.info("{} {} {} {} {} {}", flagType, alertType, startTime,endTime,start,count);

        List<DriverMonitorSystemEventEntity> dmsEvents = null;
        List<AlertEntity> alerts = alertDAO.getAlerts(flagType, alertType, startTime,endTime,start, count);

        if(alerts!=null && alerts.size()>0)
        {  
            dmsEvents = new ArrayList<>(alerts.size()); 
            for(AlertEntity alertEntity : alerts)
            {  
                DriverMonitorSystemEventEntity driverMonitorSystemEventEntity = new DriverMonitorSystemEventEntity();
                driverMonitorSystemEventEntity.setTimestamp(alertEntity.getDeviceTime());

                // From mediaUploadQue Table
                List<MediaUploadQueEntity> mediaList = mediaUploadQueuerDAO.getMediaUploadQueItem(alertEntity.getDeviceTime());
                for(MediaUploadQueEntity media : mediaList)
                {  
                    // Unlike getLatestEvents, media is matched by the alert ID appearing in the
                    // file name, not by an event-ID list.
                    if(media.getFileName().contains(alertEntity.getAlertId()))
                    {  
                        String mediaFileName = media.getFileName();
                        File remoteFile = new File(mediaFileName);
                        if(!remoteFile.exists())
                        {  
                            String fileName = mediaFileName.substring(mediaFileName.lastIndexOf(IOUtils.DIR_SEPARATOR)+1, mediaFileName.length());
                            FilePurgeQueueEntity filePurgeQueueEntity = filePurgeQueueDAO.getFilePurgeQueue(fileName);
                            if(filePurgeQueueEntity!=null)
                            {  
                                mediaFileName = FilenameUtils.concat(filePurgeQueueEntity.getFileDirPath(), fileName);
                            }
                        }

                        driverMonitorSystemEventEntity.setBurstImgUrl(mediaFileName);
                        break;
                    }
                }

                Map<String, Object> sensorReading = alertEntity.getSensorReadingMap();
                // Only readings whose eventDataType mentions driverMonitorSystemSensorReading get
                // DMS fields. Other alerts still produce an entry, with only timestamp and image
                // URL set.
                if(sensorReading.get("eventDataType").toString().contains("driverMonitorSystemSensorReading"))
                {  
                    boolean fd = false;
                    boolean gaze = false;
                    boolean head = false;
                    boolean yawn = false;
                    boolean yaw  = false;
                    boolean pitch = false; 
                    // Defaults for keys that are absent: -1 for each angle, 0 for personId, false
                    // for every flag.
                    float yaw_value = -1;
                    float pitch_value = -1;
                    float roll_value = -1;
                    int personId = 0;
                    if(sensorReading.get("fd")!=null)
                    {  
                        // Flag entries are cast directly, so they must be Boolean objects. Numeric
                        // entries below go through toString, so either numbers or numeric strings
                        // are accepted.
                        fd = (Boolean) sensorReading.get("fd");
                    }
                    if(sensorReading.get("gaze")!=null)
                    {  
                        gaze = (Boolean) sensorReading.get("gaze");
                    }
                    if(sensorReading.get("head")!=null)
                    {  
                        head = (Boolean) sensorReading.get("head");
                    }
                    if(sensorReading.get("yawn")!=null)
                    {  
                        yawn = (Boolean) sensorReading.get("yawn");
                    }
                    if(sensorReading.get("yaw")!=null)
                    {  
                        yaw = (Boolean) sensorReading.get("yaw");
                    }
                    if(sensorReading.get("pitch")!=null)
                    {  
                        pitch = (Boolean) sensorReading.get("pitch");
                    }
                    if(sensorReading.get("yaw_value")!=null)
                    {  
                        yaw_value = Float.parseFloat(sensorReading.get("yaw_value").toString());
                    }
                    if(sensorReading.get("pitch_value")!=null)
                    {  
                        pitch_value = Float.parseFloat(sensorReading.get("pitch_value").toString());
                    }
                    if(sensorReading.get("roll_value")!=null)
                    {  
                        roll_value = Float.parseFloat(sensorReading.get("roll_value").toString());
                    }
                    if(sensorReading.get("personId")!=null)
                    {  
                        personId = Integer.parseInt(sensorReading.get("personId").toString());
                    }
                    driverMonitorSystemEventEntity.setFd(fd);
                    driverMonitorSystemEventEntity.setGaze(gaze);
                    driverMonitorSystemEventEntity.setHead(head);
                    driverMonitorSystemEventEntity.setYawn(yawn);
                    driverMonitorSystemEventEntity.setYaw(yaw);
                    driverMonitorSystemEventEntity.setPitch(pitch);
                    driverMonitorSystemEventEntity.setYawValue(yaw_value);
                    driverMonitorSystemEventEntity.setPitchValue(pitch_value);
                    driverMonitorSystemEventEntity.setRollValue(roll_value);
                    driverMonitorSystemEventEntity.setPersonId(personId);
                }
                
                dmsEvents.add(driverMonitorSystemEventEntity);
            }
        }
        return dmsEvents;
    }

    
   
}
