package com.lorlevio.communicator.constants;

/**
 * DeviceSensitivity is used to specify the sensitivity level of the device.
 */
public enum DeviceSensitivity {
	Normal,
	Sensitive;
}
