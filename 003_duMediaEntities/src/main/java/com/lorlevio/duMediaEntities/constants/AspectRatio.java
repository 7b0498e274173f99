/*
 * Sorts a width-to-height ratio into one of six named bands.
 */
package com.lorlevio.duMediaEntities.constants;

public enum AspectRatio {

	Banner, SkyScrappers, Portrait, ConventionalTV, ModernTV, FullScreen;

	public static AspectRatio getAspectRatio(double aspectRatio) {
		// Example: 16/9 ≈ 1.78 gives ModernTV and exactly 100 gives FullScreen; values that match
		// no range, such as 12 or exactly 0.70, fall to ConventionalTV.
		if (aspectRatio > 3 && aspectRatio < 10)
			return Banner;
		else if (aspectRatio < 0.70)
			return SkyScrappers;
		else if (aspectRatio > 0.70 && aspectRatio <= 1.20)
			return Portrait;
		else if (aspectRatio > 1.20 && aspectRatio <= 1.60)
			return ConventionalTV;
		else if (aspectRatio > 1.60 && aspectRatio <= 3)
			return ModernTV;
		else if (aspectRatio == 100)
			return FullScreen;
		else
			return ConventionalTV;

	}
}
