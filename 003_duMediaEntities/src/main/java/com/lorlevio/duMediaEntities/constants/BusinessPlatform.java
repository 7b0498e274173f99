/*
 * Lists business platforms; DuMedia is its single constant.
 */
package com.lorlevio.duMediaEntities.constants;

public enum BusinessPlatform
{
	DuMedia,
}
