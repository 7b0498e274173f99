/*
 * Receives JSON messages from two camera queues and one microphone queue, tags each with the
 * sensor name and serial, and dispatches on its messageType. Events are optionally forwarded and
 * can trigger an alert command. They are then enriched with the latest GPS fix, published on the
 * event bus and added to the report. New files may trigger third-party notifications, are then
 * published on the event bus, and are optionally forwarded. Alive messages start a ping event on a
 * new thread, and CameraNotAvailable restarts the device. Three boolean properties switch
 * forwarding, alert signals and notifications on or off.
 */
package com.lorlevio.communicator.dataFromPhysicalSensor;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dataForServer.handler.EventHandler;
import com.lorlevio.communicator.dataForServer.handler.NewFileHandler;
import com.lorlevio.communicator.dataFromPhysicalSensor.entity.EventEntity;
import com.lorlevio.communicator.dataFromPhysicalSensor.entity.NewFileEntity;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceCK;
import com.lorlevio.complexEvent.BurstRequestUtilsBL;
import com.lorlevio.eventlog.EventLog;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;
import com.lorlevio.orchestrator.sensorMonitor.DeviceMonitor;
import com.lorlevio.orchestrator.sensorMonitor.Restarter;
import com.lorlevio.reports.bl.ReportBL;
import com.lorlevio.thirdpartynotification.CnprNotification;
import com.lorlevio.thirdpartynotification.FrNotification;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Service
public class MqSensorListener {

    private static final Logger LOG = LoggerFactory.getLogger(MqSensorListener.class);
    private static final Logger EVENT_LOG = LoggerFactory.getLogger(EventLog.class);

    @Autowired
    private EventBus eventBus;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private BurstRequestUtilsBL burstRequestUtilsBL;

    @Autowired
    private DeviceBL deviceBL;

    @Autowired
    private ApplicationState applicationState;

    @Autowired
    private MLClient mlClient;

    @Autowired
    private DeviceMonitor deviceMonitor;

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    @Autowired
    private CnprNotification cnprNotification;

    @Autowired
    private FrNotification frNotification;

    @Autowired
    private GpsSensorListener gpsSensorListener;

    @Autowired
    private Restarter restarter;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private ReportBL reportBL;

    /**
     * When true, every NewFile message is sent to both third-party notifiers before it is
     * published.
     */
    @Value("${thirdPartyNotification}")
    private boolean thirdPartyNotification;

    /**
     * When true, an event whose data carries alertLevel produces an mcCommand message on the
     * sensor exchange.
     */
    @Value("${highAlertSignal}")
    private boolean highAlertSignal;

    /**
     * When true, raw Event and NewFile messages are forwarded unchanged to the orch exchange.
     */
    @Value("${orchOutQ}")
    private boolean orchOutQ;

    // Time of the last message received from each sensor
    public static ConcurrentHashMap<SensorConfigDeviceCK, Date> sensorLastPingTimeMap = new ConcurrentHashMap<>(2);

