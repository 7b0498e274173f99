/*
 * Forwards sensor configuration events from the reactor EventBus, unchanged, toward the helper for
 * the sensor named in the entity's composite key sensorConfigDeviceCK.
 */
package com.lorlevio.communicator.dataForPhysicalSensor;

import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.orchestrator.sensorHelper.BaseSensorHelper;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class MqSensorConfigDeviceShipper implements Consumer<Event<SensorConfigDeviceEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(MqSensorConfigDeviceShipper.class);

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    @Autowired
    private EventBus eventBus;

    @Override
    public void accept(Event<SensorConfigDeviceEntity> sensorConfigDeviceEntityEvent) {
        SensorConfigDeviceEntity sensorConfigDeviceEntity = sensorConfigDeviceEntityEvent.getData();
        LOG.info("Inside MqSensorConfigDeviceShipper with sensorConfigDeviceEntity {}",sensorConfigDeviceEntity);
        // Unlike the instrument path, no conversion happens here. The same entity is rewrapped and
        // published exactly once under the helper class's canonical name. A null entity or a null
        // key throws at this line, before anything is published.
        BaseSensorHelper sensorHelper = sensorHelperFactory.getSensorHelper(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor());
        eventBus.notify(sensorHelper.getClass().getCanonicalName(), Event.wrap(sensorConfigDeviceEntity));
    }
}
