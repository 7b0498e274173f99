/*
 * Turns each BLE scanner message into visitor, staff or asset records: every detected tag is
 * matched against visitor entries, staff tags and asset tags loaded fresh from their DAOs, and the
 * first tracker whose instrument config is enabled and that knows the tag handles it. Per-tag
 * throttling and visitor visit timing live in static maps, so they are shared by every call and
 * every instance and survive between messages. Each emitted record is an AlertEntity that is
 * stored through alertDAO before it goes to the ML client. Alerts (stranger, overstay, asset
 * movement) also send a burst command to the local camera, while detection events (visitor, staff)
 * do not.
 */
package com.lorlevio.complexEvent.handler;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.AssetTagDAO;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.StaffTagDAO;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.VisitorEntryDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataPersistent.bleTag.AssetTagEntity;
import com.lorlevio.communicator.dataPersistent.bleTag.StaffTagEntity;
import com.lorlevio.communicator.dataPersistent.bleTag.VisitorEntryEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceCK;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.Polygon;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.complexEvent.BurstRequestUtilsBL;
import com.lorlevio.complexEvent.entity.BLEScannerOutEntity;
import com.lorlevio.complexEvent.entity.BLETag;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.fn.Consumer;

/**
 * A reactor Consumer: accept receives each event and reads the scanner output from its payload.
 */
@Service
public class BLEEventHandler implements Consumer<Event<BLEScannerOutEntity>> {
    private static final Logger LOG = LoggerFactory.getLogger(BLEEventHandler.class);
    /**
     * These instrument names serve three purposes: the instrument key in the config lookup, the
     * instrument field of each record, and the middle part of each record id.
     */
    public static final String INSTRUMENT_VISITOR_TRACKER = "VisitorTracker";
    public static final String INSTRUMENT_STAFF_TRACKER = "StaffTracker";
    public static final String INSTRUMENT_ASSET_TRACKER = "AssetTracker";
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, the idle gap after which a visitor's first-detection time is
     * dropped.
     */
    private static final long HR_IN_MS = 1000 * 60 * 60;
    /**
     * Holds the time of the last emitted record per tag id. The three trackers share it, so a tag
     * has a single throttle timestamp whichever branch wrote it.
     */
    private static HashMap<String, Date> tagIdLastEventOrAlertLogTimeMap = new HashMap<>(1);

    /**
     * Start of a visitor tag's current visit. It is reset when the tag reappears after a gap
     * longer than the visitor logging frequency, and removed after an hour without sightings.
     */
    private static HashMap<String, Date> visitorTagIdFirstDetectionTimeMap = new HashMap<>(1);
    /**
     * Time of the most recent sighting per visitor tag, written on every visitor sighting, even
     * when output is throttled. The expiry pass reads it.
     */
    private static HashMap<String, Date> visitorTagIdLatestDetectionTimeMap = new HashMap<>(1);

    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;

    @Autowired
    private VisitorEntryDAO visitorEntryDAO;

    @Autowired
    private StaffTagDAO staffTagDAO;

    @Autowired
    private AssetTagDAO assetTagDAO;

    /**
     * Supplies the device whose zone is checked against visitor target zones and whose id,
     * description and zone are copied into every record.
     */
    @Autowired
    private DeviceBL deviceBL;

    /**
     * The current device sensitivity both selects the config branch and is stored as the device
     * state of every record.
     */
    @Autowired
    private ApplicationState applicationState;

    @Autowired
    private AlertDAO alertDAO;

    /**
     * Used only by the two alert senders to build and send the camera burst command.
     */
    @Autowired
    private BurstRequestUtilsBL burstRequestUtilsBL;

    @Autowired
    private MLClient mlClient;

