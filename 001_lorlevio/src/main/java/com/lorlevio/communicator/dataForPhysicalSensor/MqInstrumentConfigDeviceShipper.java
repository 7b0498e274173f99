/*
 * Consumes instrument configuration events from the reactor EventBus and republishes them,
 * converted, toward the helper for the entity's sensor. The sensor name in the composite key
 * selects a BaseSensorHelper from SensorHelperFactory. That helper turns the entity into
 * InstrumentConfigForPhysicalSensor objects, and each one is published under the helper class's
 * canonical name.
 */
package com.lorlevio.communicator.dataForPhysicalSensor;

import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.InstrumentConfigForPhysicalSensor;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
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
public class MqInstrumentConfigDeviceShipper implements Consumer<Event<InstrumentConfigDeviceEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(MqInstrumentConfigDeviceShipper.class);

    @Autowired
    private SensorHelperFactory sensorHelperFactory;
    @Autowired
    private EventBus eventBus;
    @Override
    public void accept(Event<InstrumentConfigDeviceEntity> instrumentConfigDeviceEntityEvent) {
        InstrumentConfigDeviceEntity instrumentConfigDeviceEntity = instrumentConfigDeviceEntityEvent.getData();

        LOG.info("Inside MqInstrumentConfigDeviceShipper with instrumentConfigDeviceEntity {}",instrumentConfigDeviceEntity);

        BaseSensorHelper sensorHelper = sensorHelperFactory.getSensorHelper(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensor());

        // One entity can yield several physical-sensor configs, and each is sent as its own event.
        // An empty result publishes nothing.
        for(InstrumentConfigForPhysicalSensor instrumentConfigForPhysicalSensor : sensorHelper.constructInstrumentForPhysicalSensor(instrumentConfigDeviceEntity))
        {
            LOG.info("instrumentConfigDeviceEntity {}",instrumentConfigDeviceEntity);
            // Keying by the helper's class name means that only consumers subscribed with that key
            // receive the config.
            eventBus.notify(sensorHelper.getClass().getCanonicalName(), Event.wrap(instrumentConfigForPhysicalSensor));

        }
    }
}
