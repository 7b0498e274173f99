/*
 * Subscribes every consumer bean on the shared Reactor event bus under a key equal to its own
 * class's canonical name. A publisher reaches a consumer by notifying that exact string, as
 * ApplicationState does for the instrument config shipper. The consumers fall into five groups:
 * acknowledgers, parsers for config and BLE tag data from the server, MQ shippers toward physical
 * sensors, handlers for outgoing events and files, and the base sensor helper. All subscriptions
 * are made in a single injection-time method. Any publisher must therefore notify these keys only
 * after this bean has been initialised, or the matching consumer is not yet registered.
 */
package com.lorlevio.communicator.boot;

import com.lorlevio.communicator.dataForPhysicalSensor.MqInstrumentConfigDeviceShipper;
import com.lorlevio.communicator.dataForPhysicalSensor.MqSensorCommandShipper;
import com.lorlevio.communicator.dataForPhysicalSensor.MqSensorConfigDeviceShipper;
import com.lorlevio.communicator.dataForPhysicalSensor.MqVisitorEntryShipper;
import com.lorlevio.communicator.dataForPhysicalSensor.MqVisitorExitShipper;
import com.lorlevio.communicator.dataForServer.handler.EventHandler;
import com.lorlevio.communicator.dataForServer.handler.NewFileHandler;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.FileAcknowledger;
import com.lorlevio.communicator.dataFromServer.dataParser.bleTag.AssetTagParser;
import com.lorlevio.communicator.dataFromServer.dataParser.bleTag.StaffTagParser;
import com.lorlevio.communicator.dataFromServer.dataParser.bleTag.VisitorEntryParser;
import com.lorlevio.communicator.dataFromServer.dataParser.bleTag.VisitorExitParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.CmdParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.DayPartDeviceParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.DeviceInfoParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.InstrumentConfigDeviceParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.SensorConfigDeviceParser;
import com.lorlevio.communicator.dataFromServer.dataParser.config.VehicleParser;
import com.lorlevio.complexEvent.handler.BLEEventHandler;
import com.lorlevio.orchestrator.sensorHelper.BaseSensorHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.bus.EventBus;
import reactor.bus.selector.Selectors;

@Component
public class ConsumerRegister {

    /**
     * This is the shared bus that publishers elsewhere notify; it must be the same bean they use,
     * or these subscriptions are never reached.
     */
    @Autowired
    private EventBus eventBus;

    @Autowired
    private DataAcknowledger dataAcknowledger;
    @Autowired
    private FileAcknowledger fileAcknowledger;

    @Autowired
    private CmdParser cmdParser;
    @Autowired

    private DeviceInfoParser deviceInfoParser;
    @Autowired
    private DayPartDeviceParser dayPartDeviceParser;
    @Autowired
    private SensorConfigDeviceParser sensorConfigDeviceParser;
    @Autowired
    private InstrumentConfigDeviceParser instrumentConfigDeviceParser;
    @Autowired
    private VisitorEntryParser visitorEntryParser;
    @Autowired
    private VisitorExitParser visitorExitParser;
    @Autowired
    private StaffTagParser staffTagParser;
    @Autowired
    private AssetTagParser assetTagParser;
    @Autowired
    private VehicleParser vehicleParser;

    @Autowired
    private MqSensorConfigDeviceShipper mqSensorConfigDeviceShipper;
    @Autowired
    private MqInstrumentConfigDeviceShipper mqInstrumentConfigDeviceShipper;
    @Autowired
    private MqVisitorEntryShipper mqVisitorEntryShipper;
    @Autowired
    private MqVisitorExitShipper mqVisitorExitShipper;
    @Autowired
    private MqSensorCommandShipper mqSensorCommandShipper;


    @Autowired
    private EventHandler eventHandler;
    @Autowired
    private NewFileHandler newFileHandler;
    @Autowired
    private BLEEventHandler bleEventHandler;
    @Autowired
    private BaseSensorHelper baseSensorHelper;


    @Autowired
    private void init() {

        // Selectors.$ matches keys by equality. The string here and the one in each notify call
        // must match exactly, which holds as long as both sides build it with
        // .class.getCanonicalName().
        eventBus.on(Selectors.$(DataAcknowledger.class.getCanonicalName()), dataAcknowledger);
        eventBus.on(Selectors.$(FileAcknowledger.class.getCanonicalName()), fileAcknowledger);

        // Parsers for server data, one bean per key. Renaming or moving one of these classes
        // changes its key, so any publisher that writes the name out as literal text would stop
        // reaching it.
        eventBus.on(Selectors.$(DeviceInfoParser.class.getCanonicalName()), deviceInfoParser);
        eventBus.on(Selectors.$(CmdParser.class.getCanonicalName()), cmdParser);
        eventBus.on(Selectors.$(SensorConfigDeviceParser.class.getCanonicalName()), sensorConfigDeviceParser);
        eventBus.on(Selectors.$(InstrumentConfigDeviceParser.class.getCanonicalName()), instrumentConfigDeviceParser);
        eventBus.on(Selectors.$(DayPartDeviceParser.class.getCanonicalName()), dayPartDeviceParser);
        eventBus.on(Selectors.$(VehicleParser.class.getCanonicalName()), vehicleParser);
        // BLE tag parsers: visitor entry and exit, staff tags and asset tags, each keyed by its
        // own parser class.
        eventBus.on(Selectors.$(VisitorEntryParser.class.getCanonicalName()), visitorEntryParser);
        eventBus.on(Selectors.$(VisitorExitParser.class.getCanonicalName()), visitorExitParser);
        eventBus.on(Selectors.$(StaffTagParser.class.getCanonicalName()), staffTagParser);
        eventBus.on(Selectors.$(AssetTagParser.class.getCanonicalName()), assetTagParser);

        // Shippers toward the physical sensors. The instrument config shipper's key is the one
        // ApplicationState notifies once per stored config when the sensitivity changes.
        eventBus.on(Selectors.$(MqSensorConfigDeviceShipper.class.getCanonicalName()), mqSensorConfigDeviceShipper);
        eventBus.on(Selectors.$(MqInstrumentConfigDeviceShipper.class.getCanonicalName()), mqInstrumentConfigDeviceShipper);
        eventBus.on(Selectors.$(MqSensorCommandShipper.class.getCanonicalName()), mqSensorCommandShipper);
        eventBus.on(Selectors.$(MqVisitorEntryShipper.class.getCanonicalName()), mqVisitorEntryShipper);
        eventBus.on(Selectors.$(MqVisitorExitShipper.class.getCanonicalName()), mqVisitorExitShipper);

        // Handlers for new files, generic events and BLE events, subscribed the same way under
        // their own class names.
        eventBus.on(Selectors.$(NewFileHandler.class.getCanonicalName()), newFileHandler);
        eventBus.on(Selectors.$(EventHandler.class.getCanonicalName()), eventHandler);
        eventBus.on(Selectors.$(BLEEventHandler.class.getCanonicalName()), bleEventHandler);

        // The key is always BaseSensorHelper's name, even if the injected bean is a subclass, so
        // publishers must use this class's name and not the subclass's.
        eventBus.on(Selectors.$(BaseSensorHelper.class.getCanonicalName()), baseSensorHelper);


    }
}
