/*
 * Reactor bus consumer that turns each sensor EventEntity into an AlertEntity and either posts it
 * to the server at once or only stores it. constructAlert fills the alert from the event, the
 * registered device, the sensor's stored configuration and the current application state, starting
 * it as UNPROCESSED. With runOnline set, accept saves the alert, posts it, and saves it again as
 * PROCESSED on success, then sends a separate classroom log for classroom sensor readings;
 * otherwise it just saves the alert.
 */
package com.lorlevio.communicator.dataForServer.handler;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataFromPhysicalSensor.entity.EventEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceCK;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.libs.constants.ProcessStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.fn.Consumer;

@Service
public class EventHandler implements Consumer<Event<EventEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(EventHandler.class);

    @Autowired
    private DeviceBL deviceBL;


    @Autowired
    private MLClient mlClient;


    @Autowired
    private ApplicationState applicationState;

    @Autowired
    private AlertDAO alertDAO;

    @Autowired
    private SensorConfigDeviceDAO sensorConfigDeviceDAO;

    /**
     * Chooses between posting alerts straight away and only storing them.
     */
    @Value("${runOnline}")
    private boolean runOnline;
    
    public void accept(Event<EventEntity> eventEntityEvent) {
        EventEntity eventEntity = eventEntityEvent.getData();
        LOG.info("Inside EventHandler --- with eventEntity {}", eventEntity);
        AlertEntity alertEntity = constructAlert(eventEntity);
        // Without a registered device no alert is built or saved, so the event is dropped after
        // being logged.
        if (alertEntity == null) {
            return;
        }
        if (runOnline) {
            // The row is saved as UNPROCESSED before the post is attempted and becomes PROCESSED
            // only after createAlert returned, so an alert whose post fails in any way, or never
            // ends, is left for the alert post job.
            alertDAO.saveOrUpdate(alertEntity);
            try {
                mlClient.createAlert(alertEntity);
                alertEntity.setPostToServer(ProcessStatus.PROCESSED);
                alertDAO.saveOrUpdate(alertEntity);
            } catch (OrchestratorException e) {
                LOG.error("Error ", e);
            }

            //if classroom sensor event; then also log it as a classroom event
            if (alertEntity.getSensorReadingMap() != null && alertEntity.getSensorReadingMap().get("eventDataType") != null && alertEntity.getSensorReadingMap().get("eventDataType").toString().contains("classRoomSensorReading")) {
                try {
                    LOG.debug("logClassRoomEvent start");
                    mlClient.logClassRoomEvent(alertEntity);
                    LOG.debug("logClassRoomEvent done");
                } catch (OrchestratorException e) {
                    LOG.error("Error ",e);
                }
            }

        } else {
            // constructAlert already set UNPROCESSED; the offline path stores the alert without
            // any post attempt.
            alertEntity.setPostToServer(ProcessStatus.UNPROCESSED);
            alertDAO.saveOrUpdate(alertEntity);
        }
    }

    /**
     * Returns null only when no device is registered. The alert id is the event's id, and the
     * sensor description comes from the SensorConfigDevice row keyed by sensor name and serial
     * number; with no such row the description stays unset.
     */
    private AlertEntity constructAlert(EventEntity eventEntity) {
        DeviceEntity deviceEntity = deviceBL.getDevice();
        if (deviceEntity == null) {
            LOG.error("device not registered");
            return null;
        }
        
        AlertEntity alertEntity = new AlertEntity();
        alertEntity.setAlertId(eventEntity.getId());
        alertEntity.setAlert(eventEntity.isAlert());

        alertEntity.setSensor(eventEntity.getSensor());
            alertEntity.setSensorSerialNum(eventEntity.getSensorSerialNum());
            SensorConfigDeviceCK sensorConfigDeviceCK = new SensorConfigDeviceCK();
            sensorConfigDeviceCK.setSensor(alertEntity.getSensor());
            sensorConfigDeviceCK.setSensorSerialNum(alertEntity.getSensorSerialNum());

            SensorConfigDeviceEntity sensorConfigDeviceEntity = sensorConfigDeviceDAO.findById(sensorConfigDeviceCK);
            if(sensorConfigDeviceEntity != null) {
                alertEntity.setSensorDescription(sensorConfigDeviceEntity.getSensorDescription());
            }

        alertEntity.setInstrument(eventEntity.getInstrumentName());
            alertEntity.setDeviceId(deviceEntity.getDeviceId());
            alertEntity.setAlertType(eventEntity.getEventType());

            alertEntity.setDeviceTime(eventEntity.getTimeStamp());

            // Sensitivity is read when the event is handled, not when it occurred, so a change in
            // between shows up in the alert.
            alertEntity.setDeviceState(applicationState.getCurrentDeviceSensitivity());
            // The event data map becomes the alert's sensor reading map, which both the classroom
            // check in accept and populateEventDataToAlert read.
            alertEntity.setSensorReadingMap(eventEntity.getEventData());
            alertEntity.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
            alertEntity.setZone(deviceEntity.getZone());
            alertEntity.setRefAlertId(eventEntity.getRefAlertId());
            alertEntity.setPostToServer(ProcessStatus.UNPROCESSED);
            populateEventDataToAlert(alertEntity);

            return alertEntity;
    }

    /**
     * Copies readerId out of the reading map as text, e.g. an Integer 42 becomes "42"; a missing
     * map or key leaves readerId unset.
     */
    private void populateEventDataToAlert(AlertEntity alertEntity) {
        if(alertEntity.getSensorReadingMap()!= null && alertEntity.getSensorReadingMap().get("readerId") != null){
            alertEntity.setReaderId(alertEntity.getSensorReadingMap().get("readerId").toString());
        }

    }
}