    /**
     * Looks up the BLEScanner config row for serial number 0 and the given instrument. It returns
     * null when the row is missing or disabled, there are no polygons, the first polygon has no
     * config, no sensitivity is set, or no entry exists for that sensitivity. accept treats null
     * as "tracker off" and falls through to the next tracker.
     */
    public Map<String, Object> getInstrumentConfig(String bleInstrument) {
        // InstrumentConfig
        InstrumentConfigDeviceCK instrumentConfigDeviceCK = new InstrumentConfigDeviceCK();
        instrumentConfigDeviceCK.setSensor("BLEScanner");
        instrumentConfigDeviceCK.setSensorSerialNum(0);
        instrumentConfigDeviceCK.setInstrument(bleInstrument);
        InstrumentConfigDeviceEntity instrumentConfigDeviceEntity = instrumentConfigDeviceDAO.findById(instrumentConfigDeviceCK);
        if (instrumentConfigDeviceEntity == null || instrumentConfigDeviceEntity.isEnabled() == false) {
            return null;
        } else {
            List<Polygon> polygons = instrumentConfigDeviceEntity.getPolygons();
            if (polygons != null && polygons.size() > 0) {
                // Only the first polygon's config is consulted, and any further polygons are
                // ignored.
                Map<String, Object> instrumentConfig = polygons.get(0).getInstrumentConfig();
                if (instrumentConfig == null) {
                    return null;
                }
                if (applicationState.getCurrentDeviceSensitivity() == null) {
                    return null;
                }
                // The sensitivity's toString value is the map key, so config entries must be keyed
                // by exactly that string.
                String deviceSensitivity = applicationState.getCurrentDeviceSensitivity().toString();
                Object dsConfig = instrumentConfig.get(deviceSensitivity);
                // The value must itself be a map. Any other type throws ClassCastException here.
                return dsConfig != null ? (Map<String, Object>) dsConfig : null;
            } else {
                return null;
            }
        }
    }

    /**
     * Builds tagId → visitor entry from all rows. If two rows share a tag id, the later one in
     * findAll order wins. It is rebuilt on every message, so table changes apply from the next
     * scan.
     */
    public Map<String, VisitorEntryEntity> getTagIdVisitorDetailsMap() {
        List<VisitorEntryEntity> visitorEntryEntityList = visitorEntryDAO.findAll();
        Map<String, VisitorEntryEntity> tagIdVisitorInfoMap = new HashMap<>(visitorEntryEntityList.size());
        for (VisitorEntryEntity visitorEntryEntity : visitorEntryEntityList) {
            tagIdVisitorInfoMap.put(visitorEntryEntity.getTagId(), visitorEntryEntity);
        }
        return tagIdVisitorInfoMap;
    }

    /**
     * Values are staff names only. A tag whose name is null looks the same to accept as an unknown
     * tag and falls through to the asset check.
     */
    public Map<String, String> getTagIdStaffNameMap() {
        List<StaffTagEntity> staffTagEntityList = staffTagDAO.findAll();
        Map<String, String> tagIdStaffNameMap = new HashMap<>(staffTagEntityList.size());
        for (StaffTagEntity staffTagEntity : staffTagEntityList) {
            tagIdStaffNameMap.put(staffTagEntity.getTagId(), staffTagEntity.getStaffName());
        }
        return tagIdStaffNameMap;
    }

    /**
     * Builds tagId → asset entity with the same last-row-wins rule as the visitor and staff maps.
     */
    public Map<String, AssetTagEntity> getTagIdAssetInfoMap() {
        List<AssetTagEntity> assetTagEntityList = assetTagDAO.findAll();
        Map<String, AssetTagEntity> tagIdAssetInfoMap = new HashMap<>(assetTagEntityList.size());
        for (AssetTagEntity assetTagEntity : assetTagEntityList) {
            tagIdAssetInfoMap.put(assetTagEntity.getTagId(), assetTagEntity);
        }
        return tagIdAssetInfoMap;
    }

