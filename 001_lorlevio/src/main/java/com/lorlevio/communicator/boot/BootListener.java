/*
 * Runs on each Spring context refresh and chooses between first-time registration and normal
 * startup, depending on whether DeviceBL returns a device record. With no record, it asks
 * JobRegister to launch the registration job and stops there. Otherwise it starts log uploading on
 * a separate thread and schedules the day-part resolver with its trigger. It then seeds
 * ApplicationState's sensitivity from the current day part without sending any configs, and
 * reports an alive event to DeviceMonitor.
 */
package com.lorlevio.communicator.boot;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.AssetTagDAO;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.StaffTagDAO;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.VisitorEntryDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.DayPartDeviceDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.logUpload.client.LogUploaderClient;
import com.lorlevio.orchestrator.daypart.DayPartResolver;
import com.lorlevio.orchestrator.daypart.DayPartTrigger;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;
import com.lorlevio.orchestrator.sensorMonitor.DeviceMonitor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;

import reactor.bus.EventBus;

@Component
public class BootListener implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger LOG = LoggerFactory.getLogger(BootListener.class);

    @Autowired
    private DayPartDeviceDAO dayPartDeviceDAO;
    @Autowired
    private SensorConfigDeviceDAO sensorConfigDeviceDAO;
    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;
    @Autowired
    private VisitorEntryDAO visitorEntryDAO;
    @Autowired
    private StaffTagDAO staffTagDAO;
    @Autowired
    private AssetTagDAO assetTagDAO;

    @Autowired
    private SensorHelperFactory sensorHelperFactory;
    @Autowired
    private EventBus eventBus;
    @Autowired
    private DeviceBL deviceBL;
    @Autowired
    private JobRegister jobRegister;
    @Autowired
    private ApplicationContext context;
    @Autowired
    private LogUploaderClient logUploaderClient;
    @Autowired
    private DeviceMonitor deviceMonitor;


    /**
     * Spring publishes ContextRefreshedEvent on every refresh of a context, so everything below
     * runs once per refresh it receives.
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {

        LOG.info("Inside BootListener");
        //Step 1: check if device is registered
        DeviceEntity deviceEntity = deviceBL.getDevice();
        // A null device means this device has no record yet. Only registration runs in that case,
        // so no scheduling, log upload or alive event happens in this call.
        if (deviceEntity == null) {
            jobRegister.registerDevice();
        } else {
            // The upload starts on its own thread so it does not hold up context startup. An
            // exception is logged without its cause, and boot continues either way.
            new Thread(() -> {
                try {
                    // The prefix is the device id followed by an underscore; for example, an id of
                    // 42 gives "42_".
                    logUploaderClient.startUploadLog(deviceBL.getDeviceSessionId(deviceEntity), deviceEntity.getDeviceId() + "_");
                } catch (Exception e) {
                    LOG.error("Error starting log uploader ###############################");
                }
            }).start();

            // These beans are looked up by name and cast. A missing name or a wrong type throws
            // here and skips the rest of this path, including the alive event.
            TaskScheduler scheduler = (TaskScheduler) context.getBean("taskScheduler");
            DayPartTrigger trigger = (DayPartTrigger) context.getBean("dayPartTrigger");
            DayPartResolver dayPartResolver = (DayPartResolver) context.getBean("dayPartResolver");
            // Scheduling with a Trigger runs the resolver again at each time the trigger computes
            // next, not just once.
            scheduler.schedule(dayPartResolver, trigger);

            ApplicationState applicationState = (ApplicationState) context.getBean("applicationState");
            // The boot setter is used so startup does not send every instrument config; the plain
            // setter would.
            applicationState.setCurrentDeviceSensitivityOnBoot(dayPartResolver.resolveCurrentDayPart());

            Map<String, Object> map = new HashMap<>();
            map.put("status", "started");
            deviceMonitor.constructAndSendDeviceMonitorEvent("Orchestrator Alive Event", map, true);

        }

    }

}
