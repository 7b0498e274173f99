/*
 * Holds the device's current sensitivity level in a shared Spring singleton. When the level
 * changes at runtime, it sends every stored instrument config to the instrument config shipper's
 * event key so the configs go out again. The boot setter only records the level and sends nothing.
 */
package com.lorlevio.communicator.boot;

import com.lorlevio.communicator.constants.DeviceSensitivity;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.MqInstrumentConfigDeviceShipper;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Component
public class ApplicationState {

    private DeviceSensitivity currentDeviceSensitivity;

    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;

    @Autowired
    private EventBus eventBus;

    public DeviceSensitivity getCurrentDeviceSensitivity() {
        // A null field means no level has been set yet, so callers see Normal while the field
        // itself stays null.
        if (currentDeviceSensitivity == null) {
            return DeviceSensitivity.Normal;
        }
        return currentDeviceSensitivity;
    }

    public void setCurrentDeviceSensitivity(DeviceSensitivity currentDeviceSensitivity) {
        // The check compares the raw field, so the first call with Normal after startup still
        // sends the configs, even though the getter already reported Normal.
        if (this.currentDeviceSensitivity != currentDeviceSensitivity) {
            this.currentDeviceSensitivity = currentDeviceSensitivity;
            List<InstrumentConfigDeviceEntity> instrumentConfigs = instrumentConfigDeviceDAO.findAll();
            for (InstrumentConfigDeviceEntity instrumentConfigDeviceEntity : instrumentConfigs) {
                // The key is the shipper's canonical class name, the same key ConsumerRegister
                // subscribes that shipper under, so each entity becomes one shipper event.
                eventBus.notify(MqInstrumentConfigDeviceShipper.class.getCanonicalName(), Event.wrap(instrumentConfigDeviceEntity));
            }
        }
    }

    public void setCurrentDeviceSensitivityOnBoot(DeviceSensitivity currentDeviceSensitivity) {
        // Only the value changes here and no configs are sent; BootListener uses this at startup.
        if (this.currentDeviceSensitivity != currentDeviceSensitivity) {
            this.currentDeviceSensitivity = currentDeviceSensitivity;
        }
    }

}