    /**
     * Walks the latest-sighting map and drops the first-detection time of each tag not seen for
     * over an hour, so its next sighting starts a new visit. Example: last seen 3,600,001 ms ago
     * gives 3,600,001 > 3,600,000, so the entry is removed. At exactly 3,600,000 ms it is kept.
     */
    private void expireVisitorTagIdFirstAndLatestDetectionTime() {
        for (Map.Entry<String, Date> tagIdTime : visitorTagIdLatestDetectionTimeMap.entrySet()) {
            Date latestDetectionTime = tagIdTime.getValue();
            if ((new Date().getTime() - latestDetectionTime.getTime()) > HR_IN_MS) {
                // It removes from the other map, not the one being iterated, so the loop is not
                // disturbed.
                visitorTagIdFirstDetectionTimeMap.remove(tagIdTime.getKey());
            }
        }
    }

    // Update visitorTagIdFirstAndLatestDetectionTime
    private Date updateVisitorTagIdFirstAndLatestDetectionTime(String visitorTagId, long timeInms) {
        // visitorTagIdFirstDetectionTimeMap
        if (visitorTagIdFirstDetectionTimeMap.get(visitorTagId) == null) {
            // A tag with no first-detection time, either new or just expired, starts its visit at
            // the current time.
            visitorTagIdFirstDetectionTimeMap.put(visitorTagId, new Date());
        }

        // visitorTagIdLatestDetectionTimeMap
        if (visitorTagIdLatestDetectionTimeMap.get(visitorTagId) != null) {
            Date latestDetectionTime = visitorTagIdLatestDetectionTimeMap.get(visitorTagId);
            // A gap since the previous sighting longer than timeInms (the visitor logging
            // frequency) also restarts the visit. Example: frequency 60,000, previous sighting
            // 90,000 ms ago, so the first-detection time is reset to now. At 30,000 ms ago it is
            // kept.
            if ((new Date().getTime() - latestDetectionTime.getTime()) > timeInms) {
                visitorTagIdFirstDetectionTimeMap.put(visitorTagId, new Date());
            }
        }
        // Update latest detection time
        visitorTagIdLatestDetectionTimeMap.put(visitorTagId, new Date());
        // The latest time is written before returning, so the next call measures its gap from this
        // sighting. The returned first-detection time goes into the visitor payloads.
        return visitorTagIdFirstDetectionTimeMap.get(visitorTagId);
    }

