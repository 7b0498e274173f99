/*
 * A point with two double coordinates, used as the vertex type of Polygon and serialised by
 * Jackson under the root name point.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("point")
public class Point implements Serializable {

	private double x;
	private double y;

	@Override
	public String toString() {
		// Reflection prints both coordinates, one per line.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

}
