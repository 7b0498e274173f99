/*
 * Polls the server on two fixed-rate schedules for the current device's latest data item and
 * latest file packet. Each item's version is compared with the version stored for its type, and
 * the stored version is updated before the item is handled. A newer data item is published on the
 * Reactor event bus to the parser for its shipment type. A data item that is not newer is passed
 * to DataAcknowledger by id. An accepted file is downloaded, acknowledged, and for ".fr" files
 * moved into a sensor folder and announced to each enabled instrument as a NEW_FR command.
 */
package com.lorlevio.communicator.dataFromServer;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.client.entity.ResponseEntityForPacketRequest;
import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.constants.ShipmentDataType;
import com.lorlevio.communicator.dao.dataFromServer.ShipmentDataVersionDAO;
import com.lorlevio.communicator.dao.dataFromServer.ShipmentFileVersionDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.Command;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;
import com.lorlevio.communicator.dataFromServer.dataParser.bleTag.AssetTagParser;
import com.lorlevio.communicator.dataFromServer.dataParser.bleTag.StaffTagParser;
import com.lorlevio.communicator.dataFromServer.dataParser.bleTag.VisitorEntryParser;
import com.lorlevio.communicator.dataFromServer.dataParser.bleTag.VisitorExitParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.CmdParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.DayPartDeviceParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.DeviceInfoParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.InstrumentConfigDeviceParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.SensorConfigDeviceParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.VehicleParser;
import com.lorlevio.communicator.dataPersistent.ShipmentDataVersionEntity;
import com.lorlevio.communicator.dataPersistent.ShipmentFileVersionEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.orchestrator.sensorHelper.BaseSensorHelper;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;
import com.lorlevio.orchestrator.sensorMonitor.Restarter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Component
public class DataHandler {

    private static final Logger LOG = LoggerFactory.getLogger(DataHandler.class);

    @Autowired
    private MLClient mlClient;

    @Autowired
    private DeviceBL deviceBL;

    /**
     * Every hand-off in this class is a notify on this bus, keyed by the canonical name of the
     * receiving class.
     */
    @Autowired
    private EventBus eventBus;

    @Autowired
    private ShipmentDataVersionDAO shipmentDataVersionDAO;

    @Autowired
    private ShipmentFileVersionDAO shipmentFileVersionDAO;

    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    /**
     * Read on each tick, so when false the schedule still fires but pollData does nothing.
     */
    @Value("${pollData}")
    private boolean pollData;
    @Value("${pollFile}")
    private boolean pollFile;

    /**
     * The interval in milliseconds comes from the pollDataFrequencyInms property; the shutdown
     * flag is checked on each tick as well.
     */
    @Scheduled(fixedRateString = "${pollDataFrequencyInms}")
    public void pollData() {
        if (pollData && !Restarter.shuttingDown) {
            LOG.info("inside pollData");
            // Null until a device record exists, for example before MqServerListener stores one;
            // the tick then does nothing.
            DeviceEntity deviceEntity = deviceBL.getDevice();
            LOG.info("{}", deviceEntity);
            if (deviceEntity != null) {
                ShipmentDataEntity shipmentDataEntity = null;
                try {
                    // A client failure is only logged and leaves the entity null, so the return
                    // below ends the tick with nothing acknowledged.
                    shipmentDataEntity = mlClient.getData(deviceEntity.getCdnDeviceId(), deviceEntity.getAuthenticationKey());
                } catch (OrchestratorException e) {
                    LOG.error("", e);
                }
                if (shipmentDataEntity == null) {
                    return;
                }
                // checkDataForProcess also stores the new version, so this decision is written to
                // the database before any parser sees the data.
                if (checkDataForProcess(shipmentDataEntity)) {
                    publishDataToParser(shipmentDataEntity);
                } else {
                    // An already-seen version is acknowledged by its id alone and is never parsed
                    // again.
                    eventBus.notify(DataAcknowledger.class.getCanonicalName(), Event.wrap(shipmentDataEntity.getShipmentDataId()));
                }
            }
        }
    }

