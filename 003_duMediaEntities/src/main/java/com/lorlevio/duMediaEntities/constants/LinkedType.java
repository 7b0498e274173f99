/*
 * Names three link kinds: Proxy, Clip and Watermark.
 */
package com.lorlevio.duMediaEntities.constants;

public enum LinkedType {
	Proxy, Clip, Watermark
}
