/*
 * JPA row for one media file waiting for upload, keyed by its file name and carrying the sensor
 * that made it, the media time span, the file type, an upload status and retry bookkeeping. The
 * event id list and the file metadata map are stored as JSON text columns. The matching @Transient
 * fields are views: the setters serialize them into those columns and the getters rebuild them
 * from the columns. Whenever the JSON is non-blank a getter re-parses it, so unless parsing fails
 * the text columns, not the cached views, decide what callers get back.
 */
package com.lorlevio.communicator.dataForServer.entity.files;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Both time columns are indexed in descending order, matching reads that start from the newest
 * media spans.
 */
@Entity
@Table(name="MediaUploadQue", indexes = {@Index(name = "mediaUploadQue_mediaStartTime", columnList="mediaStartTime" + " DESC"), @Index(name = "mediaUploadQue_mediaEndTime", columnList="mediaEndTime" + " DESC")})
@JsonRootName(value="mediaUploadQueEntity")
public class MediaUploadQueEntity implements Serializable {
	private static final long serialVersionUID = 7996930509920936881L;

	@Override
	public String toString() {
		// Reflection prints every field, so both the JSON text and its parsed view appear, and a
		// long metadata string makes the output long.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}

	// The file name alone is the key, so two queue entries with equal names are the same row to
	// JPA.
	@Id
    private String fileName;
	private String sensor;
	private int sensorSerialNum;
	private String sensorId;

	private Date mediaStartTime;
	private Date mediaEndTime;
	private Date fileTime;

	@Enumerated(EnumType.STRING)
	private FileType fileType;
	// JSON array text of event ids, limited by the column to 4000 characters; it is written by
	// setEventIds or directly through its own setter.
	@Column(columnDefinition="VARCHAR(4000)")
	private String eventIdsJSON;

	// Stored as the constant's name, so reordering the ProcessStatus constants does not change
	// what saved rows mean.
	@Enumerated(EnumType.STRING)
	private ProcessStatus uploadStatus;
	private Date queuedTime;
	private Date processedTime;
	
	private Date nextRetryTime;
	private int retries;
	
	private String subtitleFileName;
	// JSON object text for the file metadata, in a column of up to 20000 characters.
	@Column(columnDefinition="VARCHAR(20000)")
	private String fileMetadataJSON;
	
	// Not stored; after a row is loaded this stays null until getEventIds parses eventIdsJSON or
	// setEventIds fills it.
	@Transient
	private List<String> eventIds;
	// Not stored; the parsed form of fileMetadataJSON, filled the same way as eventIds.
	@Transient
	private Map<String, Object> fileMetadata;

	public String getSubtitleFileName() {
		return subtitleFileName;
	}
	public void setSubtitleFileName(String subtitleFileName) {
		this.subtitleFileName = subtitleFileName;
	}
	public String getSensor() {
		return sensor;
	}
	public void setSensor(String sensor) {
		this.sensor = sensor;
	}
	public int getSensorSerialNum() {
		return sensorSerialNum;
	}
	public void setSensorSerialNum(int sensorSerialNum) {
		this.sensorSerialNum = sensorSerialNum;
	}
	public String getSensorId() {
		return sensorId;
	}
	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}
	public ProcessStatus getUploadStatus() {
		return uploadStatus;
	}
	public void setUploadStatus(ProcessStatus uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
	public Date getQueuedTime() {
		return queuedTime;
	}
	public void setQueuedTime(Date queuedTime) {
		this.queuedTime = queuedTime;
	}
	public Date getProcessedTime() {
		return processedTime;
	}
	public void setProcessedTime(Date processedTime) {
		this.processedTime = processedTime;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Date getMediaStartTime() {
		return mediaStartTime;
	}
	public void setMediaStartTime(Date mediaStartTime) {
		this.mediaStartTime = mediaStartTime;
	}
	public Date getMediaEndTime() {
		return mediaEndTime;
	}
	public void setMediaEndTime(Date mediaEndTime) {
		this.mediaEndTime = mediaEndTime;
	}
	public String getEventIdsJSON() {
		return eventIdsJSON;
	}
	public void setEventIdsJSON(String eventIdsJSON) {
		this.eventIdsJSON = eventIdsJSON;
	}
	// Parses eventIdsJSON anew on each call and overwrites the cached list. With null or blank
	// JSON, or when parsing throws, it returns whatever list was cached before, which may be null.
	public List<String> getEventIds() {
		if(null!=eventIdsJSON && eventIdsJSON.trim().length() > 0){
			try {
				eventIds = JsonConverter.fromJsonNoRootValue(eventIdsJSON, List.class);
			} catch (LibraryException e) {
				e.printStackTrace();
			}
		}
		return eventIds;
	}
	// A null list leaves eventIdsJSON untouched: after setEventIds(["a"]) then setEventIds(null),
	// getEventIds parses the old text and returns ["a"] again, so clearing the ids needs
	// setEventIdsJSON(null).
	public void setEventIds(List<String> eventIds) {
		if(eventIds!=null){
			eventIdsJSON = JsonConverter.toJsonQuietlyNoRootValue(eventIds);
		}
		this.eventIds = eventIds;
	}
	public String getFileMetadataJSON() {
		return fileMetadataJSON;
	}
	public void setFileMetadataJSON(String fileMetadataJSON) {
		this.fileMetadataJSON = fileMetadataJSON;
	}
	// Same rules as getEventIds: re-parsed from fileMetadataJSON when it is non-blank; otherwise,
	// or on a parse error, the earlier map is returned.
	public Map<String, Object> getFileMetadata() {
		if(null!=fileMetadataJSON && fileMetadataJSON.trim().length() > 0){
			try {
				fileMetadata = JsonConverter.fromJsonNoRootValue(fileMetadataJSON, Map.class);
			} catch (LibraryException e) {
				e.printStackTrace();
			}
		}
		return fileMetadata;
	}
	// As with setEventIds, passing null keeps the old JSON, so the old map comes back on the next
	// read.
	public void setFileMetadata(Map<String, Object> fileMetadata) {
		if(fileMetadata!=null){
			fileMetadataJSON = JsonConverter.toJsonQuietlyNoRootValue(fileMetadata);
		}
		this.fileMetadata = fileMetadata;
	}
	public Date getFileTime() {
		return fileTime;
	}
	public void setFileTime(Date fileTime) {
		this.fileTime = fileTime;
	}
	public FileType getFileType() {
		return fileType;
	}
	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}
	public Date getNextRetryTime() {
		return nextRetryTime;
	}
	public void setNextRetryTime(Date nextRetryTime) {
		this.nextRetryTime = nextRetryTime;
	}
	public int getRetries() {
		return retries;
	}
	public void setRetries(int retries) {
		this.retries = retries;
	}
}
