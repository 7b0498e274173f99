/*
 * Consumes shipment events that carry an encrypted vehicle record: it decrypts and parses the
 * record, copies it into a persistent vehicle entity stamped with the receipt time, and rebuilds a
 * vehicle.lpr file that groups licence plate numbers by category. That file holds the new vehicle
 * plus every stored one. A RELOAD_LPR command pointing at the file is then published on the event
 * bus for each enabled LPR device. Only after the file and the commands are done is the vehicle
 * saved and the shipment id passed to DataAcknowledger. Any exception along the way is logged and
 * swallowed, so that shipment is not acknowledged.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.config;

import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.VehicleDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.Command;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.entity.config.VehicleEntity;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.orchestrator.sensorHelper.BaseSensorHelper;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class VehicleParser implements Consumer<Event<ShipmentDataEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(VehicleParser.class);

    @Autowired
    private EventBus eventBus;

    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;

    @Autowired
    private VehicleDAO vehicleDAO;

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    /**
     * The LPR file is built before the save, so findAll returns only vehicles stored earlier and
     * the new one has to be added by hand. Acknowledgement comes last, so a failure in any earlier
     * step leaves the shipment unacknowledged.
     */
    @Override
    public void accept(Event<ShipmentDataEntity> vehicleShipmentData) {
        ShipmentDataEntity shipmentDataEntity = vehicleShipmentData.getData();
        LOG.info("shipmentDataId={}", shipmentDataEntity.getShipmentDataId());

        try {
            String vehicleJSON = DuFileUtils.getDecryptedString(shipmentDataEntity.getShipmentData());
            LOG.info("vehicleJSON {}", vehicleJSON);
            VehicleEntity vehicleShipmentEntity = JsonConverter.fromJson(vehicleJSON, VehicleEntity.class);
            LOG.info("vehicleShipmentEntity {}", vehicleShipmentEntity);
            com.lorlevio.communicator.dataPersistent.config.VehicleEntity vehicleEntity = getVehicleEntity(vehicleShipmentEntity);

            //design and send LPR file to corresponding sensor
            constructLPRFileAndsendCmdToCameraSensor(vehicleEntity);

            LOG.info("persistent vehicleEntity {}", vehicleEntity);
            vehicleDAO.saveOrUpdate(vehicleEntity);

            eventBus.notify(DataAcknowledger.class.getCanonicalName(),
                    Event.wrap(shipmentDataEntity.getShipmentDataId()));

        } catch (Exception e) {
            // Every failure ends here: decryption, JSON parsing, a null category, the file write
            // and DAO errors. It is logged with an empty message and not rethrown, so the notify
            // above is skipped.
            LOG.error("", e);
        }
    }

    /**
     * Copies the four fields from the wire entity into a new persistent entity. The receipt time
     * is the moment of parsing, not any time carried in the shipment.
     */
    private com.lorlevio.communicator.dataPersistent.config.VehicleEntity getVehicleEntity(VehicleEntity vehicleShipmentEntity) {
        com.lorlevio.communicator.dataPersistent.config.VehicleEntity vehicleEntity = new com.lorlevio.communicator.dataPersistent.config.VehicleEntity();
        vehicleEntity.setVehicleLPNumber(vehicleShipmentEntity.getVehicleLPNumber());
        vehicleEntity.setOwnerText(vehicleShipmentEntity.getOwnerText());
        vehicleEntity.setRemarks(vehicleShipmentEntity.getRemarks());
        vehicleEntity.setVehicleCategory(vehicleShipmentEntity.getVehicleCategory());
        vehicleEntity.setReceiptTime(new Date());
        return vehicleEntity;
    }

    /**
     * Builds a map from category to plate list. For example, a new vehicle (A, P1) with stored
     * vehicles (B, P2) and (A, P3) gives {"A":["P1","P3"],"B":["P2"]}. Duplicates are not removed,
     * so a plate that findAll already returns appears twice in its category.
     */
    private void constructLPRFileAndsendCmdToCameraSensor(com.lorlevio.communicator.dataPersistent.config.VehicleEntity vehicleEntity) {
        LOG.info("Inside VehicleParser constructLPRFileAndsendCmdToCameraSensor {}", vehicleEntity);

        Map<String, List<String>> vehicleMap = new HashMap<>();

        List<String> vehicleLPNumberList = new ArrayList<>();
        vehicleLPNumberList.add(vehicleEntity.getVehicleLPNumber());
        // The category's toString is the map key. A null category throws a NullPointerException
        // here, which accept catches.
        vehicleMap.put(vehicleEntity.getVehicleCategory().toString(), vehicleLPNumberList);

        List<com.lorlevio.communicator.dataPersistent.config.VehicleEntity> vehicleEntityList = vehicleDAO.findAll();

        for (com.lorlevio.communicator.dataPersistent.config.VehicleEntity persistedVehicleEntity : vehicleEntityList) {
            // Reuses the list for a category and creates it on first sight. The new vehicle's list
            // already exists, so stored plates of the same category are appended after its plate.
            vehicleLPNumberList = vehicleMap.get(persistedVehicleEntity.getVehicleCategory().toString());
            if (vehicleLPNumberList == null) {
                vehicleLPNumberList = new ArrayList<>();
                vehicleMap.put(persistedVehicleEntity.getVehicleCategory().toString(), vehicleLPNumberList);
            }
            vehicleLPNumberList.add(persistedVehicleEntity.getVehicleLPNumber());
        }
        // Serialized without a root wrapper, giving a plain JSON object of category names to plate
        // arrays.
        String vehicleLPRJson = JsonConverter.toJsonQuietlyNoRootValue(vehicleMap);
        LOG.info("final vehicleLPRJson {}", vehicleLPRJson);
        sendCmdToCameraSensor(vehicleEntity, vehicleLPRJson);
    }

    /**
     * Overwrites <fileToSensorBaseDir>/LPR/vehicle.lpr with the given JSON. It then sends one
     * reload command per enabled LPR device, each naming the file and its directory so the sensor
     * can read it.
     */
    public void sendCmdToCameraSensor(com.lorlevio.communicator.dataPersistent.config.VehicleEntity vehicleEntity, String vehicleLPRJson) {
        String fileName = "vehicle.lpr";
        String filePath = orchestratorConfiguration.getFileToSensorBaseDir()
                + IOUtils.DIR_SEPARATOR
                + "LPR" + IOUtils.DIR_SEPARATOR;
        File file = new File(filePath);
        // The result of mkdirs is not checked. If the directory still does not exist, the
        // FileWriter fails and writeToFile throws an UncheckedIOException before any command is
        // sent.
        file.mkdirs();
        writeToFile(filePath + fileName, vehicleLPRJson);
        LOG.info("LPR file written successfully {}", filePath + fileName);

        Map<String, Object> criteriaMap = new HashMap<>();
        criteriaMap.put("instrumentConfigDeviceCK.instrument", "LPR");
        // Selects devices whose composite key names the instrument "LPR". Disabled devices are
        // filtered out in the loop below.
        List<InstrumentConfigDeviceEntity> instrumentConfigs = instrumentConfigDeviceDAO.findByCriteria(criteriaMap, true, 0, Integer.MAX_VALUE, null);
        for (InstrumentConfigDeviceEntity instrumentConfigDeviceEntity : instrumentConfigs) {
            if (instrumentConfigDeviceEntity.isEnabled()) {
                CmdForPhysicalSensor cmdForPhysicalSensor = new CmdForPhysicalSensor();
                cmdForPhysicalSensor.setSensor(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().
                        getSensor());
                cmdForPhysicalSensor.setSensorSerialNum(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK()
                        .getSensorSerialNum());
                cmdForPhysicalSensor.setInstrumentName(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().
                        getInstrument());
                cmdForPhysicalSensor.setMessageType(MessageType.instrumentCommand);
                cmdForPhysicalSensor.setCommand(Command.RELOAD_LPR.toString());
                Map<String, Object> value = new HashMap<>(3);
                //here value.label carries the vehicle category
                value.put("label", vehicleEntity.getVehicleCategory());
                value.put("fileName", fileName);
                value.put("fileDir", filePath);
                cmdForPhysicalSensor.setValue(value);
                LOG.info("Sending new Vehicle Command to sensor with  cmdForPhysicalSensor {}", cmdForPhysicalSensor);
                // Routing goes through the event bus: the command is published under the canonical
                // class name of the helper returned for this sensor, so that helper's consumer
                // must listen on that key.
                BaseSensorHelper sensorHelper = sensorHelperFactory.getSensorHelper(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().
                        getSensor());
                eventBus.notify(sensorHelper.getClass().getCanonicalName(), Event.wrap(cmdForPhysicalSensor));
            }
        }
    }

    /**
     * A write error reaches the caller, so no reload command is sent and the delivery is not
     * acknowledged.
     */
    private static void writeToFile(String filePath, String dataToWrite) {
        BufferedWriter bw = null;
        try {
            // FileWriter truncates any existing file and uses the platform default charset.
            bw = new BufferedWriter(new FileWriter(filePath));
            bw.write(dataToWrite);
            bw.flush();
        } catch (IOException ioe) {
            throw new UncheckedIOException(ioe);
        } finally {
            if (bw != null) {
                try {
                    // A failure on close is ignored because the data was already flushed.
                    bw.close();
                } catch (IOException ioe2) {
                }
            }
        }
    }
}
