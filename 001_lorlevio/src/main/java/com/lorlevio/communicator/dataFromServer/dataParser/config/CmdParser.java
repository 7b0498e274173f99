/*
 * Turns commands into sensor messages and audit rows. A shipment arrives through accept as an
 * event, is decrypted and parsed into a CmdShipmentEntity, and goes through processCmd, which
 * publishes a CmdForPhysicalSensor on the event bus and stores a CmdLogEntity. Only after that is
 * the shipment id published to DataAcknowledger. deletePersonAndSendCmdToSensor removes a face
 * file from disk, then reuses one CmdShipmentEntity to call processCmd once for each enabled
 * instrument.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.config;

import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.MqSensorCommandShipper;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.Command;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.entity.config.CmdShipmentEntity;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.server.dao.CmdLogDAO;
import com.lorlevio.server.entity.CmdLogEntity;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

/**
 * Takes commands from the server (Cmd shipments, the fromserver queue) and from /config/processCmd,
 * logs each one as a CmdLogEntity row and hands it to MqSensorCommandShipper.
 */
@Service
public class CmdParser implements Consumer<Event<ShipmentDataEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(CmdParser.class);

    @Autowired
    private EventBus eventBus;

    @Autowired
    private CmdLogDAO cmdLogDAO;

    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    /**
     * Failures in decryption, parsing, processCmd or the acknowledgement all end in the catch
     * below and are logged with an empty message, so nothing propagates back to the event bus.
     */
    @Override
    public void accept(Event<ShipmentDataEntity> cmdShipmentData) {
        ShipmentDataEntity shipmentDataEntity = cmdShipmentData.getData();
        LOG.debug("shipmentDataId={}", shipmentDataEntity.getShipmentDataId());

        try {
            String cmdJSON = DuFileUtils.getDecryptedString(shipmentDataEntity.getShipmentData());
            CmdShipmentEntity cmdShipmentEntity = JsonConverter.fromJson(cmdJSON, CmdShipmentEntity.class);
            processCmd(cmdShipmentEntity);

            // Acknowledged only after the command was logged and handed on.
            eventBus.notify(DataAcknowledger.class.getCanonicalName(),
                    Event.wrap(shipmentDataEntity.getShipmentDataId()));
        } catch (Exception e) {
            LOG.error("", e);
        }
    }

    /**
     * Returns the id of the CmdLogEntity row written for the command.
     */
    public String processCmd(CmdShipmentEntity cmdShipmentEntity) {
        LOG.info("{}", cmdShipmentEntity);
        CmdLogEntity cmdLogEntity = new CmdLogEntity();
        // The JSON is taken before anything else, so each row records the command exactly as it
        // entered; in the delete fan-out, that means each row shows the instrument set for that
        // pass.
        cmdLogEntity.setCmdJSON(JsonConverter.toJsonQuietlyNoRootValue(cmdShipmentEntity));
        cmdLogEntity.setQueuedTime(new Date());

        CmdForPhysicalSensor cmdForPhysicalSensor = new CmdForPhysicalSensor();
        cmdForPhysicalSensor.setMessageType(cmdShipmentEntity.getMessageType());
        cmdForPhysicalSensor.setSensor(cmdShipmentEntity.getSensor());
        cmdForPhysicalSensor.setSensorSerialNum(cmdShipmentEntity.getSensorSerialNum());
        cmdForPhysicalSensor.setInstrumentName(cmdShipmentEntity.getInstrumentName());
        cmdForPhysicalSensor.setCommand(cmdShipmentEntity.getCommand());
        cmdForPhysicalSensor.setValue(cmdShipmentEntity.getValue());
        // The topic key is MqSensorCommandShipper's canonical class name, so a consumer must be
        // registered under exactly that string to receive the command.
        eventBus.notify(MqSensorCommandShipper.class.getCanonicalName(), Event.wrap(cmdForPhysicalSensor));

        // The row is written after the publish and is already marked PROCESSED, so if the publish
        // throws, no row is stored.
        cmdLogEntity.setCmdStatus(ProcessStatus.PROCESSED);
        cmdLogEntity.setProcessedTime(new Date());
        return String.valueOf(cmdLogDAO.create(cmdLogEntity));
    }

    /**
     * Deletes the .fr file named in value.fileName from FaceAnalyzer/<variant>/<value.category>/ and
     * sends DELETE_PERSON with the same value to every enabled instrument.
     */
    public void deletePersonAndSendCmdToSensor(CmdShipmentEntity cmdShipmentEntity) {
        LOG.info("{}", cmdShipmentEntity);
        // A copy, since the caller reuses its map for the next command.
        cmdShipmentEntity.setValue(new HashMap<>(cmdShipmentEntity.getValue()));
        // If the fileName key is missing, String.valueOf gives the text null instead of throwing;
        // the value map itself must not be null, or the HashMap copy above throws.
        String fileName = String.valueOf(cmdShipmentEntity.getValue().get("fileName"));
        // halfface is tested first, so a name that contains both words picks halfface; a name with
        // neither gives an empty segment, and the path then has two separators in a row.
        String frVariantDir = fileName.contains("halfface") ? "halfface" :
                (fileName.contains("fullface") ? "fullface" : "");
        String faceAnalyzerDir = orchestratorConfiguration.getFileToSensorBaseDir() + IOUtils.DIR_SEPARATOR + "FaceAnalyzer";
        // For example, base /data, category staff and fileName p1_halfface.fr give
        // /data/FaceAnalyzer/halfface/staff/p1_halfface.fr; category is concatenated as it is, so
        // a missing key adds a segment named null.
        File frFile = new File(faceAnalyzerDir + IOUtils.DIR_SEPARATOR + frVariantDir + IOUtils.DIR_SEPARATOR
                + cmdShipmentEntity.getValue().get("category") + IOUtils.DIR_SEPARATOR + fileName);
        try {
            // Only a file under FaceAnalyzer is deleted.
            if (frFile.getCanonicalPath().startsWith(new File(faceAnalyzerDir).getCanonicalPath() + File.separator)) {
                // delete's boolean is only logged, so a missing file logs false and the commands
                // below still go out.
                LOG.info("deleted {} {}", frFile, frFile.delete());
            }
        } catch (IOException e) {
            LOG.error("", e);
        }

        // With no enabled instrument, no command is published and no row is written.
        for (InstrumentConfigDeviceEntity instrumentConfigDeviceEntity : instrumentConfigDeviceDAO.findAll()) {
            if (instrumentConfigDeviceEntity.isEnabled()) {
                // The same entity is overwritten on each pass, but processCmd copies its fields
                // into a new CmdForPhysicalSensor before returning, so later passes do not alter
                // commands already published; only the value map is shared by all of them.
                cmdShipmentEntity.setSensor(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensor());
                cmdShipmentEntity.setSensorSerialNum(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensorSerialNum());
                cmdShipmentEntity.setInstrumentName(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getInstrument());
                cmdShipmentEntity.setMessageType(MessageType.instrumentCommand);
                cmdShipmentEntity.setCommand(Command.DELETE_PERSON.toString());
                processCmd(cmdShipmentEntity);
            }
        }
    }

}
