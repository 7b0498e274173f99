/*
 * A named polygon made of an id, its vertices as an ordered list of Point, and a free-form config
 * map, with polygon as the Jackson root name.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("polygon")
public class Polygon implements Serializable {

	private String polygonId;
	/**
	 * Vertices stay in list order; nothing here enforces a minimum count or a closing point.
	 */
	private List<Point> points;
	private Map<String, Object> config;

	@Override
	public String toString() {
		// The list's own toString calls each Point's toString, so the vertices appear nested in
		// the output.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public String getPolygonId() {
		return polygonId;
	}

	public void setPolygonId(String polygonId) {
		this.polygonId = polygonId;
	}

	public List<Point> getPoints() {
		return points;
	}

	public void setPoints(List<Point> points) {
		this.points = points;
	}

	public Map<String, Object> getConfig() {
		return config;
	}

	public void setConfig(Map<String, Object> config) {
		this.config = config;
	}

}
