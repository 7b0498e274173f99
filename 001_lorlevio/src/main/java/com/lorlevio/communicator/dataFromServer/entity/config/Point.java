/*
 * Holds one point as two doubles bound under the root name point. The field comments describe them
 * as x and y taken relative to width and height.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("point")
@JsonRootName("point")
public class Point implements Serializable {

	private static final long serialVersionUID = 6134249209124604432L;

	private double xbyw;		// x co-ordinate and width ratio
	private double ybyh;			// y co-ordinate and height ratio

	public Point() {
		super();
	}

	@Override
	public String toString() {
		// Uses Java's default double formatting; for example, 0.25 and 0.5 print as
		// Point{xbyw=0.25, ybyh=0.5}.
		return "Point{xbyw=" + xbyw + ", ybyh=" + ybyh + '}';
	}

	public double getXbyw() {
		return xbyw;
	}

	public void setXbyw(double xbyw) {
		this.xbyw = xbyw;
	}

	public double getYbyh() {
		return ybyh;
	}

	public void setYbyh(double ybyh) {
		this.ybyh = ybyh;
	}
}
