/*
 * Holds one map from tag id to staff name, named staffTagForPhysicalSensor as the JSON root when
 * Jackson root wrapping is on.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("staffTagForPhysicalSensor")
public class StaffTagForPhysicalSensor implements Serializable {

	/**
	 * The map is shared by reference with the caller and stays null until set.
	 */
	private Map<String, String> tagIdStaffNameMap;

	/**
	 * Reflection prints every field, one per line.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public Map<String, String> getTagIdStaffNameMap() {
		return tagIdStaffNameMap;
	}

	public void setTagIdStaffNameMap(Map<String, String> tagIdStaffNameMap) {
		this.tagIdStaffNameMap = tagIdStaffNameMap;
	}

}
