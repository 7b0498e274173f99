package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName("rect")
public class Rect implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6134249209124184432L;
	
	/**
	 * Null until set.
	 */
	private String rectId;		// rect Id 
	/**
	 * All four doubles read 0.0 when never set. The x and y ratios take the same form as in Point.
	 */
	private double xbyw;		// x co-ordinate and width ratio
	private double ybyh;		// y co-ordinate and height ratio
	private double widthbyw;		// width of the rectangle in display
	private double heightbyh;		// height of the rectangle in display

	/**
	 * @return the rectId
	 */
	public String getRectId() {
		return rectId;
	}

	/**
	 * @param rectId the rectId to set
	 */
	public void setRectId(String rectId) {
		this.rectId = rectId;
	}

	/**
	 * @return the xbyw
	 */
	public double getXbyw() {
		return xbyw;
	}

	/**
	 * @param xbyw the xbyw to set
	 */
	public void setXbyw(double xbyw) {
		this.xbyw = xbyw;
	}

	/**
	 * @return the ybyh
	 */
	public double getYbyh() {
		return ybyh;
	}

	/**
	 * @param ybyh the ybyh to set
	 */
	public void setYbyh(double ybyh) {
		this.ybyh = ybyh;
	}

	/**
	 * @return the widthbyw
	 */
	public double getWidthbyw() {
		return widthbyw;
	}

	/**
	 * @param widthbyw the widthbyw to set
	 */
	public void setWidthbyw(double widthbyw) {
		this.widthbyw = widthbyw;
	}

	/**
	 * @return the heightbyh
	 */
	public double getHeightbyh() {
		return heightbyh;
	}

	/**
	 * @param heightbyh the heightbyh to set
	 */
	public void setHeightbyh(double heightbyh) {
		this.heightbyh = heightbyh;
	}
}