    @Scheduled(fixedRateString = "${pollFileFrequencyInms}")
    public void pollFile() {
        if (pollFile && !Restarter.shuttingDown) {
            LOG.info("inside pollFile");
            DeviceEntity deviceEntity = deviceBL.getDevice();
            LOG.info("{}", deviceEntity);
            if (deviceEntity != null) {
                ResponseEntityForPacketRequest responseEntityForPacketRequest = null;
                try {
                    // Same pattern as pollData: an exception from the client is logged and the
                    // null response ends this tick.
                    responseEntityForPacketRequest = mlClient.getPacket(deviceEntity.getCdnDeviceId(), deviceEntity.getAuthenticationKey());
                } catch (OrchestratorException e) {
                    LOG.error("", e);
                }
                if (responseEntityForPacketRequest == null) {
                    return;
                }
                // checkFileForProcess records the version first, so the download below runs after
                // the stored version has already moved.
                if (checkFileForProcess(responseEntityForPacketRequest)) {
                    // The sensors hear of the file only after its download completed.
                    if (downloadFile(responseEntityForPacketRequest)) {
                        sendCmdToSensor(responseEntityForPacketRequest);
                    }
                } else {
                    // A file whose version is older than the stored one is acknowledged by name
                    // without being downloaded.
                    eventBus.notify(FileAcknowledger.class.getCanonicalName(),
                            Event.wrap(responseEntityForPacketRequest.getFileName()));
                }
            }
        }
    }

    /**
     * The id is split on "_": the first part keys the version table, and the last part is the
     * version. Example: "Cmd_x_12" gives type "Cmd" and version 12. A last part that is not a
     * number throws NumberFormatException, which pollData does not catch.
     */
    private boolean checkDataForProcess(ShipmentDataEntity shipmentDataEntity) {
        String[] shipmentDataVersionArray = shipmentDataEntity.getShipmentDataId().split("_");
        String shipmentDataType = shipmentDataVersionArray[0];
        long version = Long.parseLong(shipmentDataVersionArray[shipmentDataVersionArray.length - 1]);
        LOG.info("shipmentDataType={}, shipmentDataVersion={}", shipmentDataType, version);
        ShipmentDataVersionEntity shipmentDataVersionEntity
                = shipmentDataVersionDAO.findById(shipmentDataType);
        // The first item seen for a type is always processed, and its version becomes the
        // baseline.
        if (shipmentDataVersionEntity == null) {
            shipmentDataVersionEntity = new ShipmentDataVersionEntity();
            shipmentDataVersionEntity.setShipmentDataType(shipmentDataType);
            shipmentDataVersionEntity.setVersion(version);
            shipmentDataVersionDAO.create(shipmentDataVersionEntity);
            return true;
        } else {
            long oldVersion = shipmentDataVersionEntity.getVersion();
            // Strictly newer only. With stored version 5, an incoming 5 returns false, while an
            // incoming 6 stores 6 and returns true.
            if (version > oldVersion) {
                shipmentDataVersionEntity.setVersion(version);
                shipmentDataVersionDAO.update(shipmentDataVersionEntity);
                return true;
            }
        }
        return false;
    }

