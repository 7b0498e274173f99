/*
 * Maps sensor names to a helper and fans one command out, as separate reactor events, to every
 * sensor configured in the device table. Each event is keyed by the helper's canonical class name,
 * so only consumers registered on that key receive it.
 */
package com.lorlevio.orchestrator.sensorHelper;

import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;

import java.util.List;

import org.apache.commons.lang.SerializationUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Component
public class SensorHelperFactory {
  private static final Logger LOG = LoggerFactory.getLogger(SensorHelperFactory.class);

  @Autowired private BaseSensorHelper baseSensorHelper;
  @Autowired private EventBus eventBus;

  @Autowired private SensorConfigDeviceDAO sensorConfigDeviceDAO;

  /**
   * Every listed name and the default case return the same injected baseSensorHelper, so the
   * result never depends on the argument.
   */
  public BaseSensorHelper getSensorHelper(String sensor) {
    switch (sensor) {
      case "UniCamera":
        return baseSensorHelper;
      case "DeviceMonitor":
        return baseSensorHelper;
      case "BLEScanner":
        return baseSensorHelper;
      case "NetCamera":
        return baseSensorHelper;
      case "Microphone":
        return baseSensorHelper;
      default:
        return baseSensorHelper;
    }
  }

  public void sendToAllSensors(CmdForPhysicalSensor cmdForPhysicalSensor) {
    List<SensorConfigDeviceEntity> sensors = sensorConfigDeviceDAO.findAll();
    for (SensorConfigDeviceEntity sensor : sensors) {
      cmdForPhysicalSensor.setSensor(sensor.getSensorConfigDeviceCK().getSensor());
      cmdForPhysicalSensor.setSensorSerialNum(
          sensor.getSensorConfigDeviceCK().getSensorSerialNum());
      BaseSensorHelper sensorHelper = getSensorHelper(sensor.getSensorConfigDeviceCK().getSensor());
      // The single command object is mutated on each pass of the loop. Each event therefore
      // carries a serialization deep copy taken after the sensor and serial are set; without the
      // clone, queued events could see values written for later sensors.
      eventBus.notify(sensorHelper.getClass().getCanonicalName(), Event.wrap(SerializationUtils.clone(cmdForPhysicalSensor)));
    }
  }
}
