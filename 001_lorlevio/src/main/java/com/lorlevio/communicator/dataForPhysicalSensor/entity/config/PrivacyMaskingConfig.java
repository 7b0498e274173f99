/*
 * A privacy-masking setting that pairs an on/off flag with a list of Rect areas, serialised with
 * the root name privacyMaskingConfig.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("privacyMaskingConfig")
public class PrivacyMaskingConfig implements Serializable {

	/**
	 * The flag and the list are independent, so a disabled config can still carry rectangles.
	 */
	private boolean enabled;
	private List<Rect> rects;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<Rect> getRects() {
		return rects;
	}

	public void setRects(List<Rect> rects) {
		this.rects = rects;
	}

}
