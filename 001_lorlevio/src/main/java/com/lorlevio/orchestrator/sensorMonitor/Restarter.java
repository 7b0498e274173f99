/*
 * Coordinates orderly exit. doShutdown raises the static shuttingDown flag checked by the other
 * jobs, sends a shutdown status alert, and tells every sensor to shut down. It then exits the JVM
 * from a background thread after restartWaitTimoutInms. The cron restart calls doShutdown
 * directly. deviceShutdown and deviceRestart do so only when enableRestartOnFailure is set, first
 * announcing the reason through the speaker, and then run the device shutdown or restart script. A
 * separate fixed-delay job backs up the database until shutdown begins.
 */
package com.lorlevio.orchestrator.sensorMonitor;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.orchestrator.sensorHelper.MqHelper;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class Restarter {
    private static final Logger LOG = LoggerFactory.getLogger(Restarter.class);

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private DeviceMonitor deviceMonitor;

    @Autowired
    private MqHelper mqHelper;

    /**
     * It is volatile so scheduler threads see the flag as soon as doShutdown sets it on another
     * thread.
     */
    public static volatile boolean shuttingDown = false;

    @Value("${restartJob}")
    private boolean restartJob;

    @Value("${restartWaitTimoutInms}")
    private long restartWaitTimoutInms;

    @Value("${enableRestartOnFailure}")
    private boolean enableRestartOnFailure;

    @Value("${dbBackUpJob}")
    private boolean dbBackUpJob;

    @Scheduled(cron = "${restartCron}")
    public void restart() {
        if (!restartJob) {
            return;
        }
        LOG.warn("@@@@@@@ restart all processes ....");
        doShutdown();
    }

    private void doShutdown() {
        LOG.info("doShutdown");
        shuttingDown = true;

        Map<String, Object> map = new HashMap<>();
        map.put("status", "shutdown");
        // The status alert goes out before the sensors are told to stop, while the process is
        // still fully running.
        deviceMonitor.constructAndSendDeviceMonitorEvent(DeviceMonitor.ORCHESTRATOR_ALIVE_EVENT, map, true);

        //shutdown all physical sensors
        CmdForPhysicalSensor cmdForPhysicalSensor = new CmdForPhysicalSensor();
        cmdForPhysicalSensor.setCommand("shutdown");
        sensorHelperFactory.sendToAllSensors(cmdForPhysicalSensor);

        // The exit runs on its own thread so doShutdown returns at once. That lets deviceShutdown
        // and deviceRestart start their device scripts during the wait.
        new Thread(() -> {

            try {
                //give some time to finish the current job
                Thread.sleep(restartWaitTimoutInms);
            } catch (InterruptedException e) {
                // An interrupted sleep is printed, and the thread still goes on to exit.
                e.printStackTrace();
            }

            LOG.info("waiting and system exit");
            System.exit(0);

        }).start();
    }

    public void deviceShutdown(String reason) {
        if (!enableRestartOnFailure) {
            return;
        }

        mqHelper.sendToSpeaker(reason);
        doShutdown();

        //shutdown the device
        try {
            // This starts while the exit thread is still sleeping; any Throwable is printed so the
            // caller is not affected.
            CmdRunner.shutdownDevice(orchestratorConfiguration.getRestartScriptLocation());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void deviceRestart(String reason) {
        if (!enableRestartOnFailure) {
            return;
        }

        mqHelper.sendToSpeaker(reason);
        doShutdown();

        //restart the device
        try {
            CmdRunner.restartDevice(orchestratorConfiguration.getRestartScriptLocation());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Scheduled(fixedDelayString = "${dbBackUpFrequencyInms}")
    public void backupDatabase(){
        if(!dbBackUpJob){
            return;
        }
        // Backups stop once a shutdown has begun, so no backup starts during the exit wait.
        if(shuttingDown){
            return;
        }

        LOG.info("backupDatabase");
        try {
            CmdRunner.backupDB(orchestratorConfiguration.getRestartScriptLocation());
        } catch (IOException e1) {
            LOG.error("db backup failed", e1);
        }

    }

}
