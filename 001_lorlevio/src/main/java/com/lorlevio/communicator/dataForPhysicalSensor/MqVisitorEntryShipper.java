/*
 * Spring service that acts as a reactor consumer of VisitorEntryEntity events. Its accept method
 * returns without reading the event, so delivering one publishes nothing and changes no state, and
 * the injected factory and bus are left untouched.
 */
package com.lorlevio.communicator.dataForPhysicalSensor;

import com.lorlevio.communicator.dataPersistent.bleTag.VisitorEntryEntity;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class MqVisitorEntryShipper implements Consumer<Event<VisitorEntryEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(MqVisitorEntryShipper.class);

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    @Autowired
    private EventBus eventBus;

    @Override
    public void accept(Event<VisitorEntryEntity> visitorEntryEntityEvent) {
    }
}
