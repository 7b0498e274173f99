/*
 * Carries one day part as shipped from the server: a start time, an end time and a
 * DeviceSensitivity. dayPartTransEntity is its root name for both Jackson and XStream, and its
 * fields match DayPartDeviceEntity apart from the id.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.constants.DeviceSensitivity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

@XStreamAlias("dayPartTransEntity")
@JsonRootName("dayPartTransEntity")
public class DayPartTransEntity implements Serializable {

	/**
	 * Minutes of the day, as DayPartDeviceEntity stores them.
	 */
	private int startTime;
	/**
	 * The unit is the same as startTime, and DayPartDeviceEntity treats the end as exclusive, so
	 * 480 to 720 covers 08:00 up to, but not including, 12:00.
	 */
	private int endTime;
	private DeviceSensitivity deviceSensitivity;

	/**
	 * The no-argument constructor lets the mappers create instances.
	 */
	public DayPartTransEntity() { }

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("startTime", startTime)
				.append("endTime", endTime)
				.append("deviceSensitivity", deviceSensitivity)
				.toString();
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public DeviceSensitivity getDeviceSensitivity() {
		return deviceSensitivity;
	}

	public void setDeviceSensitivity(DeviceSensitivity deviceSensitivity) {
		this.deviceSensitivity = deviceSensitivity;
	}
}
