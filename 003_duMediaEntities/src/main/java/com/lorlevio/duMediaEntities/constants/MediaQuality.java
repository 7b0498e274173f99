/*
 * Lists output quality levels, each tagged with a target pixel height (0 for the three with none),
 * and picks a level from source dimensions or steps one level down.
 */
package com.lorlevio.duMediaEntities.constants;

public enum MediaQuality
{
	wmvforppt(0),mp4forppt(0),
	originalq(0),
	img768(768),img720(720),
	cif(288), fourcif(576), 
	nhd(360), hd720(720), 
	hd1080(1080);
	
	private int height;
	
	
    private MediaQuality(int height)
    {
	   this.height = height;
    }

    /**
     * Steps down one tier: fourcif to cif, hd720 to nhd, hd1080 to hd720; every other level yields
     * null.
     */
    public MediaQuality getNext()
    {
    	MediaQuality mediaQuality = null;
    	switch (this) {

		case fourcif:
			mediaQuality = cif;
			break;
		case hd720:
			mediaQuality = nhd;
			break;
		case hd1080:
			mediaQuality = hd720;
			break;
		default:
			break;
		}
    	return mediaQuality;
    }
	
	
	
	public static MediaQuality analyzeVideoMedia(int width, int height)
	{
		// Example: 1920x1080 gives 1.78 and hd1080; 640x480 gives 1.33 and, being under 576 tall,
		// cif; a portrait frame or a zero height ends at originalq.
		double aspectRatio = (double) width / (double) height;
		if ((aspectRatio > 1) && (aspectRatio <= 1.5))
		{
			if (height >= fourcif.getHeight())
				return fourcif;
			else if (height >= cif.getHeight())
				return cif;
		}
		if ((aspectRatio > 1.5) && (aspectRatio <= 2))
		{
			if (height >= hd1080.getHeight())
				return hd1080;
			else if (height >= hd720.getHeight())
				return hd720;
			else if (height >= nhd.getHeight())
				return nhd;
		}
		return MediaQuality.originalq;
	}
	
	public static MediaQuality analyzeImageMedia(int width, int height)
	{
		// Same ratio bands as video: 1024x768 gives img768, 1280x720 gives img720, and a frame too
		// short for its band falls to originalq.
		double aspectRatio = (double) width / (double) height;
		if ((aspectRatio > 1) && (aspectRatio <= 1.5))
			if (height >= img768.getHeight())
				return img768;
			else
				return originalq;
		if ((aspectRatio > 1.5) && (aspectRatio <= 2))
			if (height >= img720.getHeight())
				return img720;
			else
				return originalq;
		return originalq;
	}

	public int getHeight()
	{
		return height;
	}
}
