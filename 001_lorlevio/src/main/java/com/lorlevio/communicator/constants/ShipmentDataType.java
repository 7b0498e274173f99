/*
 * Ten shipment data kinds; VehicleEntity alone lacks the ShipmentEntity suffix.
 */
package com.lorlevio.communicator.constants;

public enum ShipmentDataType {
	
	DeviceShipmentEntity,
	DeviceSensorShipmentEntity,
	DeviceInstrumentShipmentEntity,
	DayPartDeviceShipmentEntity,
	VisitorExitShipmentEntity,
	VisitorEntryShipmentEntity,
	CmdShipmentEntity,
	StaffTagShipmentEntity,
	AssetTagShipmentEntity,
	VehicleEntity
}