    /**
     * Per message: expire stale visits, then load the device, the three lookup maps and the three
     * configs once, then classify each tag. For each tag the order is visitor, then staff, then
     * asset.
     */
    @Override
    public void accept(Event<BLEScannerOutEntity> bleScannerOutEntityEvent) {
        BLEScannerOutEntity bleScannerOutEntity = bleScannerOutEntityEvent.getData();
        LOG.debug("{}", bleScannerOutEntity);

        List<BLETag> bleTagList = bleScannerOutEntity.getBleTags();

        // Expire visitorTagIdFirstAndLatestDetectionTime
        this.expireVisitorTagIdFirstAndLatestDetectionTime();

        // get DeviceId, Device Description and zone
        DeviceEntity deviceEntity = this.deviceBL.getDevice();

        // TagIdVisitorDetailsMap
        Map<String, VisitorEntryEntity> tagIdVisitorDetailsMap = getTagIdVisitorDetailsMap();

        // VisitorTracker InstrumentConfig
        Map<String, Object> visitorTrackerInstrumentConfig = getInstrumentConfig(BLEEventHandler.INSTRUMENT_VISITOR_TRACKER);

        // TagIdStaffNameMap
        Map<String, String> tagIdStaffNameMap = getTagIdStaffNameMap();

        // StaffTracker InstrumentConfig
        Map<String, Object> staffTrackerInstrumentConfig = getInstrumentConfig(BLEEventHandler.INSTRUMENT_STAFF_TRACKER);

        // tagIdAssetDetailsMap
        Map<String, AssetTagEntity> tagIdAssetInfoMap = getTagIdAssetInfoMap();

        // Asset Tracker InstrumentConfig
        Map<String, Object> assetTrackerInstrumentConfig = getInstrumentConfig(BLEEventHandler.INSTRUMENT_ASSET_TRACKER);

        // Iterate through each tag
        for (BLETag bleTag : bleTagList) {
            // Get the last event or alert log time for eventLoggingFrequencyInms
            Date lastEventOrAlertLogTimeForTagId = BLEEventHandler.tagIdLastEventOrAlertLogTimeMap.get(bleTag.getTagId());
            // This value is read once, before branching, and every branch compares against the
            // same shared timestamp.
            LOG.info("tagId={},bleTag={},lastEventOrAlertLogTimeForTagId={}", bleTag.getTagId(), bleTag, lastEventOrAlertLogTimeForTagId);

            // Find Visitor from the TagId
            VisitorEntryEntity visitorEntry = tagIdVisitorDetailsMap.get(bleTag.getTagId());

            // The visitor branch wins only when the visitor config is enabled and the tag is a
            // visitor. Otherwise the tag falls to staff, even if it is a known visitor.
            if (visitorTrackerInstrumentConfig != null && visitorEntry != null) {
                // Get eventLoggingFrequencyInms for Visitor Tracker
                int eventLoggingFrequencyInms = (int) visitorTrackerInstrumentConfig.get("eventLoggingFrequencyInms");
                // Get alertType_Overstay for Visitor Tracker
                String alertType_Overstay = (String) visitorTrackerInstrumentConfig.get("alertType_Overstay");
                // Get alertType_Stranger for Visitor Tracker
                String alertType_Stranger = (String) visitorTrackerInstrumentConfig.get("alertType_Stranger");
                // Get alertType_VisitorDetected for Visitor Tracker
                String alertType_VisitorDetected = (String) visitorTrackerInstrumentConfig.get("alertType_VisitorDetected");
                // Update the visitor tag id first and latest detection time
                Date firstDetectionTime = this.updateVisitorTagIdFirstAndLatestDetectionTime(bleTag.getTagId(), eventLoggingFrequencyInms);

                // Emits only if the tag was never logged or its last record is older than the
                // frequency. Example: frequency 60,000, last record 45,000 ms ago, so it is
                // skipped. At 61,000 ms ago a record is emitted.
                if (lastEventOrAlertLogTimeForTagId == null || (lastEventOrAlertLogTimeForTagId.getTime() < (new Date().getTime() - eventLoggingFrequencyInms))) {
                    LOG.debug("tagId={},bleTag={},visitorEntry={}", bleTag.getTagId(), bleTag, visitorEntry);
                    // A visitor seen in a zone outside their target zones produces a stranger
                    // alert. The overstay check is not reached in that case.
                    if (visitorEntry.getTargetZones().contains(deviceEntity.getZone()) == false) {
                        // Send visitor alert for a stranger
                        this.sendVisitorAlert(bleTag, visitorEntry, alertType_Stranger, deviceEntity, firstDetectionTime);
                    } else {
                        // Check overstay
                        Date proposedExitTime = visitorEntry.getProposedExitTime();
                        // Inside a target zone, a proposed exit time already in the past produces
                        // an overstay alert. Otherwise a plain detection event is sent.
                        if (proposedExitTime.getTime() < new Date().getTime()) {
                            // Send visitor alert for overstay
                            this.sendVisitorAlert(bleTag, visitorEntry, alertType_Overstay, deviceEntity, firstDetectionTime);
                        } else {
                            // Send Visitor Event
                            this.sendVisitorEvent(bleTag, visitorEntry, alertType_VisitorDetected, deviceEntity, firstDetectionTime);
                        }
                    }
                    // Update the log time for the tag id
                    BLEEventHandler.tagIdLastEventOrAlertLogTimeMap.put(bleTag.getTagId(), new Date());
                }

            } else {
                // This branch is also reached when the visitor config is off, so visitor tags can
                // then be matched as staff or asset.
                String staffName = tagIdStaffNameMap.get(bleTag.getTagId());
                LOG.info("staffName={}", staffName);

                if (staffTrackerInstrumentConfig != null && staffName != null) {
                    // Get eventLoggingFrequencyInms for Staff Tracker
                    int eventLoggingFrequencyInms = (int) staffTrackerInstrumentConfig.get("eventLoggingFrequencyInms");
                    // Get alertType_StaffDetected for Staff Tracker
                    String alertType_StaffDetected = (String) staffTrackerInstrumentConfig.get("alertType_StaffDetected");

                    // Same throttle rule as the visitor branch, against the shared per-tag
                    // timestamp.
                    if (lastEventOrAlertLogTimeForTagId == null || (lastEventOrAlertLogTimeForTagId.getTime() < (new Date().getTime() - eventLoggingFrequencyInms))) {
                        // Send staff event
                        this.sendStaffEvent(bleTag, staffName, alertType_StaffDetected, deviceEntity);
                        // Update the log time for the tag id
                        BLEEventHandler.tagIdLastEventOrAlertLogTimeMap.put(bleTag.getTagId(), new Date());
                    }

                } else {
                    // Checked only when neither the visitor branch nor the staff branch took the
                    // tag.
                    AssetTagEntity assetTagEntity = tagIdAssetInfoMap.get(bleTag.getTagId());
                    LOG.info("assetTagEntity={}", assetTagEntity);

                    if (assetTrackerInstrumentConfig != null && assetTagEntity != null) {
                        // Get eventLoggingFrequencyInms for Asset Tracker
                        int eventLoggingFrequencyInms = (int) assetTrackerInstrumentConfig.get("eventLoggingFrequencyInms");
                        // Get alertType_MovementDetected for Asset Tracker
                        String alertType_MovementDetected = (String) assetTrackerInstrumentConfig.get("alertType_MovementDetected");

                        // Same throttle rule. An unmatched tag, or one whose tracker is off, is
                        // only logged.
                        if (lastEventOrAlertLogTimeForTagId == null || (lastEventOrAlertLogTimeForTagId.getTime() < (new Date().getTime() - eventLoggingFrequencyInms))) {
                            // Send asset alert
                            this.sendAssetAlert(bleTag, assetTagEntity, alertType_MovementDetected, deviceEntity);
                            // Update the log time for the tag id
                            BLEEventHandler.tagIdLastEventOrAlertLogTimeMap.put(bleTag.getTagId(), new Date());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an alert record (alert flag true) and stores it locally first. It then sends the
     * alert to the ML client and the camera burst command inside one try. If createAlert throws,
     * the camera step is skipped. Any exception is logged and not rethrown, so accept goes on with
     * the next tag.
     */
    private void sendVisitorAlert(BLETag bleTag, VisitorEntryEntity visitorEntry, String alertType, DeviceEntity deviceEntity, Date firstDetectionTime) {
        // The id is the sensor, the instrument and the current epoch milliseconds. Example: at
        // 1,000 ms it is "BLEScanner_VisitorTracker_1000".
        String alertId = "BLEScanner_" + BLEEventHandler.INSTRUMENT_VISITOR_TRACKER + "_" + (new Date()).getTime();

        AlertEntity alertEntity = new AlertEntity();
        alertEntity.setAlertId(alertId);
        alertEntity.setAlert(true);
        alertEntity.setSensor("BLEScanner");
        alertEntity.setSensorSerialNum(0);
        alertEntity.setInstrument(BLEEventHandler.INSTRUMENT_VISITOR_TRACKER);
        alertEntity.setDeviceId(deviceEntity.getDeviceId());
        alertEntity.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
        alertEntity.setZone(deviceEntity.getZone());
        alertEntity.setAlertType(alertType);
        // The timestamp is taken at creation here, not from the scanner data.
        alertEntity.setDeviceTime(new Date()); // server's time
        alertEntity.setDeviceState(applicationState.getCurrentDeviceSensitivity());

        // Copies the visit start from the timing maps along with the visitor entry's id, entry
        // time, proposed exit time and name.
        Map<String, Object> visitorTrackerSensorReadingMap = new HashMap<>();
        visitorTrackerSensorReadingMap.put("tagId", bleTag.getTagId());
        visitorTrackerSensorReadingMap.put("firstDetectionTime", firstDetectionTime);
        visitorTrackerSensorReadingMap.put("visitorId", visitorEntry.getVisitorId());
        visitorTrackerSensorReadingMap.put("entryTimeIntoCampus", visitorEntry.getEntryTimeIntoCampus());
        visitorTrackerSensorReadingMap.put("proposedExitTime", visitorEntry.getProposedExitTime());
        visitorTrackerSensorReadingMap.put("visitorName", visitorEntry.getVisitorName());
        alertEntity.setSensorReadingMap(visitorTrackerSensorReadingMap);

        // Storing before the remote calls keeps a local record even when the ML client or camera
        // step fails.
        alertDAO.create(alertEntity);

        // Sending alert entity to ML client
        try {
            mlClient.createAlert(alertEntity);

            // Sending cmdForPhysicalSensor to the local camera
            CmdForPhysicalSensor cmdForPhysicalSensor = burstRequestUtilsBL
                    .getBurstReqCmd(alertId, alertType);
            LOG.info("cmdForPhysicalSensor for Other sensor to send burst req {}", cmdForPhysicalSensor);
            burstRequestUtilsBL.sendCmdToLocalCamera(cmdForPhysicalSensor);

        } catch (Exception e) {
            LOG.error("Error ",e);
        }
    }

    /**
     * Builds a detection event with the same fields as the visitor alert but with the alert flag
     * false, and sends no camera command. Only OrchestratorException is caught, so any other
     * exception from createAlert propagates out of accept and the remaining tags are not
     * processed.
     */
    private void sendVisitorEvent(BLETag bleTag, VisitorEntryEntity visitorEntry, String eventType, DeviceEntity deviceEntity, Date firstDetectionTime) {
        String eventId = "BLEScanner_" + BLEEventHandler.INSTRUMENT_VISITOR_TRACKER + "_" + (new Date()).getTime();

        AlertEntity eventEntityForServer = new AlertEntity();
        eventEntityForServer.setAlertId(eventId);
        eventEntityForServer.setAlert(false);
        eventEntityForServer.setSensor("BLEScanner");
        eventEntityForServer.setSensorSerialNum(0);
        eventEntityForServer.setInstrument(BLEEventHandler.INSTRUMENT_VISITOR_TRACKER);
        eventEntityForServer.setDeviceId(deviceEntity.getDeviceId());
        eventEntityForServer.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
        eventEntityForServer.setZone(deviceEntity.getZone());
        eventEntityForServer.setDeviceTime(new Date());
        eventEntityForServer.setDeviceState(applicationState.getCurrentDeviceSensitivity());

        // For events, the event type is carried in the alertType field.
        eventEntityForServer.setAlertType(eventType);

        Map<String, Object> sensorReadingMap = new HashMap<>();
        sensorReadingMap.put("tagId", bleTag.getTagId());
        sensorReadingMap.put("firstDetectionTime", firstDetectionTime);
        sensorReadingMap.put("visitorId", visitorEntry.getVisitorId());
        sensorReadingMap.put("entryTimeIntoCampus", visitorEntry.getEntryTimeIntoCampus());
        sensorReadingMap.put("proposedExitTime", visitorEntry.getProposedExitTime());
        sensorReadingMap.put("visitorName", visitorEntry.getVisitorName());

        eventEntityForServer.setSensorReadingMap(sensorReadingMap);

        LOG.info("eventEntityForServer {}", eventEntityForServer);
        alertDAO.create(eventEntityForServer);

        // Sending eventEntity to ML client
        try {
            mlClient.createAlert(eventEntityForServer);
        } catch (OrchestratorException e) {
            LOG.error("Error ",e);
        }
    }

    /**
     * Builds a staff detection event (alert flag false) whose payload holds only the tag id and
     * staff name. It has no camera step, and it uses the same store-then-send order and
     * OrchestratorException-only handling as the visitor event.
     */
    private void sendStaffEvent(BLETag bleTag, String staffName, String eventType, DeviceEntity deviceEntity) {
        String eventId = "BLEScanner_" + BLEEventHandler.INSTRUMENT_STAFF_TRACKER + "_" + (new Date()).getTime();

        AlertEntity eventEntityForServer = new AlertEntity();
        eventEntityForServer.setAlertId(eventId);
        eventEntityForServer.setAlert(false);
        eventEntityForServer.setSensor("BLEScanner");
        eventEntityForServer.setSensorSerialNum(0);
        eventEntityForServer.setInstrument(BLEEventHandler.INSTRUMENT_STAFF_TRACKER);
        eventEntityForServer.setDeviceId(deviceEntity.getDeviceId());
        eventEntityForServer.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
        eventEntityForServer.setZone(deviceEntity.getZone());
        eventEntityForServer.setDeviceTime(new Date());
        eventEntityForServer.setDeviceState(applicationState.getCurrentDeviceSensitivity());

        eventEntityForServer.setAlertType(eventType);

        Map<String, Object> sensorReadingMap = new HashMap<>();
        sensorReadingMap.put("tagId", bleTag.getTagId());
        sensorReadingMap.put("staffName", staffName);

        eventEntityForServer.setSensorReadingMap(sensorReadingMap);

        LOG.info("eventEntityForServer {}", eventEntityForServer);
        alertDAO.create(eventEntityForServer);

        // Sending eventEntity to ML client
        try {
            mlClient.createAlert(eventEntityForServer);
        } catch (OrchestratorException e) {
            LOG.error("Error ",e);
        }
    }

    /**
     * Builds an asset alert (alert flag true) whose payload holds the asset name and location
     * description. Like the visitor alert, it is stored, sent to the ML client and followed by a
     * camera burst, with every exception logged and swallowed.
     */
    private void sendAssetAlert(BLETag bleTag, AssetTagEntity assetTagEntity, String alertType, DeviceEntity deviceEntity) {
        String alertId = "BLEScanner_" + BLEEventHandler.INSTRUMENT_ASSET_TRACKER + "_" + (new Date()).getTime();

        AlertEntity alertEntity = new AlertEntity();
        alertEntity.setAlertId(alertId);
        alertEntity.setAlert(true);
        alertEntity.setSensor("BLEScanner");
        alertEntity.setSensorSerialNum(0);
        alertEntity.setInstrument(BLEEventHandler.INSTRUMENT_ASSET_TRACKER);
        alertEntity.setDeviceId(deviceEntity.getDeviceId());
        alertEntity.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
        alertEntity.setZone(deviceEntity.getZone());
        alertEntity.setAlertType(alertType);
        alertEntity.setDeviceTime(new Date()); // server's time
        alertEntity.setDeviceState(applicationState.getCurrentDeviceSensitivity());

        Map<String, Object> sensorReadingMap = new HashMap<>();
        sensorReadingMap.put("tagId", bleTag.getTagId());
        sensorReadingMap.put("assetName", assetTagEntity.getAssetName());
        sensorReadingMap.put("assetLocationDescription", assetTagEntity.getAssetLocationDescription());
        alertEntity.setSensorReadingMap(sensorReadingMap);

        alertDAO.create(alertEntity);

        // Sending alert entity to ML client
        try {
            // If this call fails, the burst command below is not sent, but the stored record
            // remains.
            mlClient.createAlert(alertEntity);

            // Sending cmdForPhysicalSensor to the local camera
            CmdForPhysicalSensor cmdForPhysicalSensor = burstRequestUtilsBL
                    .getBurstReqCmd(alertId, alertType);
            LOG.info("cmdForPhysicalSensor for Other sensor to send burst req {}", cmdForPhysicalSensor);
            // Sends the command built from this alert's id and movement alert type.
            burstRequestUtilsBL.sendCmdToLocalCamera(cmdForPhysicalSensor);

        } catch (Exception e) {
            LOG.error("Error ",e);
        }
    }
}
