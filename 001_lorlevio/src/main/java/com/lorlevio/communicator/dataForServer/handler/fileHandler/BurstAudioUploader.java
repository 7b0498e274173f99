/*
 * Uploads one burst-audio file to the media server in fixed-size chunks, then archives it and
 * schedules its deletion. The single entry point first registers content metadata, built from the
 * local device record and the file's event ids, which returns a media id that every chunk carries.
 * Chunks are handed to the upload thread pool without waiting, and their results are collected in
 * order only after the whole file has been read. Full success moves the file into a dated folder,
 * reports it PROCESSED to the upload queuer and queues a purge; a failure in the inner try reports
 * it UNPROCESSED instead.
 */
package com.lorlevio.communicator.dataForServer.handler.fileHandler;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.client.dam.IDAM;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.communicator.dataFromPhysicalSensor.entity.NewFileEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.purge.file.FilePurgeQueueBL;
import com.lorlevio.libs.constants.ProcessStatus;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.EventBus;

@Service
public class BurstAudioUploader {

    private final static Logger LOG = LoggerFactory.getLogger(BurstAudioUploader.class);

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private EventBus eventBus;

    /**
     * deviceBL is used to get device from device table
     */
    @Autowired
    private DeviceBL deviceBL;

    /**
     * duMediaPlugIn is used to plug into the media server.
     */
    @Autowired
    private IDAM duMediaPlugIn;

    /**
     * Receives the archived file's name, its dated folder and the purge date, only after the
     * upload and the move have succeeded.
     */
    @Autowired
    private FilePurgeQueueBL filePurgeQueueBL;

    /**
     * Each submitFile call returns a Future whose Boolean says whether that chunk reached the
     * server.
     */
    @Autowired
    private FileUploadThreadPoolExecutor fileUploadThreadPoolExecutor;

    /**
     * Told the outcome of each attempt: PROCESSED after a successful upload and move, UNPROCESSED
     * when the inner try fails.
     */
    @Autowired
    private MediaUploadQueuer mediaUploadQueuer;