    /**
     * Shared by all three queue listeners; sensor and sensorSerialNum come from the queue, not
     * from the message body.
     */
    private void parseIncomingMessageFromSensor(String sensor, int sensorSerialNum, String incomingMessage) {
        LOG.info("Inside MqSensorListener parseIncomingMessageFromSensor with incomingMessage {}", incomingMessage);

        try {
            SensorConfigDeviceCK sensorConfigDeviceCK = new SensorConfigDeviceCK();
            sensorConfigDeviceCK.setSensor(sensor);
            sensorConfigDeviceCK.setSensorSerialNum(sensorSerialNum);
            // The ping time is recorded before any parsing, so even a malformed or unknown message
            // counts as contact from that sensor.
            sensorLastPingTimeMap.put(sensorConfigDeviceCK, new Date());

            // The message is first read as a loose map only to find messageType; each branch then
            // parses it again into its typed entity.
            Map<String, String> incomingMap = JsonConverter.fromJsonNoRootValue(incomingMessage, new HashMap().getClass());
            LOG.info("incomingMap {}", incomingMap);
            // A missing messageType makes the switch throw a NullPointerException, which is caught
            // and logged below.
            switch (incomingMap.get("messageType")) {
                case "Event":
                    EVENT_LOG.info("{},", incomingMessage);
                    LOG.info("Inside Event if");

                    EventEntity eventEntity = fromJsonNoRootValue(incomingMessage, EventEntity.class);
                    eventEntity.setSensor(sensor);
                    eventEntity.setSensorSerialNum(sensorSerialNum);
                    LOG.info("After parsing Event if {}", eventEntity);

                    // Forwarding happens before GPS enrichment, so the forwarded copy has no
                    // location fields.
                    if ( orchOutQ ) {
                        rabbitTemplate.convertAndSend("com.lorlevio.orch", "com.lorlevio.orch.out", incomingMessage);
                    }

                    if ( highAlertSignal ) {
                        if ( eventEntity.getEventData() != null && eventEntity.getEventData().get("alertLevel") != null ) {
                            String alertLevel = eventEntity.getEventData().get("alertLevel").toString();
                            // Escape so the value cannot break out of the JSON string
                            String escapedAlertLevel = alertLevel.replace("\\", "\\\\").replace("\"", "\\\"");
                            // For an alertLevel of red, the message sent is
                            // {"messageType":"mcCommand","command":"red"}.
                            String msg = "{\"messageType\":\"mcCommand\",\"command\":\"" + escapedAlertLevel + "\"}";
                            rabbitTemplate.convertAndSend("com.lorlevio.sensor", "com.lorlevio.sensor.mc.in", msg);
                        }
                    }

                    // Attach the latest GPS fix to the event data
                    if ( eventEntity.getEventData() != null ) {
                        // This can be null before any GPS message, or an old fix; its timestamp is
                        // attached so consumers can judge its age.
                        GpsSensorListener.GpsData gpsData = gpsSensorListener.getLatestGpsData();
                        if ( gpsData != null ) {
                            Map<String, Object> location = new HashMap<>();
                            location.put("type", "Point");
                            // Coordinates follow the GeoJSON Point order of longitude then
                            // latitude, and stay strings as received.
                            location.put("coordinates", Arrays.asList(gpsData.getLongitude(), gpsData.getLatitude()));
                            eventEntity.getEventData().put("location", location);
                            eventEntity.getEventData().put("gpsLocationTimestamp", gpsData.getTimestamp());
                            eventEntity.getEventData().put("gpsSpeed", gpsData.getGpsSpeed());
                        }
                    }

                    // The event bus topic is the canonical class name of EventHandler, so it
                    // reaches the handler registered under that key.
                    eventBus.notify(EventHandler.class.getCanonicalName(), Event.wrap(eventEntity));

                    reportBL.addToReport(eventEntity);
                    break;
                case "NewFile":
                    EVENT_LOG.info("{},", incomingMessage);
                    LOG.info("Inside NewFile if");
                    NewFileEntity newFileEntity = fromJsonNoRootValue(incomingMessage, NewFileEntity.class);
                    newFileEntity.setSensor(sensor);
                    newFileEntity.setSensorSerialNum(sensorSerialNum);
                    LOG.info("After parsing NewFile if {}", newFileEntity);

                    // Notifications go out before the bus publish, so a slow notifier delays the
                    // handling of the file.
                    if ( thirdPartyNotification ) {
                        LOG.info("trying send thirdparty notification");
                        frNotification.sendNotification(newFileEntity.getFileName(),
                                newFileEntity.getFileMetadata());
                        cnprNotification.sendNotification(newFileEntity.getFileName(),
                                newFileEntity.getFileMetadata());
                        LOG.info("Checked thirdparty notification");
                    }
                    eventBus.notify(NewFileHandler.class.getCanonicalName(), Event.wrap(newFileEntity));
                    // Unlike the Event branch, forwarding here happens after the bus publish.
                    if ( orchOutQ ) {
                        rabbitTemplate.convertAndSend("com.lorlevio.orch", "com.lorlevio.orch.out", incomingMessage);
                    }
                    break;
                case "Alive":
                    // A new thread is started for each Alive message, so the listener thread is
                    // not held up by sending the ping.
                    new Thread(() -> deviceMonitor.constructAndSendPingEvent(sensor, sensorSerialNum)).start();
                    break;

                case "CameraNotAvailable":
                    // The restart is requested with a fixed reason, whichever sensor sent the
                    // message.
                    restarter.deviceRestart("CameraNotAvailable");
                    break;

                // Other message types are ignored, although their ping time has already been
                // recorded.
                default:
                    break;
            }
        } catch (Exception e) {
            // All errors are only logged, so a bad message is consumed and never retried.
            LOG.error("", e);
        }
    }

