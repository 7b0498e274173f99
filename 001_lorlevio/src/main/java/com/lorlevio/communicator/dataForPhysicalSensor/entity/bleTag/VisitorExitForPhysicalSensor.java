/*
 * Carries just the tag id of a visitor exit, named visitorExitForPhysicalSensor as the JSON root
 * when Jackson root wrapping is on.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("visitorExitForPhysicalSensor")
public class VisitorExitForPhysicalSensor implements Serializable {
	
	private static final long serialVersionUID = 5645604113956746809L;

	/**
	 * Null until set; nothing here checks that it is present or not empty.
	 */
	private String tagId;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

}
