/*
 * Lists the three categories a VehicleEntity can carry; VehicleEntity converts them to and from
 * their exact names.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

public enum VehicleCategory {
	Suspect ,
	Resident,
	Unknown
}
