/*
 * Two command constants; each carries only its name, with no parameters or logic.
 */
package com.lorlevio.srfrEntities.constants;

public enum DeviceCommand {
    deletePerson,
    deleteVehicle
}
