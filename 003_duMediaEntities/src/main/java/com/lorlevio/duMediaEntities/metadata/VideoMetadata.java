/*
 * Carries video metadata as a JPA entity extending MediaTypeMetadata. Besides plain columns, it
 * keeps a frame-to-colour map in two forms: a persisted JSON string hidden from Jackson, and a
 * transient map. The map getter rebuilds the map from that string, and the map setter writes the
 * map back into it. So the string is what gets saved, and the map that JSON output shows comes
 * from that string through the getter.
 */
package com.lorlevio.duMediaEntities.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.constants.MediaQuality;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table
@JsonRootName(value = "videoMetadata")
@XStreamAlias(value = "videoMetadata")
public class VideoMetadata extends MediaTypeMetadata {
	private static final long serialVersionUID = -7630326802688490152L;

	@Enumerated(EnumType.STRING)
	private MediaQuality mediaQuality;
	
	private String videoCodecName;
	private int width;
	private int height;
	private int frameRate;
	private int videoBitRate;
	private double duration;
	private String language;
	
	/**
	 * Persisted, but left out of Jackson output; JSON readers see the colour data through
	 * getColorFrameNumberMap instead.
	 */
	@JsonIgnore
	private String colorFrameNumberMapJSON; // Json string (eg: {"2030":"#RGB->H:120-S:25-B:58", "2130":"#RGB->H:0-S:30-B:20", ...}) to construct map to be stored in database
	
	/**
	 * Not a column, and not linked to width or height here; it holds only the value last set.
	 */
	@Transient
	private double widthByHeight;
	@Transient
	private Map<String, String> colorFrameNumberMap; // key would be Frame index and value would be Dominant HSB Color
	
	public String getColorFrameNumberMapJSON() {
		return colorFrameNumberMapJSON;
	}
	
	public void setColorFrameNumberMapJSON(String colorFrameNumberMapJSON) {
		this.colorFrameNumberMapJSON = colorFrameNumberMapJSON;
	}

	/**
	 * Parses the JSON string on every call, so a map set earlier is replaced by a freshly parsed
	 * one. When the string is null or empty, the field is returned as it is, which may be null.
	 */
	public Map<String, String> getColorFrameNumberMap() {
		// rebuild the map from the stored JSON; on a parse error the previous map is kept
		if ((colorFrameNumberMapJSON != null) && (colorFrameNumberMapJSON.length() > 0)) {
			try {
				colorFrameNumberMap = JsonConverter.fromJsonNoRootValue(colorFrameNumberMapJSON, Map.class);
			} catch (LibraryException e) {
			}
		}
		
		return colorFrameNumberMap;
	}
	
	/**
	 * Writes the map's JSON form before storing the field, which keeps both forms in step; for
	 * example, a map with key 2030 becomes a JSON object with key 2030. A null map leaves the old
	 * JSON in place, so the next getter call rebuilds the earlier map from it.
	 */
	public void setColorFrameNumberMap(Map<String, String> colorFrameNumberMap) {
		if (colorFrameNumberMap != null) {
			this.colorFrameNumberMapJSON = JsonConverter.toJsonQuietlyNoRootValue(colorFrameNumberMap);
		}
		
		this.colorFrameNumberMap = colorFrameNumberMap;
	}
	
	public MediaQuality getMediaQuality() {
		return mediaQuality;
	}

	public void setMediaQuality(MediaQuality mediaQuality) {
		this.mediaQuality = mediaQuality;
	}

	public String getVideoCodecName() {
		return videoCodecName;
	}

	public void setVideoCodecName(String videoCodecName) {
		this.videoCodecName = videoCodecName;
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

	public int getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public int getVideoBitRate() {
		return videoBitRate;
	}

	public void setVideoBitRate(int videoBitRate) {
		this.videoBitRate = videoBitRate;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public double getWidthByHeight() {
		return widthByHeight;
	}

	public void setWidthByHeight(double widthByHeight) {
		this.widthByHeight = widthByHeight;
	}
	
	/**
	 * SHORT_PREFIX_STYLE starts with the short class name and lists name=value pairs, including
	 * both map forms and any superclass fields that reflection reaches.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
