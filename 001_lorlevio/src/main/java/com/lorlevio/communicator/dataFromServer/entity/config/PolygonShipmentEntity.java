/*
 * Pairs a Polygon from the persistence package with a map of string keys to object values, and
 * serves as the element type of the polygon list in DeviceInstrumentShipmentEntity. It declares
 * only a Jackson root name, polygonShipmentEntity, with no XStream alias and no serialVersionUID.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataPersistent.config.Polygon;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

@JsonRootName("polygonShipmentEntity")
public class PolygonShipmentEntity implements Serializable {

	private Polygon polygon;
	private Map<String, Object> deviceSensitivityInstrumentConfigMap;

	public PolygonShipmentEntity() {
	}

	@Override
	public String toString() {
		// The polygon part of the output comes from Polygon's own toString.
		return new ToStringBuilder(this)
               .append("polygon", polygon)
               .append("deviceSensitivityInstrumentConfigMap", deviceSensitivityInstrumentConfigMap)
               .toString();
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public void setPolygon(Polygon polygon) {
		this.polygon = polygon;
	}

	public Map<String, Object> getDeviceSensitivityInstrumentConfigMap() {
		return deviceSensitivityInstrumentConfigMap;
	}

	public void setDeviceSensitivityInstrumentConfigMap(
			Map<String, Object> deviceSensitivityInstrumentConfigMap) {
		this.deviceSensitivityInstrumentConfigMap = deviceSensitivityInstrumentConfigMap;
	}
}