    /**
     * The type is everything before the last "_", and the version is the text between the last "_"
     * and the last ".". Example: "a_b_3.fr" gives type "a_b" and version 3. A name without "_"
     * makes substring throw.
     */
    private boolean checkFileForProcess(ResponseEntityForPacketRequest responseEntityForPacketRequest) {
        String fileName = responseEntityForPacketRequest.getFileName();
        String shipmentFileType = fileName.substring(0, fileName.lastIndexOf("_"));
        long version = Long.parseLong(fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf(".")));
        LOG.info("shipmentDataVersion={}", version);
        ShipmentFileVersionEntity shipmentFileVersionEntity
                = shipmentFileVersionDAO.findById(shipmentFileType);
        if (shipmentFileVersionEntity == null) {
            shipmentFileVersionEntity = new ShipmentFileVersionEntity();
            shipmentFileVersionEntity.setShipmentFileType(shipmentFileType);
            shipmentFileVersionEntity.setVersion(version);
            shipmentFileVersionDAO.create(shipmentFileVersionEntity);
            return true;
        } else {
            long oldVersion = shipmentFileVersionEntity.getVersion();
            // Unlike data, an equal version is accepted again. With stored version 3, an incoming
            // 3 is downloaded again on every poll that returns it.
            if (version >= oldVersion) {
                shipmentFileVersionEntity.setVersion(version);
                shipmentFileVersionDAO.update(shipmentFileVersionEntity);
                return true;
            }
        }
        return false;
    }

    private void publishDataToParser(ShipmentDataEntity shipmentDataEntity) {
        LOG.debug("shipmentDataId{}", shipmentDataEntity.getShipmentDataId());
        // valueOf throws IllegalArgumentException for a type name that is not in the enum. Any
        // enum constant without a case below falls to default and is dropped without an
        // acknowledgement.
        switch (ShipmentDataType.valueOf(shipmentDataEntity.getShipmentDataType())) {
            case DeviceShipmentEntity: {
                // Each case wraps the whole shipment entity and keys the event by the chosen
                // parser's canonical class name.
                eventBus.notify(DeviceInfoParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case DeviceSensorShipmentEntity: {
                eventBus.notify(SensorConfigDeviceParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case DeviceInstrumentShipmentEntity: {
                eventBus.notify(InstrumentConfigDeviceParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case DayPartDeviceShipmentEntity: {
                eventBus.notify(DayPartDeviceParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case CmdShipmentEntity: {
                eventBus.notify(CmdParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case VisitorExitShipmentEntity: {
                eventBus.notify(VisitorExitParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case VisitorEntryShipmentEntity: {
                eventBus.notify(VisitorEntryParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case StaffTagShipmentEntity: {
                eventBus.notify(StaffTagParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case AssetTagShipmentEntity: {
                eventBus.notify(AssetTagParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            case VehicleEntity: {
                eventBus.notify(VehicleParser.class.getCanonicalName(), Event.wrap(shipmentDataEntity));
                break;
            }
            default:
                break;
        }
    }

    /** True once the file is downloaded and acknowledged; a failure is logged. */
    private boolean downloadFile(ResponseEntityForPacketRequest responseEntityForPacketRequest) {
        LOG.info("{}", responseEntityForPacketRequest);
        String fileName = responseEntityForPacketRequest.getFileName();
        // Strips the version, the last "_" part: "a_b_3.fr" becomes "a_b.fr".
        String downloadFileName = fileName.substring(0, fileName.lastIndexOf("_")) + fileName.substring(fileName.lastIndexOf("."));
        // Because the version is stripped, each new version of a type overwrites the previous
        // download of that type in place.
        String fileDownloadPath = FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), downloadFileName);
        String fileDownloadUrl = responseEntityForPacketRequest.getPacketDownloadUrl();
        try {
            // A name whose ".." segments escape the download directory, or that resolves to the
            // directory itself, is rejected. The exception goes to the catch below, which returns
            // false, so no acknowledgement is sent.
            if (!isInsideDir(orchestratorConfiguration.getFileDownloadDir(), fileDownloadPath)) {
                throw new IOException("File name resolves outside the download directory: " + fileName);
            }
            // The acknowledgement is sent only after download returns, so a failed transfer is
            // never acknowledged.
            download(fileDownloadUrl, fileDownloadPath);
            LOG.info("Sending Acknowledgement after download file {}", fileName);
            eventBus.notify(FileAcknowledger.class.getCanonicalName(),Event.wrap(fileName));
            return true;
        } catch (Exception e) {
            LOG.error("", e);
            return false;
        }
    }

    /**
     * Runs only after downloadFile succeeded, and acts only on files whose extension is "fr" in
     * any letter case.
     */
    private void sendCmdToSensor(ResponseEntityForPacketRequest responseEntityForPacketRequest) {
        LOG.info("Inside sendCmdToSensor");
        String fileName = responseEntityForPacketRequest.getFileName();
        if(fileName.substring(fileName.lastIndexOf(".") + 1).equalsIgnoreCase("fr")) {
            //move the file to the sensor file dir
            String personFrName = fileName.substring(0, fileName.lastIndexOf("_")) + fileName.substring(fileName.lastIndexOf("."));
            String[] fileNameParts = fileName.split("_");
            // The category is the text before the first "_". For "a_b_3.fr" the category is "a",
            // and the target is base/FaceAnalyzer/<variant>/a/.
            String category = fileNameParts[0];
            // "halfface" is tested before "fullface". When the name contains neither, the variant
            // is empty and the path gets two separators in a row.
            String frVariantDir = fileName.contains("halfface") ? "halfface" :
                    (fileName.contains("fullface") ? "fullface" : "");
            String destinationPath = orchestratorConfiguration.getFileToSensorBaseDir() + IOUtils.DIR_SEPARATOR +
                    "FaceAnalyzer" + IOUtils.DIR_SEPARATOR + frVariantDir + IOUtils.DIR_SEPARATOR + category + IOUtils.DIR_SEPARATOR;
            // Both the destination folder and the source file must lie strictly inside their
            // configured base directories; otherwise nothing is moved and no command is sent.
            if (!isInsideDir(orchestratorConfiguration.getFileToSensorBaseDir(), destinationPath)
                    || !isInsideDir(orchestratorConfiguration.getFileDownloadDir(),
                            FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), personFrName))) {
                LOG.error("File name {} resolves outside the configured directories", fileName);
                return;
            }
            // The mkdirs result is ignored. After a failed move no command is sent.
            new File(destinationPath).mkdirs();
            try {
                DuFileUtils.moveFile(orchestratorConfiguration.getFileDownloadDir(), destinationPath, personFrName);
            } catch (IOException e) {
                LOG.error("", e);
                return;
            }

            //send the new FR command to every enabled instrument
            List<InstrumentConfigDeviceEntity> instrumentConfigs = instrumentConfigDeviceDAO.findAll();
            for (InstrumentConfigDeviceEntity instrumentConfigDeviceEntity :
                    instrumentConfigs) {
                if (instrumentConfigDeviceEntity.isEnabled()) {
                    CmdForPhysicalSensor cmdForPhysicalSensor = new CmdForPhysicalSensor();
                    cmdForPhysicalSensor.setSensor(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensor());
                    cmdForPhysicalSensor.setSensorSerialNum(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensorSerialNum());
                    cmdForPhysicalSensor.setInstrumentName(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getInstrument());
                    cmdForPhysicalSensor.setMessageType(MessageType.instrumentCommand);
                    cmdForPhysicalSensor.setCommand(Command.NEW_FR.toString());
                    // The payload holds the category as "label" and the version-stripped file name
                    // as "fileName".
                    Map<String, Object> value = new HashMap<>(2);
                    value.put("label", category);
                    value.put("fileName", personFrName);
                    cmdForPhysicalSensor.setValue(value);
                    LOG.info("cmdForPhysicalSensor {}", cmdForPhysicalSensor);
                    // The helper is chosen by the instrument's sensor, and the command is keyed by
                    // that helper's class name, so each sensor type's consumer receives it.
                    BaseSensorHelper sensorHelper = sensorHelperFactory.getSensorHelper(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensor());
                    eventBus.notify(sensorHelper.getClass().getCanonicalName(), Event.wrap(cmdForPhysicalSensor));
                }
            }
        }
    }

    /**
     * Both paths are made absolute and normalized, so ".." segments are resolved before the check.
     * The normalization is lexical and does not follow symbolic links. Path.startsWith compares
     * whole name elements, so "/d/dl2" is not inside "/d/dl". The base itself, a null argument or
     * an unparsable path all return false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        if (baseDir == null || path == null) {
            return false;
        }
        try {
            Path base = Paths.get(baseDir).toAbsolutePath().normalize();
            Path target = Paths.get(path).toAbsolutePath().normalize();
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    private void download(String address, String localFileName) throws Exception {
        OutputStream out = null;
        URLConnection conn = null;
        InputStream in = null;
        try {
            // The query part of the address is encoded by URIUtil before the URL is built.
            URL url = new URL(URIUtil.encodeQuery(address));
            // The local file is opened before the connection, so it is created or truncated even
            // when the connection then fails.
            out = new BufferedOutputStream(new FileOutputStream(localFileName));
            conn = url.openConnection();
            // The read timeout is 60 000 ms; no connect timeout is set here.
            conn.setReadTimeout(60 * 1000);
            in = conn.getInputStream();
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int numRead;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
        } catch (MalformedURLException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered stream flushes its last bytes, so the file is complete
                    // only after this close.
                    out.close();
                }
            } catch (IOException e) {
                throw e;
            }
        }
    }

}
