/*
 * Watches sensor heartbeats on a fixed-delay schedule. For each configured sensor it compares the
 * last ping time recorded by MqSensorListener with pingTimeoutInmsToRestartSensor. A sensor that
 * has gone quiet too long is handled as hung: its process may be stopped, its ping entry is
 * cleared, the stop is counted and a PROCESS_STOP_EVENT alert is sent. Every other sensor is sent
 * an isAlive command over the event bus. Five or more stops of one process within 20 minutes ask
 * Restarter to restart the device.
 */
package com.lorlevio.orchestrator.sensorMonitor;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;
import com.lorlevio.communicator.dataFromPhysicalSensor.MqSensorListener;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.orchestrator.sensorHelper.BaseSensorHelper;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Service
public class PingSensor {
    private static final Logger LOG = LoggerFactory.getLogger(PingSensor.class);
    @Autowired
    private SensorConfigDeviceDAO sensorConfigDeviceDAO;

    @Autowired
    private DeviceMonitor deviceMonitor;

    @Autowired
    private Restarter restarter;

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    @Autowired
    private EventBus eventBus;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Value("${runPingSensorJob}")
    private boolean runPingSensorJob;

    @Value("${runProcessMonitorJob}")
    private boolean runProcessMonitorJob;

    @Value("${pingTimeoutInmsToRestartSensor}")
    private long pingTimeoutInmsToRestartSensor;

    /**
     * Maps each process name, not lowercased, to its stop times in ascending order. Entries are
     * only appended here, so older stops stay in the list and are excluded by the window count.
     */
    private Map<String,List<Date>> processStopTimestampMap = new HashMap<>();

    @Scheduled(fixedDelayString = "${runPingSensorJobFrequencyInms}")
    public void pingSensor() {

        if(!runPingSensorJob){
            return;
        }
        if(Restarter.shuttingDown){
            return;
        }
        LOG.info("inside pingSensor");
        List<SensorConfigDeviceEntity> sensors = sensorConfigDeviceDAO.findAll();

        for(SensorConfigDeviceEntity sensor:sensors){

            Date lastPingTime = MqSensorListener.sensorLastPingTimeMap.get(sensor.getSensorConfigDeviceCK());
            LOG.info("{}, lastPingTime={}",MqSensorListener.sensorLastPingTimeMap,lastPingTime);
            // A sensor with no recorded ping is not treated as hung and gets an isAlive command
            // instead. With a 60000 ms timeout, a last ping 90 s ago counts as hung.
            if(lastPingTime != null && (new Date().getTime() - lastPingTime.getTime()) > pingTimeoutInmsToRestartSensor){
                LOG.warn("process hung so restarting {}",sensor);

                // The process is stopped here only when runProcessMonitorJob is false.
                if(!runProcessMonitorJob) {
                    try {
                        CmdRunner.stopProcess(orchestratorConfiguration.getRestartScriptLocation(), deviceMonitor.getProcessName(sensor.getSensorConfigDeviceCK().getSensor(), sensor.getSensorConfigDeviceCK().getSensorSerialNum()).toLowerCase());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Clearing the entry makes the next run see no ping time, so the same hang is not
                // counted twice and the sensor gets isAlive until it pings again.
                MqSensorListener.sensorLastPingTimeMap.remove(sensor.getSensorConfigDeviceCK());

                String processName = deviceMonitor.getProcessName(sensor.getSensorConfigDeviceCK().getSensor(),sensor.getSensorConfigDeviceCK().getSensorSerialNum());
                List<Date> timestampList = processStopTimestampMap.get(processName);
                if(timestampList!=null) {

                    timestampList.add(new Date());

                    // Counts the leading stops older than 20 minutes. Because the list is
                    // ascending, the loop stops at the first recent entry. For example, stops at
                    // -30, -15, -10, -5 and -2 minutes plus now give expiredStops 1 and 5 recent
                    // stops, so the device restarts.
                    int expiredStops = 0;
                    Date windowStart = DateUtils.addMinutes(new Date(),-20);
                    for(Date dt:timestampList){
                        if(dt.getTime()>windowStart.getTime()){
                            break;
                        }
                        expiredStops++;
                    }

                    //if >=5 stops in <=20mins, then restart
                    if(timestampList.size()-expiredStops >= 5){
                        LOG.info("Frequent stops sensor={}, so rebooting",processName);
                        restarter.deviceRestart("SensorNotPinging");
                    }

                }
                else{
                    // A first stop only starts the list, so it can never trigger a restart by
                    // itself.
                    timestampList = new ArrayList<>();
                    timestampList.add(new Date());
                    processStopTimestampMap.put(processName,timestampList);
                }

                Map<String,Object> sensorReadingMap = new HashMap<>();
                sensorReadingMap.put("processName",processName);
                // Stop events are sent with alert true, so they are also saved through alertDAO.
                deviceMonitor.constructAndSendDeviceMonitorEvent(DeviceMonitor.PROCESS_STOP_EVENT,sensorReadingMap,true);
            } else {
                CmdForPhysicalSensor cmdForPhysicalSensor = new CmdForPhysicalSensor();
                cmdForPhysicalSensor.setSensor(sensor.getSensorConfigDeviceCK().getSensor());
                cmdForPhysicalSensor.setSensorSerialNum(sensor.getSensorConfigDeviceCK().getSensorSerialNum());
                cmdForPhysicalSensor.setMessageType(MessageType.isAlive);
                LOG.info("{}", cmdForPhysicalSensor);
                // The command is published under the helper class's canonical name, which selects
                // the consumer for that sensor type.
                BaseSensorHelper sensorHelper = sensorHelperFactory.getSensorHelper(cmdForPhysicalSensor.getSensor());
                eventBus.notify(sensorHelper.getClass().getCanonicalName(), Event.wrap(cmdForPhysicalSensor));
            }
        }

    }


}
