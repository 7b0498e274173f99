/*
 * Checks the channel values that Color.BLUE gives as RGB and HSV scalars.
 */
package com.lorlevio.duMediaEntities.constants;

import static org.junit.Assert.assertEquals;

import org.bytedeco.opencv.opencv_core.CvScalar;
import org.junit.Test;

/**
 * Color scalars on the served javacv natives.
 */
public class ColorTest {

	@Test
	public void blueComesOutInBlueGreenRedOrder() {
		CvScalar rgb = Color.BLUE.getRGB();
		// Index 0 carries the 255 and index 2 the 0, which shows the channels come in blue, green,
		// red order.
		assertEquals(255, rgb.val(0), 0);
		assertEquals(0, rgb.val(2), 0);
		CvScalar hsv = Color.BLUE.getHSV();
		assertEquals(255, hsv.val(0), 0);
		assertEquals(120, hsv.val(2), 0);
	}
}
