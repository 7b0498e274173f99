/*
 * Forwards each sensor command event from the reactor EventBus, unchanged, toward the helper for
 * the sensor the command names.
 */
package com.lorlevio.communicator.dataForPhysicalSensor;

import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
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
public class MqSensorCommandShipper implements Consumer<Event<CmdForPhysicalSensor>> {
    private static final Logger LOG = LoggerFactory.getLogger(MqSensorCommandShipper.class);
    @Autowired
    private SensorHelperFactory sensorHelperFactory;
    @Autowired
    EventBus eventBus;
    @Override
    public void accept(Event<CmdForPhysicalSensor> cmdForPhysicalSensorEvent) {
        CmdForPhysicalSensor cmdForPhysicalSensor = cmdForPhysicalSensorEvent.getData();
        LOG.info("{}",cmdForPhysicalSensor);
        // The helper from SensorHelperFactory is used only for its class. The same command is
        // rewrapped and published under that class's canonical name, so only consumers subscribed
        // with that key receive it. A null command throws here before anything is sent.
        BaseSensorHelper sensorHelper = sensorHelperFactory.getSensorHelper(cmdForPhysicalSensor.getSensor());
        eventBus.notify(sensorHelper.getClass().getCanonicalName(), Event.wrap(cmdForPhysicalSensor));
    }
}
