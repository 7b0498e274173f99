/*
 * Distinguishes image from audio media; the media entities persist it by constant name.
 */
package com.lorlevio.srfrEntities.constants;

public enum MediaType {
    Image,
    Audio
}
