/*
 * Message kinds that the config classes store in their messageType field.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.constants;

public enum MessageType {
	sensorConfig, icConfig, instrumentConfig, sensorCommand, icCommand, instrumentCommand,isAlive;

}
