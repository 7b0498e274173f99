package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * The element names come from the annotations, not the class name.
 */
@XStreamAlias("deviceTemplateInstrumentShipmentEntity")
@JsonRootName("deviceTemplateInstrumentShipmentEntity")
public class DeviceTemplateInstrumentShipmentEntity implements Serializable {

	/**
	 * Same value as in DeviceInstrumentShipmentEntity. The two classes are distinct, so this only
	 * needs to stay stable.
	 */
	private static final long serialVersionUID = 172772805250395671L;
	
	private int deviceTemplateId;
	private String sensor;
	private String instrument;
	/**
	 * Values are typed Object, so readers must cast. The setter keeps the caller's map without
	 * copying it.
	 */
	private Map<String, Object> instrumentConfig;
	/**
	 * Defaults to false when never set.
	 */
	private boolean suppressed;
	
	public DeviceTemplateInstrumentShipmentEntity() { }
	
	/**
	 * @return the suppressed
	 */
	public boolean isSuppressed() {
		return suppressed;
	}

	/**
	 * @param suppressed the suppressed to set
	 */
	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}
	
	/**
	 * @return the deviceTemplateId
	 */
	public int getDeviceTemplateId() {
		return deviceTemplateId;
	}

	/**
	 * @param deviceTemplateId the deviceTemplateId to set
	 */
	public void setDeviceTemplateId(int deviceTemplateId) {
		this.deviceTemplateId = deviceTemplateId;
	}
	
	/**
	 * @return the sensor
	 */
	public String getSensor() {
		return sensor;
	}

	/**
	 * @param sensor the sensor to set
	 */
	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	/**
	 * @return the instrument
	 */
	public String getInstrument() {
		return instrument;
	}

	/**
	 * @param instrument the instrument to set
	 */
	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}

	/**
	 * @return the instrumentConfig
	 */
	public Map<String, Object> getInstrumentConfig() {
		return instrumentConfig;
	}

	/**
	 * @param instrumentConfig the instrumentConfig to set
	 */
	public void setInstrumentConfig(Map<String, Object> instrumentConfig) {
		this.instrumentConfig = instrumentConfig;
	}
	
	@Override
    public String toString() {
        // Reflection lists every non-static field after the short class name, so new fields show
        // up automatically.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
