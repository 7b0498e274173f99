/*
 * Command names as enum constants; valueOf matches their mixed-case spellings exactly.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.constants;

public enum Command {
	NEW_FR, DELETE_PERSON,RELOAD_LPR, reset,dismiss,startStreaming,stopStreaming,startPA,stopPA;

}
