/*
 * Two-state flag: installed or not installed.
 */
package com.lorlevio.communicator.constants;

public enum InstallationStatus {
	
	INSTALLED,
	NOT_INSTALLED

}
