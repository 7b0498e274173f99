/*
 * A JPA entity stored in table alert that records one alert from a sensor or instrument. Calling
 * setDeviceTime also fills the day and hour truncations that back two indexes. Sensor readings are
 * persisted as JSON text and turned back into a map on each access. Several fields stay in the
 * database but are left out of JSON and XStream output.
 */
package com.lorlevio.communicator.dataForServer.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.constants.DeviceSensitivity;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.time.DateUtils;

/**
 * deviceDate and deviceDateHr get values only from setDeviceTime or their own setters, so their
 * indexes are only as good as those calls.
 */
@Entity
@Table(name = "alert", indexes = {
		@Index(name = "alert_deviceTime", columnList = "deviceTime DESC"),
		@Index(name = "alert_alertType",  columnList = "alertType"),
		@Index(name = "alert_deviceDate",  columnList = "deviceDate DESC"),
		@Index(name = "alert_deviceDateHr",  columnList = "deviceDateHr DESC") })
@JsonRootName(value="alert")
@XStreamAlias(value="alert")
public class AlertEntity implements Serializable {
	
	private static final long serialVersionUID = -9193898904652047516L;

	// There is no generation annotation, so callers must assign the id before persisting. Because
	// @Id sits on a field, JPA reads and writes the fields directly, not through the setters.
	@Id
	private String alertId;
	
	private Boolean alert;
	
	private String sensor;
	
	private Integer sensorSerialNum;
	
	private String sensorDescription;
	
	private String instrument;
	
	private Integer deviceId;
	
	private String alertType;
	
    private Date deviceTime;
    
    // It is persisted for the day index but hidden from JSON and XML.
    @JsonIgnore
    @XStreamOmitField
    private Date deviceDate;
    
    @JsonIgnore
    @XStreamOmitField 
    private Date deviceDateHr;
	
	// Stored as the constant's name, so renaming a constant breaks existing rows, while reordering
	// the constants does not.
	@Enumerated(EnumType.STRING) 
	private DeviceSensitivity deviceState;
	
	private String zone;
	
	// The persisted form of the readings; JSON longer than 32672 characters does not fit this
	// column.
	@Column(columnDefinition = "VARCHAR(32672)")
	@JsonIgnore
	@XStreamOmitField 
	private String sensorReadingJSON;
	
	// Not persisted; it is only a cache that getSensorReadingMap rebuilds from the JSON.
	@Transient
	private Map<String, Object> sensorReadingMap;
	
	private String deviceLocationDescription;
	
	private String refAlertId;
	
	// Stored as the enum name and used for the database only; it is kept out of serialized output.
	@JsonIgnore	
	@XStreamOmitField 
	@Enumerated(EnumType.STRING)	
	private ProcessStatus postToServer;
	
	// Persisted, but it does not appear in JSON or XML output.
	@JsonIgnore
	@XStreamOmitField 
	private String readerId;
	
	public AlertEntity() {
		super();
	}

	public String getReaderId() {
		return readerId;
	}

	public void setReaderId(String readerId) {
		this.readerId = readerId;
	}

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public Boolean getAlert() {
		return alert;
	}

	public void setAlert(Boolean alert) {
		this.alert = alert;
	}

