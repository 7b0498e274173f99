/*
 * Maps one row of the CDNHandOffQueue table, holding one item to hand off: the target device or
 * device list, a file name and URL with an expiry date, a shipment type and data id, the hand-off
 * data itself and a hand-off status. The class is Serializable and prints every field via
 * reflection in toString, which helps when rows are logged.
 */
package com.lorlevio.srfrEntities.queEntities;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;
import com.lorlevio.srfrEntities.constants.CDNShipmentType;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name = "CDNHandOffQueue")
@SequenceGenerator(name="idSequence", sequenceName="cdnHandOffQueueId_seq")
public class CDNHandOffQueueEntity extends QueueEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Strategy AUTO lets the persistence provider choose how ids are made; the named generator
	 * points it at the cdnHandOffQueueId_seq sequence, and the id stays 0 until the row is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator="idSequence")
	private int cdnHandOffQueueId;

	/**
	 * Kept as one String column, whatever its separator, alongside the single cdnDeviceId, which
	 * is a Long and so can be left null in the row.
	 */
	private String cdnDeviceIdList; 
	
	private Long cdnDeviceId;
	
	private String physicalFileName;
	
	private String fileUrl;
	
	private Date expiryDate;
	
	/**
	 * Both enums are stored by constant name, so renaming a CDNShipmentType or ProcessStatus
	 * constant breaks loading of rows written with the old name.
	 */
	@Enumerated(EnumType.STRING)
	private CDNShipmentType cdnShipmentType;
	
	private String shipmentDataId;
	
	private String dataType;
	
	/**
	 * Declared as varchar(4000) in the generated schema, so the payload must fit in that many
	 * characters or the database rejects or cuts the insert, depending on the database.
	 */
	@Column(columnDefinition = "varchar(4000)")
	private String handOffData;
	
	@Enumerated(EnumType.STRING)
	private ProcessStatus handOffStatus;
	
	/**
	 * reflectionToString reads every field, handOffData included, and MULTI_LINE_STYLE puts each
	 * one on its own line, so fields added later show up without changes here.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}
	
	public int getCdnHandOffQueueId() {
		return cdnHandOffQueueId;
	}
	public void setCdnHandOffQueueId(int cdnHandOffQueueId) {
		this.cdnHandOffQueueId = cdnHandOffQueueId;
	}
	public String getCdnDeviceIdList() {
		return cdnDeviceIdList;
	}
	public void setCdnDeviceIdList(String cdnDeviceIdList) {
		this.cdnDeviceIdList = cdnDeviceIdList;
	}
	public Long getCdnDeviceId() {
		return cdnDeviceId;
	}
	public void setCdnDeviceId(Long cdnDeviceId) {
		this.cdnDeviceId = cdnDeviceId;
	}
	public String getPhysicalFileName() {
		return physicalFileName;
	}
	public void setPhysicalFileName(String physicalFileName) {
		this.physicalFileName = physicalFileName;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public Date getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}
	public ProcessStatus getHandOffStatus() {
		return handOffStatus;
	}
	public void setHandOffStatus(ProcessStatus handOffStatus) {
		this.handOffStatus = handOffStatus;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public CDNShipmentType getCdnShipmentType() {
		return cdnShipmentType;
	}

	public void setCdnShipmentType(CDNShipmentType cdnShipmentType) {
		this.cdnShipmentType = cdnShipmentType;
	}

	public String getShipmentDataId() {
		return shipmentDataId;
	}

	public void setShipmentDataId(String shipmentDataId) {
		this.shipmentDataId = shipmentDataId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getHandOffData() {
		return handOffData;
	}

	public void setHandOffData(String handOffData) {
		this.handOffData = handOffData;
	}

	
	
}
