package com.lorlevio.communicator.dataFromPhysicalSensor.constants;

/**
 * Type of message received from a sensor
 */
public enum MessageType {
    /**
     * EventEntity and NewFileEntity both carry this value in their messageType field.
     */
    Event,
    NewFile;
}
