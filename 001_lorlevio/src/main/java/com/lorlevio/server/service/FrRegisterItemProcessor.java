/*
 * Turns a pending face-registration row into two feature files, full face and half face, built by
 * the face engine from the row's downloaded image. Each file is then moved into a sensor folder
 * for its variant and person category, and every enabled instrument is told about it through the
 * event bus. process is the Spring Batch processor step: it calls sendCmdToSensor once per file
 * and uses isInsideDir to keep each built path under its base folder. Every exception is caught in
 * process, so the row always goes back to the writer with a new status or updated retry fields.
 */
package com.lorlevio.server.service;

import com.lorlevio.communicator.Orchestrator;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.Command;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.orchestrator.sensorHelper.BaseSensorHelper;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;
import com.lorlevio.server.entity.FrRegister;
import com.lorlevio.srfrServices.frengine.FREngine;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Service
public class FrRegisterItemProcessor implements ItemProcessor<FrRegister, FrRegister> {
    private static final Logger LOG = LoggerFactory.getLogger(FrRegisterItemProcessor.class);
    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;
    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;
    @Autowired
    private SensorHelperFactory sensorHelperFactory;
    @Autowired
    private EventBus eventBus;

    @Override
    public FrRegister process(FrRegister frRegisterEntity) throws Exception {
        LOG.info("Inside process");
        try{
            //access the image file
            String faceImgPath = FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), frRegisterEntity.getFileName());
            // File names come from category and id, placed in the download directory; for example
            // category "staff" and id 42 give "staff_42_fullface.fr" and "staff_42_halfface.fr".
            String fullfaceFrFileName = frRegisterEntity.getPersonCategory() + "_" + frRegisterEntity.getPersonId() + "_fullface" + ".fr";
            String halffaceFrFileName = frRegisterEntity.getPersonCategory() + "_" + frRegisterEntity.getPersonId() + "_halfface" + ".fr";
            String fullfaceFrPath = FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), fullfaceFrFileName);
            String halffaceFrPath = FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), halffaceFrFileName);
            LOG.info("faceImgPath={}, fullfaceFrPath={},halffaceFrPath={}", faceImgPath, fullfaceFrPath, halffaceFrPath);
            String downloadDir = orchestratorConfiguration.getFileDownloadDir();
            // Canonical paths catch names such as "../x" in the category, id or image name that
            // would leave the download directory; this message does not start with "Error creating
            // ", so the row is retried rather than failed.
            if(!isInsideDir(downloadDir, faceImgPath) || !isInsideDir(downloadDir, fullfaceFrPath) || !isInsideDir(downloadDir, halffaceFrPath)) {
                throw new Exception("Invalid file path");
            }
            File fullfaceFrfile = new File(fullfaceFrPath);
            File halffaceFrfile = new File(halffaceFrPath);
            // Old files are removed first so that the exists checks below prove the engine wrote
            // them in this run, not on an earlier attempt.
            if(fullfaceFrfile.exists()) {
                fullfaceFrfile.delete();
            }
            if(halffaceFrfile.exists()){
                halffaceFrfile.delete();
            }
            float[] faceFeaturesAdded = new float[0];
            float[] halfFaceFeaturesAdded = new float[0];
            // If the lock is not obtained, both arrays stay empty. The length checks then throw,
            // and the row is marked FAILED. The lock is released even when the engine throws.
            if (FREngine.lockHandle()) {
                try {
                    // The engine writes features into the file at the given absolute path; a
                    // non-empty returned array is taken as success by the checks below.
                    faceFeaturesAdded = FREngine.getFREngine().addImgToFRFile(Orchestrator.handle, frRegisterEntity.getPersonId(), frRegisterEntity.getPersonId(),faceImgPath,fullfaceFrfile.getAbsolutePath());
                    halfFaceFeaturesAdded = FREngine.getFREngine().addImgToHalfFaceFRFile(Orchestrator.handle, frRegisterEntity.getPersonId(), frRegisterEntity.getPersonId(),faceImgPath,halffaceFrfile.getAbsolutePath());
                } finally {
                    FREngine.releaseHandle();
                }
            }

            // Success needs both a non-empty array and a file on disk; all four messages share the
            // "Error creating " prefix that the catch block uses to mark the row FAILED.
            if(faceFeaturesAdded.length <= 0) throw new Exception("Error creating full face fr file");
            if(fullfaceFrfile.exists() == false) throw new Exception("Error creating full face fr file");

            if(halfFaceFeaturesAdded.length <= 0) throw new Exception("Error creating half face fr file");
            if(halffaceFrfile.exists() == false) throw new Exception("Error creating half face fr file");

            //Send cmd to the sensor
            sendCmdToSensor(frRegisterEntity, fullfaceFrFileName);
            // Full face goes first, so if the half-face step throws, the full-face file has
            // already been moved and announced; a retry deletes and rebuilds both files in the
            // download directory.
            sendCmdToSensor(frRegisterEntity, halffaceFrFileName);
            // Status and processed time are set only after both moves succeeded and both rounds of
            // commands were posted.
            frRegisterEntity.setFrCreationStatus(ProcessStatus.PROCESSED);
            frRegisterEntity.setProcessedTime(new Date());
        }catch(Exception e){
            LOG.error("Error", e);
            // Retries grow by one and the delay in minutes equals the new count; for example a row
            // at 2 retries goes to 3 and waits 3 minutes from now.
            frRegisterEntity.setRetries(frRegisterEntity.getRetries() + 1);
            frRegisterEntity.setNextRetryTime(DateUtils.addMinutes(new Date(), frRegisterEntity.getRetries()));
            // The engine built no features or no file: a retry would fail the same way.
            if(String.valueOf(e.getMessage()).startsWith("Error creating ")){
                frRegisterEntity.setFrCreationStatus(ProcessStatus.FAILED);
            }
        }
        return frRegisterEntity;
    }

    /**
     * Moves one .fr file from the download directory into
     * fileToSensorBaseDir/FaceAnalyzer/<variant>/<category>/ and then posts a NEW_FR command
     * naming that file for each enabled instrument; the runtime exceptions it throws reach the
     * catch in process, which counts a retry.
     */
    private void sendCmdToSensor(FrRegister frRegisterEntity, String frFileName) {
        LOG.info("Inside sendCmdToSensor {}", frRegisterEntity);
        String frVariantDir = "";
        // halfface is tested first; a name matching neither leaves the variant empty, giving an
        // empty path segment that resolves to FaceAnalyzer/<category>/.
        if(frFileName.contains("halfface")){
            frVariantDir = "halfface";
        }else if(frFileName.contains("fullface")){
            frVariantDir = "fullface";
        }
        //Move fr file to the sensor folder under its variant and person category
        String destinationPath = orchestratorConfiguration.getFileToSensorBaseDir() + IOUtils.DIR_SEPARATOR + "FaceAnalyzer" + IOUtils.DIR_SEPARATOR + frVariantDir + IOUtils.DIR_SEPARATOR + frRegisterEntity.getPersonCategory() + IOUtils.DIR_SEPARATOR;
        String faceAnalyzerDir = orchestratorConfiguration.getFileToSensorBaseDir() + IOUtils.DIR_SEPARATOR + "FaceAnalyzer";
        boolean destinationInside;
        try {
            // The check runs against the FaceAnalyzer folder, so a category such as "../other"
            // that would climb out of it is rejected before any folder is created.
            destinationInside = isInsideDir(faceAnalyzerDir, destinationPath + frFileName);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        if(!destinationInside) {
            throw new IllegalArgumentException("Invalid destination path " + destinationPath);
        }
        // mkdirs also creates missing parent folders and makes no change when the folder already
        // exists.
        new File(destinationPath).mkdirs();
        try {
            DuFileUtils.moveFile(orchestratorConfiguration.getFileDownloadDir(), destinationPath, frFileName);
        } catch (IOException e) {
            // the row is retried; no sensor is told of a file that is not in its folder
            throw new UncheckedIOException(e);
        }
        //get instruments
        List<InstrumentConfigDeviceEntity> instrumentConfigs = instrumentConfigDeviceDAO.findAll();

        // Each enabled instrument gets its own command object; with no enabled instruments the
        // file is still moved but no message is sent.
        for(InstrumentConfigDeviceEntity instrumentConfigDeviceEntity:instrumentConfigs){
            if(instrumentConfigDeviceEntity.isEnabled()){
                //Prepare msg
                CmdForPhysicalSensor cmdForPhysicalSensor = new CmdForPhysicalSensor();
                cmdForPhysicalSensor.setSensor(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensor());
                cmdForPhysicalSensor.setSensorSerialNum(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensorSerialNum());
                cmdForPhysicalSensor.setInstrumentName(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getInstrument());
                cmdForPhysicalSensor.setMessageType(MessageType.instrumentCommand);
                // The value map carries the person category as label and the bare .fr file name
                // without any folder.
                cmdForPhysicalSensor.setCommand(Command.NEW_FR.toString());
                Map<String, Object> value = new HashMap<String, Object>(2);
                value.put("label", frRegisterEntity.getPersonCategory());
                value.put("fileName", frFileName);
                cmdForPhysicalSensor.setValue(value);
                LOG.info("cmdForPhysicalSensor {}", cmdForPhysicalSensor);
                BaseSensorHelper sensorHelper = sensorHelperFactory.getSensorHelper(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensor());
                //Send msg
                eventBus.notify(sensorHelper.getClass().getCanonicalName(), Event.wrap(cmdForPhysicalSensor));
            }
        }
    }

    /**
     * True when path, after resolving ".", ".." and symbolic links, equals baseDir or lies below
     * it; a null path gives false. The separator is appended before the prefix test so a sibling
     * such as "/data/dl2" does not pass for base "/data/dl", while a base already ending in one,
     * such as "/", is not doubled.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        if(path == null) {
            return false;
        }
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(basePrefix);
    }
}
