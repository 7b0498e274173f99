/*
 * Declares two shipment kinds, File and Data, with no behavior attached.
 */
package com.lorlevio.srfrEntities.constants;

public enum CDNShipmentType {
    File,
    Data
}