    /**
     * Builds a new mapper and date format on each call, so no formatter instance is shared between
     * listener threads. Jackson rejects unknown properties by default, and that case is reported
     * as unrecognisedPropertyInJson.
     */
    public static <T> T fromJsonNoRootValue(String json, Class<T> clazz) throws LibraryException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
        try {
            return mapper.readValue(json, clazz);
        } catch (UnrecognizedPropertyException unrecognizedPropertyException) {
            throw new LibraryException(LibraryExceptionCodes.unrecognisedPropertyInJson,
                    unrecognizedPropertyException.getPropertyName(),
                    unrecognizedPropertyException.getReferringClass());
        } catch (JsonMappingException jsonMappingException) {
            throw new LibraryException(LibraryExceptionCodes.jsonMappingException, jsonMappingException.getMessage());
        } catch (IOException ioException) {
            // Other IO failures, such as malformed JSON, carry the whole input text in the
            // exception.
            throw new LibraryException(LibraryExceptionCodes.jsonParseException, json);
        }
    }

    /**
     * Queue unicamera0 maps to sensor UniCamera with serial 0.
     */
    @RabbitListener(queues = {"com.lorlevio.sensor.out.unicamera0"})
    public void comLorlevioSensorOutUniCamera0QListener(Message objectFromSensor) {
        LOG.info("objFromUniCamera0");
        try {
            String msg = new String(objectFromSensor.getBody());
            LOG.info("objFromUniCamera0 msg={}", msg);
            parseIncomingMessageFromSensor("UniCamera", 0, msg);
        } catch (Exception e) {
            LOG.error("", e);
        }
        LOG.info("exit");
    }

    /**
     * Queue unicamera1 maps to sensor UniCamera with serial 1.
     */
    @RabbitListener(queues = {"com.lorlevio.sensor.out.unicamera1"})
    public void comLorlevioSensorOutUniCamera1QListener(Message objectFromSensor) {
        LOG.info("objFromUniCamera1");
        try {
            String msg = new String(objectFromSensor.getBody());
            LOG.info("objFromUniCamera1 msg={}", msg);
            parseIncomingMessageFromSensor("UniCamera", 1, msg);
        } catch (Exception e) {
            LOG.error("", e);
        }
        LOG.info("exit");
    }

    /**
     * The microphone queue maps to sensor Microphone with serial 0.
     */
    @RabbitListener(queues = {"com.lorlevio.sensor.out.microphone"})
    public void comLorlevioSensorOutMicroPhoneQListener(Message objectFromSensor) {
        LOG.info("objFromMicrophone");
        try {
            String msg = new String(objectFromSensor.getBody());
            LOG.info("objFromMicrophone msg={}", msg);
            parseIncomingMessageFromSensor("Microphone", 0, msg);
        } catch (Exception e) {
            LOG.error("", e);
        }
        LOG.info("exit");
    }
}
