/*
 * Uploads one burst video to the DAM service. It first merges the subtitle into the video if there
 * is one, then creates a content record with device and time metadata, then hands the file in
 * chunks to the upload thread pool and waits on the Future of each chunk. When every chunk reports
 * true, the file is moved into an archive directory for the sensor and the day, reported PROCESSED
 * to MediaUploadQueuer, and queued for purge. Any exception before the move leaves the file where
 * it was and reports it UNPROCESSED.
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
import java.text.SimpleDateFormat;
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
public class BurstVideoUploader {

	private static final Logger LOG = LoggerFactory.getLogger(BurstVideoUploader.class);

	@Autowired
	private OrchestratorConfiguration orchestratorConfiguration;
	
	@Autowired
	private EventBus eventBus; 
	
	@Autowired
	private DeviceBL deviceBL;
	
	@Autowired
	private IDAM duMediaPlugIn;
	
	@Autowired
	private FilePurgeQueueBL filePurgeQueueBL;

	@Autowired
	private FileUploadThreadPoolExecutor fileUploadThreadPoolExecutor;

	@Autowired
	private MediaUploadQueuer mediaUploadQueuer;
	
	@Autowired
	private FileHandlerUtils fileHandlerUtils;
	 
	/**
	 * Shifts the instant back by a fixed 5 h 30 min, whatever the JVM zone or daylight saving, so
	 * 10:00 becomes 04:30.
	 */
	private Date getUTCTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);			
		cal.add(Calendar.HOUR_OF_DAY, -5);
		cal.add(Calendar.MINUTE, -30);
		return cal.getTime();
	}

	public void uploadFile(NewFileEntity newFileEntity) {
		
		LOG.info("Inside BurstVideoUploader ---- with newFileEntity {}",newFileEntity);

		String burstVideoFullPath = newFileEntity.getFileName();
		
		// Splits at the last platform separator. The name is what follows it, and the directory
		// keeps it as its last character, which mergeSubtitleFile needs because it joins the two
		// by plain concatenation. A path with no separator gives the whole path as the name and an
		// empty directory.
		String burstVideoFileName = burstVideoFullPath.substring(burstVideoFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1, burstVideoFullPath.length());
		String burstVideoDir = burstVideoFullPath.substring(0,burstVideoFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1);
		
		try {
			// The merge runs before upload so the chunks carry the subtitled file. If the merge
			// fails, mergeSubtitleFile returns with the video unchanged and the upload goes on
			// with it.
			if (newFileEntity.getSubtitleFileName() != null) {
				fileHandlerUtils.mergeSubtitleFile(burstVideoDir, burstVideoFileName, newFileEntity.getSubtitleFileName());
			}

			LOG.info("burstVideoFullPath {} and burstVideoFileName {}", burstVideoFullPath, burstVideoFileName);

			// This is the archive root for the sensor; the day folder is added only at the move,
			// giving base/sensor/serial/burstDir/day/name.
			String destinationPath = orchestratorConfiguration.getMediaShippedToDAMBaseDir()
					+ IOUtils.DIR_SEPARATOR + newFileEntity.getSensor() + IOUtils.DIR_SEPARATOR + newFileEntity.getSensorSerialNum()
					+ IOUtils.DIR_SEPARATOR + orchestratorConfiguration.getBurstVideoDir();

			int purgeThreshold = orchestratorConfiguration.getPurgeBurstVideoThresholdInDays();
			
			DeviceEntity deviceEntity = deviceBL.getDevice();
			
			Map<String, Object> metadata = new HashMap<String, Object>();
			metadata.put("deviceId_iBM", deviceEntity.getDeviceId());
			metadata.put("deviceDescription_sBM", deviceEntity.getDeviceDescription());
			metadata.put("zone_sBM", deviceEntity.getZone());
			// Event ids are attached only when the list has at least one entry.
			if (newFileEntity.getEventIdsJSON() != null && newFileEntity.getEventIds().size() > 0) {
				metadata.put("id_ssBM", newFileEntity.getEventIds());
			}
			// The 'Z' is a literal character; the formatter prints the already-shifted Date in the
			// JVM default zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			// Start and end both default to the file timestamp, and the video start and end times
			// below overwrite them when set, so this order decides which value wins.
			if (newFileEntity.getTimeStamp() != null) {
				metadata.put("startTime_dtBM", sdf.format(getUTCTime(newFileEntity.getTimeStamp())));
				metadata.put("endTime_dtBM", sdf.format(getUTCTime(newFileEntity.getTimeStamp())));
			}
			
			if (newFileEntity.getVideoStartTime() != null) {
				metadata.put("startTime_dtBM",  sdf.format(getUTCTime(newFileEntity.getVideoStartTime())));
			}
			
			if (newFileEntity.getVideoEndTime() != null) {
				metadata.put("endTime_dtBM", sdf.format(getUTCTime(newFileEntity.getVideoEndTime())));
			}
			metadata.put("fileType_sBM", newFileEntity.getFileType().toString());
			metadata.put("sensor_sBM",newFileEntity.getSensor());
			metadata.put("sensorSerialNum_iBM",newFileEntity.getSensorSerialNum());

			File burstVideoFile = new File(burstVideoFullPath);

			/** DAM Upload Content   **/
			int mediaId = duMediaPlugIn.createContentMetadata(burstVideoFileName, metadata,deviceEntity.getHostId(),deviceEntity.getSubOrgId());
			
			FileInputStream inputStream = new FileInputStream(burstVideoFile);

			int offset = 0;
			int chunkNumber = 0;
			int chunkLength = orchestratorConfiguration.getUploadChunkSizeInKB() * 1024;
			long fileSize = burstVideoFile.length();
			
			// With 1024 KB, chunkLength is 1,048,576, and a 2,500,000-byte file gives 2 full
			// chunks plus 1 for the 402,848-byte remainder, so totalChunks is 3. A configured size
			// of 0 throws ArithmeticException here, which ends in the UNPROCESSED path.
			int totalChunks = (int) (fileSize / chunkLength);
			totalChunks += fileSize % chunkLength > 0 ? 1 : 0;
			LOG.info("totalChunks {}", totalChunks);

			List<Future<Boolean>> uploadChunkResp = new ArrayList<Future<Boolean>>(totalChunks);
			
			// A file smaller than one chunk is read into a single buffer of its own size. An empty
			// file gets a zero-length buffer, read returns 0, no chunk is sent, and control goes
			// straight to the move.
			if (fileSize < chunkLength) {
				chunkLength = (int) fileSize;
			}
			byte[] bytesRead = new byte[chunkLength];

		  
			try {
				// read may fill fewer bytes than asked; the loop ends when it returns -1 at end of
				// file.
				while (inputStream.read(bytesRead, offset, chunkLength) > 0) {
					FileUploadEntity fileUploadEntity = new FileUploadEntity();
					fileUploadEntity.setFlowChunkNumber(++chunkNumber);
					fileUploadEntity.setFlowChunkSize(chunkLength);
					fileUploadEntity.setFlowCurrentChunkSize(bytesRead.length);
					fileUploadEntity.setFlowFilename(burstVideoFile.getName());
					fileUploadEntity.setFlowIdentifier(burstVideoFile.getName());
					fileUploadEntity.setFlowTotalSize(fileSize);
					fileUploadEntity.setFlowTotalChunks(totalChunks);
					fileUploadEntity.setCatalog(FileType.BurstVideo.toString());
					fileUploadEntity.setMediaId(mediaId);
					fileUploadEntity.setChunk(bytesRead);
					LOG.info("{}",fileUploadEntity);
					// Submitting does not wait; each Future completes when the upload of its chunk
					// returns.
					uploadChunkResp.add(fileUploadThreadPoolExecutor.submitFile(fileUploadEntity));
					// Once the bytes left after this chunk fall below a full chunk, the next
					// buffer shrinks to that remainder. In the 2,500,000-byte example it becomes
					// 402,848 after chunk 2.
					if ((fileSize - (chunkNumber * chunkLength)) < chunkLength) {
						chunkLength = (int) (fileSize - (chunkNumber * chunkLength));
					}
					// A fresh array per chunk is needed because the previous one now belongs to a
					// queued upload task, and refilling it would change bytes that task has not
					// sent yet.
					bytesRead = new byte[chunkLength];
				}
			} finally {
				// Closed before waiting, since the bytes of every chunk are already held by its
				// task.
				inputStream.close();
			}

			LOG.info("@@@@@@@@@waiting for file={}", burstVideoFullPath);
			//wait for all the chunks to completed upload to server
            for (Future<Boolean> future : uploadChunkResp) {
            	// get blocks in submission order until that chunk finishes. The first false ends
            	// the wait and jumps to the catch, so the file is not moved and chunks still
            	// running are not awaited.
            	boolean chunkResp = future.get();
            	if (!chunkResp) {
            		LOG.info("@@@@@@@@@uploaded file={} failed", burstVideoFullPath);
            		throw new Exception("uploaded file=" + burstVideoFullPath + " failed");
            	}
            }
            LOG.info("@@@@@@@@@successfully uploaded file={}", burstVideoFullPath);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Calendar.MONTH counts from 0 and no field is padded, so a day in March gives
			// year_2_day.
			String dateDir = calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.DAY_OF_MONTH);
            
            // moveFile throws if the target already exists; that exception takes the UNPROCESSED
            // path with the file still in its source directory.
            FileUtils.moveFile(burstVideoFile, new File(FilenameUtils.concat(FilenameUtils.concat(destinationPath, dateDir), burstVideoFileName)));
            
            // Reported PROCESSED only once the file sits in the archive.
            mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.PROCESSED);

            // The purge date counts from the file timestamp, not from upload time; without one,
            // from the video's end time.
            Date targetPurgeDate = DateUtils.addDays(newFileEntity.getTimeStamp() != null ? newFileEntity.getTimeStamp() : newFileEntity.getVideoEndTime(), purgeThreshold);
            // The purge entry points at the archive day directory the file was just moved into.
            filePurgeQueueBL.populateFilePurgeQueue(burstVideoFileName, FilenameUtils.concat(destinationPath, dateDir), targetPurgeDate);

		} catch (Exception e) {
			// Any failure ends here and reports the entity UNPROCESSED, whether a false chunk, an
			// interrupted wait or an IO error.
			LOG.error("", e);
			LOG.info("Moving file {} to Failed Dir",burstVideoFullPath);
			mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
		}
	}
}
