/*
 * Nine file kinds a media item can have; ContentMetadata stores its value by enum name.
 */
package com.lorlevio.duMediaEntities.constants;

public enum MediaType 
{
	IMAGE,
	VIDEO,
	AUDIO,
	PDF,
	SWF, 
	PPT,
	XLS, //excel
	DOC, //word
	ZIP
}
