/*
 * Three vehicle categories; VehicleEntity stores and parses them by exact constant name.
 */
package com.lorlevio.srfrEntities.constants;

public enum  VehicleCategory {
    Suspect,
    Resident,
    Unknown
}