	public String getSensor() {
		return sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public Integer getSensorSerialNum() {
		return sensorSerialNum;
	}

	public void setSensorSerialNum(Integer sensorSerialNum) {
		this.sensorSerialNum = sensorSerialNum;
	}

	public String getSensorDescription() {
		return sensorDescription;
	}

	public void setSensorDescription(String sensorDescription) {
		this.sensorDescription = sensorDescription;
	}

	public String getInstrument() {
		return instrument;
	}

	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public Date getDeviceTime() {
		return deviceTime;
	}

	public void setDeviceTime(Date deviceTime) {
		this.deviceTime = deviceTime;
		// DateUtils.truncate uses the default time zone; a time of 14:37:22 gives midnight of that
		// day here and 14:00:00 on the next line. A null time throws IllegalArgumentException, but
		// only after deviceTime was already assigned.
		deviceDate = DateUtils.truncate(this.deviceTime, Calendar.DATE);
		deviceDateHr = DateUtils.truncate(this.deviceTime, Calendar.HOUR_OF_DAY);
	}	
	
	public Date getDeviceDate() {
		return deviceDate;
	}

	// Setting this directly can leave it out of step with deviceTime, and the next setDeviceTime
	// overwrites it.
	public void setDeviceDate(Date deviceDate) {
		this.deviceDate = deviceDate;
	}
	
	public Date getDeviceDateHr() {
		return deviceDateHr;
	}

	public void setDeviceDateHr(Date deviceDateHr) {
		this.deviceDateHr = deviceDateHr;
	}
	
	public DeviceSensitivity getDeviceState() {
		return deviceState;
	}

	public void setDeviceState(DeviceSensitivity deviceState) {
		this.deviceState = deviceState;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	/**
	 *Operates on JSON string format  of sensorReading map
	 */
	public String getSensorReadingJSON() {
		return sensorReadingJSON;
	}
	
	/**
	 *Operates on JSON string format  of sensorReading map
	 */	
	public void setSensorReadingJSON(String sensorReadingJSON) {
		
		this.sensorReadingJSON = sensorReadingJSON;
	}

	/**
	 *Operates on the actual sensorReading map
	 */	
	public Map<String, Object> getSensorReadingMap() {
		 // Parses the JSON on every call and replaces the cached map, so changes made to a
		 // returned map are lost unless passed back through setSensorReadingMap. On
		 // LibraryException the stack trace is printed and the previous cached map is returned.
		 try {
			// A LinkedHashMap is requested so the result iterates in insertion order.
			sensorReadingMap = JsonConverter.fromJsonNoRootValue(sensorReadingJSON, new LinkedHashMap<String,Object>().getClass());
		} catch (LibraryException e) {
			e.printStackTrace();
		}
		return sensorReadingMap;
	}

	/**
	 *Operates on the actual sensorReading map
	 */		
	public void setSensorReadingMap(Map<String, Object> sensorReadingMap) {
		
		// The JSON is refreshed because only it is persisted. The map reference itself is kept as
		// passed, so later edits to it do not reach the JSON.
		this.sensorReadingJSON = JsonConverter.toJsonQuietlyNoRootValue(sensorReadingMap);
		
		this.sensorReadingMap = sensorReadingMap;
	}

	public String getDeviceLocationDescription() {
		return deviceLocationDescription;
	}

	public void setDeviceLocationDescription(String deviceLocationDescription) {
		this.deviceLocationDescription = deviceLocationDescription;
	}
	
	public String getRefAlertId() {
		return refAlertId;
	}

	public void setRefAlertId(String refAlertId) {
		this.refAlertId = refAlertId;
	}
	
	public ProcessStatus getPostToServer() {
		return postToServer;
	}

	public void setPostToServer(ProcessStatus postToServer) {
		this.postToServer = postToServer;
	}
	
	
	@Override
	public String toString() {
		// It prints the cached sensorReadingMap without reparsing, and it leaves out readerId,
		// sensorReadingJSON, deviceDate and deviceDateHr.
		return "AlertEntity{" +
				"alertId='" + alertId + '\'' +
				", alert=" + alert +
				", sensor='" + sensor + '\'' +
				", sensorSerialNum=" + sensorSerialNum +
				", sensorDescription='" + sensorDescription + '\'' +
				", instrument='" + instrument + '\'' +
				", deviceId=" + deviceId +
				", alertType='" + alertType + '\'' +
				", deviceTime=" + deviceTime +
				", deviceState=" + deviceState +
				", zone='" + zone + '\'' +
				", sensorReadingMap=" + sensorReadingMap +
				", deviceLocationDescription='" + deviceLocationDescription + '\'' +
				", refAlertId='" + refAlertId + '\'' +
				", postToServer=" + postToServer +
				'}';
	}
}
