/*
 * Names thirteen colors and gives each two CvScalar triples built with OpenCV's CV_RGB: getRGB
 * holds plain red, green and blue levels, and getHSV holds a second set of values per color. Both
 * methods are plain switches over the constant with no shared state.
 */
package com.lorlevio.duMediaEntities.constants;

import static org.bytedeco.opencv.global.opencv_core.CV_RGB;

import org.bytedeco.opencv.opencv_core.CvScalar;

public enum Color {
	RED, ORANGE, YELLOW, GREEN, TEAL, BLUE, PURPLE, PINK, WHITE, GRAY, BLACK, BROWN, OLIVE;

	/**
	 * CV_RGB places its first argument in the scalar's third channel and its last in the first, so
	 * each triple's first number ends up at index 2.
	 */
	public CvScalar getHSV() {

		// Black, gray and white share the first two values 0 and 0 and differ only in the third:
		// 0, 128 and 255.
		switch (this) {
		case BLACK:
			// Black
			return CV_RGB(0, 0, 0);

		case GRAY:
			// Gray
			return CV_RGB(0, 0, 128);

		case WHITE:
			// White
			return CV_RGB(0, 0, 255);

		case RED:
			// Red
			return CV_RGB(0, 255, 255);

		case BROWN:
			// Brown
			return CV_RGB(13, 220, 139);

		case ORANGE:
			// Orange
			return CV_RGB(19, 255, 255);

		case OLIVE:
			// Olive
			return CV_RGB(30, 255, 128);

		case YELLOW:
			// Yellow
			return CV_RGB(30, 255, 255);

		case GREEN:
			// Green
			return CV_RGB(60, 255, 128);

		case TEAL:
			// Teal
			return CV_RGB(90, 255, 128);

		case BLUE:
			// Blue
			return CV_RGB(120, 255, 255);

		case PURPLE:
			// Purple
			return CV_RGB(150, 255, 128);

		case PINK:
			// Pink
			return CV_RGB(175, 63, 255);

		default:
			break;
		}
		return null;
	}

	
	public CvScalar getRGB() {

		switch (this) {
		case BLACK:
			// Black 
			return CV_RGB(0, 0, 0);

		case GRAY:
			// Gray #808080
			return CV_RGB(128, 128, 128);

		case WHITE:
			// White 
			return CV_RGB(255, 255, 255);

		case RED:
			// Red  
			return CV_RGB(255, 0, 0);

		case BROWN:
			// Brown
			return CV_RGB(139, 69, 19);

		case ORANGE:
			// Orange
			return CV_RGB(255, 165, 0);

		case OLIVE:
			// Olive #808000
			return CV_RGB(128, 128, 0);

		case YELLOW:
			// Yellow #FFFF00
			return CV_RGB(255, 255, 0);

		case GREEN:
			// Green  #008000
			return CV_RGB(0, 128, 0);

		case TEAL:
			// Teal #008080
			return CV_RGB(0, 128, 128);

		case BLUE:
			// Blue 
			return CV_RGB(0, 0, 255);

		case PURPLE:
			// Purple #800080
			return CV_RGB(128, 0, 128);

		case PINK:
			// Pink #FFC0CB
			return CV_RGB(255, 192, 203);

		default:
			break;
		}
		return null;
	}
	
}
