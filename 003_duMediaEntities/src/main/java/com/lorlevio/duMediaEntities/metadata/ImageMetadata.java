/*
 * Holds image-specific metadata as a JPA entity extending MediaTypeMetadata. The root name is the
 * same for Jackson and XStream, so both JSON and XML output use imageMetadata.
 */
package com.lorlevio.duMediaEntities.metadata;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.constants.MediaQuality;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table
@JsonRootName(value = "imageMetadata")
@XStreamAlias(value = "imageMetadata")
public class ImageMetadata extends MediaTypeMetadata {
	private static final long serialVersionUID = 4516274719301444407L;
	
	/**
	 * Saved by the constant's name rather than its ordinal, so reordering MediaQuality does not
	 * change what saved rows mean.
	 */
	@Enumerated(EnumType.STRING)
	private MediaQuality mediaQuality;
	
	private int width, height;
	private String color;
	/**
	 * Not a column, and nothing here derives it from width and height; it holds only what the
	 * caller last set, or 0.
	 */
	@Transient
	private double widthByHeight;
	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public MediaQuality getMediaQuality() {
		return mediaQuality;
	}
	public void setMediaQuality(MediaQuality mediaQuality) {
		this.mediaQuality = mediaQuality;
	}
	public double getWidthByHeight() {
		return widthByHeight;
	}
	public void setWidthByHeight(double widthByHeight) {
		this.widthByHeight = widthByHeight;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