    public void uploadFile(NewFileEntity newFileEntity) {
        LOG.info("Inside BurstAudioUploader ---- with newFileEntity {}", newFileEntity);
        String burstAudioFullPath = newFileEntity.getFileName();
        // The name is the text after the last separator; with no separator lastIndexOf gives -1,
        // so the whole path is kept.
        String burstAudioFileName = burstAudioFullPath.substring(burstAudioFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1, burstAudioFullPath.length());
        LOG.info("burstAudioFullPath {} and burstAudioFileName {}", burstAudioFullPath, burstAudioFileName);
        // The archive folder is base dir/sensor/serial/burst-audio dir, and a per-day subfolder is
        // appended to it after upload.
        String destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir() + IOUtils.DIR_SEPARATOR
                + newFileEntity.getSensor() + IOUtils.DIR_SEPARATOR
                + newFileEntity.getSensorSerialNum() + IOUtils.DIR_SEPARATOR
                + orchestratorConfiguration.getBurstAudioDir();

        int purgeThreshold = orchestratorConfiguration.getPurgeBurstAudioThresholdInDays();

        /** Fetch Device details from Communicator database */
        DeviceEntity deviceEntity = deviceBL.getDevice();

        /** creating the metaData for BurstAudio */
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("id_ssBM", newFileEntity.getEventIds());
        params.put("deviceId_iBM", deviceEntity.getDeviceId());
        params.put("deviceDescription_sBM", deviceEntity.getDeviceDescription());
        params.put("zone_sBM", deviceEntity.getZone());
        params.put("fileType_sBM", newFileEntity.getFileType().toString());

        try {
            File f = new File(burstAudioFullPath);
            try {

                // Metadata is created before any bytes are sent, so every chunk can carry the
                // returned media id.
                int mediaId = duMediaPlugIn.createContentMetadata(burstAudioFileName, params, deviceEntity.getHostId(), deviceEntity.getSubOrgId());

                //Upload content with Media Server

                /**
                 * chunk's upload
                 */
                byte[] fileBytesChunk = null;
                int offset = 0;
                int chunkNumber = 0;
                // The configured size is in KB, so 512 gives chunks of 524288 bytes; a value of 0
                // makes the division below throw, which the inner catch turns into UNPROCESSED.
                int chunkLength = orchestratorConfiguration.getUploadChunkSizeInKB() * 1024;
                FileInputStream in = new FileInputStream(f);
                long fileSize = f.length();
                // Ceiling division: a 2500-byte file with 1024-byte chunks gives 2 full chunks
                // plus 1 for the 452-byte remainder, so 3.
                int totalChunks = (int) (fileSize / chunkLength);
                totalChunks += ((fileSize % chunkLength) > 0) ? 1 : 0;
                LOG.info("totalChunks {}", totalChunks);
                List<Future<Boolean>> uploadChunkResp = new ArrayList<Future<Boolean>>(totalChunks);
                // A file smaller than one chunk is sent as a single chunk of exactly its size; an
                // empty file gets a zero-length buffer, the first read returns 0 and no chunk is
                // sent.
                if(fileSize < chunkLength)
                    chunkLength = (int) fileSize;
                fileBytesChunk = new byte[chunkLength];
                try {
                    while (in.read(fileBytesChunk, offset, chunkLength) > 0) {
                        FileUploadEntity fileUploadEntity = new FileUploadEntity();
                        chunkNumber++;
                        fileUploadEntity.setFlowChunkNumber(chunkNumber);
                        fileUploadEntity.setFlowChunkSize(chunkLength);
                        fileUploadEntity.setFlowCurrentChunkSize(fileBytesChunk.length);
                        fileUploadEntity.setFlowFilename(f.getName());
                        fileUploadEntity.setFlowIdentifier(f.getName());
                        fileUploadEntity.setFlowTotalSize(fileSize);
                        fileUploadEntity.setFlowTotalChunks(totalChunks);
                        fileUploadEntity.setCatalog(FileType.BurstAudio.toString());
                        fileUploadEntity.setMediaId(mediaId);
                        fileUploadEntity.setChunk(fileBytesChunk);
                        LOG.info("{}", fileUploadEntity);
                        // Submission does not wait; the future is kept so its result can be
                        // checked once all chunks are queued.
                        uploadChunkResp.add(fileUploadThreadPoolExecutor.submitFile(fileUploadEntity));
                        // Shrinks the next buffer to the remainder: in the 2500-byte case only 452
                        // bytes are left after chunk 2, so chunk 3 gets a 452-byte buffer and the
                        // read after it hits end of file.
                        if((fileSize - (chunkNumber * chunkLength)) < chunkLength)
                            chunkLength = (int) (fileSize - (chunkNumber * chunkLength));
                        // each submitted chunk keeps its own buffer
                        fileBytesChunk = new byte[chunkLength];
                    }
                } finally {
                    // Closed in finally so the stream is released even if a submit throws.
                    in.close();
                }
                LOG.info("@@@@@@@@@waiting for file={}",burstAudioFullPath);
                for(Future<Boolean> future : uploadChunkResp){
                    // get blocks until that chunk finishes; a false result or an execution failure
                    // ends the wait and goes to the inner catch.
                    boolean chunkResp = future.get();
                    if (!chunkResp){
                        LOG.info("@@@@@@@@@uploaded file={} failed",burstAudioFullPath);
                        throw new Exception("uploaded file=" + burstAudioFullPath +" failed");
                    }
                }
                LOG.info("@@@@@@@@@successfully uploaded file={}",burstAudioFullPath);

                /** Moving File after upload  */
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Calendar.MONTH is zero-based, so a day in the first month yields a folder named
                // YEAR_0_DAY.
                String dateDir =  calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH)+ "_" + calendar.get(Calendar.DATE);
                FileUtils.moveFile(f, new File(FilenameUtils.concat(FilenameUtils.concat(destinationPath, dateDir), burstAudioFileName)));
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.PROCESSED);
                // The purge date is the audio end time plus the configured days, so a threshold of
                // 7 puts it one week after the recording ended.
                Date targetPurgeDate = DateUtils.addDays(newFileEntity.getAudioEndTime(), purgeThreshold);
                filePurgeQueueBL.populateFilePurgeQueue(burstAudioFileName, FilenameUtils.concat(destinationPath, dateDir), targetPurgeDate);
            }
            catch (Exception e) {
                // Any failure from metadata creation through purge registration lands here,
                // including a failed move after a good upload.
                LOG.error("", e);

                /** Mark file as unprocessed */
                LOG.info("Moving file {} to Failed Dir", burstAudioFullPath);
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
            }
        } catch (Exception e) {
            // Catches failures of the failure handling itself, such as the queuer call above
            // throwing, so nothing escapes to the caller.
            LOG.error("",e);
        }

    }


}
