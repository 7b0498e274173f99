/*
 * Receives raw messages from one RabbitMQ queue, decodes the body as UTF-8 and routes it by the
 * first marker text it contains. Command messages go to CmdParser, sensor and instrument
 * configuration goes to ConfigParseBL, and a device message creates the local device record when
 * none exists yet.
 */
package com.lorlevio.communicator.dataFromServer;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.constants.DeviceSensitivity;
import com.lorlevio.communicator.dao.dataFromServer.config.DeviceDAO;
import com.lorlevio.communicator.dataFromServer.dataParser.config.CmdParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.ConfigParseBL;
import com.lorlevio.communicator.dataFromServer.entity.config.CmdShipmentEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MqServerListener {

    private static final Logger LOG = LoggerFactory.getLogger(MqServerListener.class);

    @Autowired
    private CmdParser cmdParser;

    @Autowired
    private DeviceBL deviceBL;

    @Autowired
    private DeviceDAO deviceDAO;

    @Autowired
    private ConfigParseBL configParseBL;

    @Autowired
    private ApplicationState applicationState;

    /**
     * The queue name is fixed here, not read from configuration.
     */
    @RabbitListener(queues = "com.lorlevio.sensor.in.fromserver")
    public void comLorlevioSensorFromServerInQListener(Message objectFromServer) {
        LOG.info("objectFromServer");
        try {
            String msg = new String(objectFromServer.getBody(), StandardCharsets.UTF_8);
            LOG.info("msg={}", msg);

            // Matching is by plain substring, and the first match wins. A message that contains
            // both "cmdShipmentEntity" and "deviceEntity" goes only to the command parser.
            if (msg.contains("cmdShipmentEntity")) {
                CmdShipmentEntity cmdShipmentEntity = JsonConverter.fromJson(msg, CmdShipmentEntity.class);
                cmdParser.processCmd(cmdShipmentEntity);
            } else if (msg.contains("deviceEntity")) {
                // The device JSON is used only when no record exists, so later device messages
                // leave the stored record unchanged.
                DeviceEntity deviceEntity = deviceBL.getDevice();
                if (deviceEntity == null) {
                    //if no device record exists yet
                    deviceEntity = JsonConverter.fromJson(msg, DeviceEntity.class);
                    deviceDAO.create(deviceEntity);//create device record
                    // The sensitivity is reset to Normal only together with the first device
                    // record.
                    applicationState.setCurrentDeviceSensitivity(DeviceSensitivity.Normal);//set default sensitivity

                }
            } else if (msg.contains("sensorConfig")) {
                configParseBL.parseSensorConfig(msg);
            } else if (msg.contains("InstrumentConfig")) {
                configParseBL.parseInstrumentConfig(msg);
            }
        } catch (Exception e) {
            LOG.error("", e);
        }
        LOG.info("exit");
    }

}
