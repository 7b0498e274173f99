package com.lorlevio.communicator.dataFromPhysicalSensor.constants;

/**
 * Type of File recived
 */
public enum FileType {
    /**
     * Jackson reads and writes these by constant name, so renaming one changes accepted values.
     */
    BurstPictureForensic,
    BurstPicture,
    BurstVideo,
    FullVideo,
    SynopsisVideo,
    NsMedia,
    BurstAudio,
    NewFace,
    NewVehicle,
    //new Audio Clip
    AudioClip
}
