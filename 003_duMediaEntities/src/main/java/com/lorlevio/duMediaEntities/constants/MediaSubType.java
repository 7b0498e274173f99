/*
 * Six subtypes of media, from Normal to LinkedMedia; ContentMetadata stores its value by name.
 */
package com.lorlevio.duMediaEntities.constants;

public enum MediaSubType 
{
	Normal, TLV, Pano, TLVRaw, PanoRaw, LinkedMedia
}
