/*
 * Describes one visitor entry for a physical sensor: the tag id, visitor id, proposed exit time
 * and target zones. It is named visitorEntryForPhysicalSensor as the JSON root when Jackson root
 * wrapping is on.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("visitorEntryForPhysicalSensor")
public class VisitorEntryForPhysicalSensor implements Serializable {
	
	private static final long serialVersionUID = 5645604113956746809L;

	private String tagId;
	
	/**
	 * A primitive, so it reads 0 when no value was ever set, and it cannot be told apart from a
	 * real id of 0.
	 */
	private int visitorId;
	
	/**
	 * The Date is kept by reference, so a caller that changes its Date afterwards also changes
	 * this entry.
	 */
	private Date proposedExitTime;
	
	/**
	 * Null until set; the list is stored as passed, with no copy.
	 */
	private List<String> targetZones;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}
	
	

	public List<String> getTargetZones() {
		return targetZones;
	}



	public void setTargetZones(List<String> targetZones) {
		this.targetZones = targetZones;
	}



	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getVisitorId() {
		return visitorId;
	}

	public void setVisitorId(int visitorId) {
		this.visitorId = visitorId;
	}

	public Date getProposedExitTime() {
		return proposedExitTime;
	}

	public void setProposedExitTime(Date proposedExitTime) {
		this.proposedExitTime = proposedExitTime;
	}

	

}
