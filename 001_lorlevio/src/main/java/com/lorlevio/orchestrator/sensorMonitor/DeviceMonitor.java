/*
 * Samples the device's load on two fixed-delay schedules and reports it as alert records.
 * runDeviceMonitor runs top for CPU, memory, swap and the configured sensor processes, and reads
 * GPU usage through GpuTopParser. diskSpaceMonitor reads disk use through df. Any reading above
 * its limit goes through the three-argument constructAndSendDeviceMonitorEvent as an alert, and a
 * non-alert summary follows. All three builders fill an AlertEntity the same way, take ids from
 * the shared static runningSequence counter, and post to mlClient only when runOnline is set. Both
 * jobs return at once when their flag is off or Restarter.shuttingDown is true.
 */
package com.lorlevio.orchestrator.sensorMonitor;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.communicator.purge.file.FilePurgeQueueBL;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import reactor.bus.EventBus;

@Service
public class DeviceMonitor {
    private static final Logger LOG = LoggerFactory.getLogger(DeviceMonitor.class.getName());
    /**
     * Limits are percentages and the checks use strict greater-than, so a reading of exactly 70.0
     * raises no alert.
     */
    private static final Float MAX_CPU_USAGE_THRESHOLD = 70f;
    private static final Float MAX_GPU_USAGE_THRESHOLD = 70f;
    private static final Float MAX_MEM_USAGE_THRESHOLD = 70f;
    private static final Float MAX_DISK_SPACE_USAGE_THRESHOLD = 70f;

    private static final String PROCESS_ALIVE_EVENT = "Process Alive Event";
    public static final String PROCESS_STOP_EVENT = "Process Stop Event";
    private static final String DEVICE_MONITOR_EVENT = "Device Monitor Event";

    /**
     * alertType values for the public three-argument builder. PingSensor sends PROCESS_STOP_EVENT
     * and Restarter sends ORCHESTRATOR_ALIVE_EVENT through it.
     */
    public static final String CPU_ALERT = "CPU Alert";
    public static final String MEMORY_ALERT = "Memory Alert";
    public static final String SWAP_MEMORY_ALERT = "Swap Memory Alert";
    public static final String DISK_SPACE_ALERT = "Disk Space Alert";
    public static final String GPU_ALERT = "GPU Alert";
    public static final String CMD_RESULT_EVENT = "CMD Result Event";
    public static final String ORCHESTRATOR_ALIVE_EVENT = "Orchestrator Alive Event";
    public static final String MOTION_EVENT = "Device Motion Event";

    @Autowired
    private SensorConfigDeviceDAO sensorConfigDeviceDAO;

    @Autowired
    private DeviceBL deviceBL;

    @Autowired
    private ApplicationState applicationState;

    @Autowired
    private MLClient mlClient;

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    @Autowired
    private EventBus eventBus;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private FilePurgeQueueBL filePurgeQueueBL;

    @Autowired
    private AlertDAO alertDAO;

    @Autowired
    private Restarter restarter;

    /**
     * One counter serves every builder and is incremented before each id is built. Ids created in
     * the same millisecond therefore still differ in their sequence part.
     */
    private static int runningSequence = 0;

    /**
     * Gates every mlClient.createAlert call in this class. When it is false the builders only fill
     * the entity, and the public builder can still persist it.
     */
    @Value("${runOnline}")
    private boolean runOnline;

    @Value("${runDeviceMonitorJob}")
    private boolean runDeviceMonitorJob;

    @Value("${diskSpaceMonitorJob}")
    private boolean diskSpaceMonitorJob;

    /**
     * Joins sensor and serial with an underscore, so "cam" and 2 give "cam_2".
     * getProcessNamesToMonitor and PingSensor's stop call lowercase the result before use.
     */
    public String getProcessName(String sensor,int sensorSerialNum){
        return sensor+"_"+sensorSerialNum;
    }
    /**
     * Sends a non-alert PROCESS_ALIVE_EVENT whose readings hold only the process name. It is not
     * saved through alertDAO.
     */
    public void constructAndSendPingEvent(String sensor,int sensorSerialNum) {
        String processName = getProcessName(sensor,sensorSerialNum);
        Map<String,Object> sensorReadingMap = new HashMap<>();
        sensorReadingMap.put("processName",processName);

        DeviceEntity deviceEntity = deviceBL.getDevice();
        runningSequence++;
        AlertEntity alertEntity = new AlertEntity();
        // The id has the form <deviceId>-DeviceMonitor-<sequence>-<epoch millis>.
        alertEntity.setAlertId(deviceEntity.getDeviceId() + "-" + "DeviceMonitor" + "-" + runningSequence + "-" + new Date().getTime());
        alertEntity.setSensor("DeviceMonitor");
        alertEntity.setSensorSerialNum(0);
        alertEntity.setInstrument("DeviceMonitor");
        alertEntity.setDeviceId(deviceEntity.getDeviceId());
        alertEntity.setDeviceTime(new Date());
        alertEntity.setDeviceState(applicationState.getCurrentDeviceSensitivity());
        alertEntity.setSensorReadingMap(sensorReadingMap);
        alertEntity.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
        alertEntity.setZone(deviceEntity.getZone());
        alertEntity.setAlertType(PROCESS_ALIVE_EVENT);
        alertEntity.setAlert(false);

        // A failed post is logged and dropped, so the caller carries on.
        if(runOnline) {
            try {
                mlClient.createAlert(alertEntity);
            } catch (Exception e) {
                LOG.error("Error {}", e);
            }
        }
    }


    /**
     * Sends the non-alert DEVICE_MONITOR_EVENT summary. Unlike the public overload, it sets no
     * readerId and no postToServer status, and it never persists the entity.
     */
    private void constructAndSendDeviceMonitorEvent(Map<String,Object> sensorReadingMap){

        DeviceEntity deviceEntity = deviceBL.getDevice();
        runningSequence++;
        AlertEntity alertEntity = new AlertEntity();
        alertEntity.setAlertId(deviceEntity.getDeviceId() + "-" + "DeviceMonitor" + "-" + runningSequence + "-" + new Date().getTime());
        alertEntity.setSensor("DeviceMonitor");
        alertEntity.setSensorSerialNum(0);
        alertEntity.setInstrument("DeviceMonitor");
        alertEntity.setDeviceId(deviceEntity.getDeviceId());
        alertEntity.setDeviceTime(new Date());
        alertEntity.setDeviceState(applicationState.getCurrentDeviceSensitivity());
        alertEntity.setSensorReadingMap(sensorReadingMap);
        alertEntity.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
        alertEntity.setZone(deviceEntity.getZone());
        alertEntity.setAlertType(DEVICE_MONITOR_EVENT);
        alertEntity.setAlert(false);

        if(runOnline) {
            try {
                mlClient.createAlert(alertEntity);
            } catch (Exception e) {
                LOG.error("Error {}", e);
            }
        }
    }

    /**
     * The caller chooses the alert type and the alert flag. When runOnline is true, postToServer
     * records whether createAlert returned or threw. When runOnline is false, postToServer is not
     * set here. Only entities with alert true reach alertDAO, so their saved post status shows
     * whether the server still lacks them.
     */
    public void constructAndSendDeviceMonitorEvent(String alertType,Map<String, Object> sensorReadingMap,boolean alert) {
        DeviceEntity deviceEntity = deviceBL.getDevice();

        runningSequence++;
        AlertEntity alertEntity = new AlertEntity();
        alertEntity.setAlertId(deviceEntity.getDeviceId() + "-" + "DeviceMonitor" + "-" + runningSequence + "-" + new Date().getTime());
        alertEntity.setSensor("DeviceMonitor");
        alertEntity.setSensorSerialNum(0);
        alertEntity.setInstrument("DeviceMonitor");
        alertEntity.setDeviceId(deviceEntity.getDeviceId());
        alertEntity.setDeviceTime(new Date());
        alertEntity.setDeviceState(applicationState.getCurrentDeviceSensitivity());
        alertEntity.setSensorReadingMap(sensorReadingMap);
        alertEntity.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
        alertEntity.setZone(deviceEntity.getZone());
        alertEntity.setAlertType(alertType);
        alertEntity.setAlert(alert);
        alertEntity.setReaderId("DeviceMonitor");

        if(runOnline) {
            try {
                mlClient.createAlert(alertEntity);
                // This line runs only when createAlert returned without an exception.
                alertEntity.setPostToServer(ProcessStatus.PROCESSED);
            } catch (Exception e) {
                LOG.error("Error {}", e);
                alertEntity.setPostToServer(ProcessStatus.UNPROCESSED);
            }
        }

        //only saving to persistent if an alert is raised
        if(alert){
            alertDAO.saveOrUpdate(alertEntity);
        }
    }

    /**
     * Builds one lowercased name per configured sensor, in the same form as the keys looked up in
     * topMap below. With no sensors configured the list is empty, and top still runs for the
     * device totals.
     */
    private List<String> getProcessNamesToMonitor(){
        List<SensorConfigDeviceEntity> sensors = sensorConfigDeviceDAO.findAll();

        List<String> processNamesToMonitor = new ArrayList<>(sensors.size());
        for(SensorConfigDeviceEntity sensor:sensors){
            String processName=getProcessName(sensor.getSensorConfigDeviceCK().getSensor(),sensor.getSensorConfigDeviceCK().getSensorSerialNum());
            processNamesToMonitor.add(processName.toLowerCase());
        }

        return processNamesToMonitor;
    }

    /**
     * With a fixed delay, the next run starts only after this one finishes, so a slow top or
     * gputop call cannot overlap itself.
     */
    @Scheduled(fixedDelayString = "${runDeviceMonitorJobFrequencyInms}")
    public void runDeviceMonitor() {
        if(!runDeviceMonitorJob){
            return;
        }
        if(Restarter.shuttingDown){
            return;
        }
        LOG.info("inside runDeviceMonitor");

        List<String> processNamesToMonitor =getProcessNamesToMonitor();

        // The names are handed to top so it can report per-process stats under those same keys.
        TopParser topParser = new TopParser();
        Map<String, Map<String, Object>> topMap = topParser.runTop(processNamesToMonitor);

        // A null result from top skips every check on this run, including GPU and the summary
        // event.
        if (topMap != null) {
            // Usage is 100 minus idle. An idle of 25.0 gives 75.0, which is above 70, so a CPU
            // alert goes out with cpuUsage 75.0. The expression is double, so the map stores a
            // Double.
            float cpuIdle = Float.parseFloat(topMap.get("cpu").get("id").toString());
            if ((100.0 - cpuIdle) > MAX_CPU_USAGE_THRESHOLD) {
                //We have exceeded the CPU usage for the device. Let us send an alert
                Map<String,Object> sensorReadingMap = new HashMap<>();
                sensorReadingMap.put("cpuUsage",100.0 - cpuIdle);
                constructAndSendDeviceMonitorEvent(CPU_ALERT,sensorReadingMap,true);
            }

            float memTotal = Float.parseFloat(topMap.get("mem").get("total").toString());
            float memUsed  = Float.parseFloat(topMap.get("mem").get("used").toString());
            // For example, 3000 used of 4000 total gives 75.0, which raises an alert. A zero total
            // gives NaN when used is also zero, which raises no alert, and Infinity otherwise,
            // which does.
            float memUsagePercen = (memUsed/memTotal) *100;
            LOG.info("memUsagePercen={}", memUsagePercen);
            if(memUsagePercen > MAX_MEM_USAGE_THRESHOLD) {
                //We have exceeded Memory usage for the device. Let us send an alert
                Map<String,Object> sensorReadingMap = new HashMap<>();
                sensorReadingMap.put("memUsage",memUsagePercen);
                constructAndSendDeviceMonitorEvent(MEMORY_ALERT,sensorReadingMap,true);
            }

            float swapUsed  = Float.parseFloat(topMap.get("swap").get("used").toString());
            // There is no percentage here: any swap use above zero raises an alert.
            if(swapUsed > 0) {
                //We have exceeded Swap Memory usage for the device. Let us send an alert
                Map<String,Object> sensorReadingMap = new HashMap<>();
                sensorReadingMap.put("swapUsage",swapUsed);
                constructAndSendDeviceMonitorEvent(SWAP_MEMORY_ALERT,sensorReadingMap,true);
            }


            GpuTopParser gpuTopParser = new GpuTopParser();
            // The parser returns -1 when it finds no reading. That never passes the limit, but -1
            // still goes into the summary below.
            float gpuUsage = gpuTopParser.getGpuUsage(orchestratorConfiguration.getGpuTopScriptLocation());


            if(gpuUsage > MAX_GPU_USAGE_THRESHOLD) {
                //We have exceeded GPU usage for the device. Let us send an alert
                Map<String,Object> sensorReadingMap = new HashMap<>();
                sensorReadingMap.put("gpuUsage",gpuUsage);
                constructAndSendDeviceMonitorEvent(GPU_ALERT,sensorReadingMap,true);
            }

            // The summary is sent on every run where top succeeded, whether or not any alert fired
            // above.
            Map<String,Object> sensorReadingMap = new HashMap<>();
            sensorReadingMap.put("cpuUsage",100.0 - cpuIdle);
            sensorReadingMap.put("memUsage",memUsagePercen);
            sensorReadingMap.put("swapUsage",swapUsed);
            sensorReadingMap.put("gpuUsage",gpuUsage);
            constructAndSendDeviceMonitorEvent(sensorReadingMap);

            // Only processes that top reported get an event; configured names missing from topMap
            // are skipped. A fresh map is made for each process instead of clearing the old one,
            // because the entity just sent still holds the previous map.
            for(String processName:processNamesToMonitor)
            {
                Map<String,Object> processStats= topMap.get(processName);
                if(processStats!=null) {
                    sensorReadingMap = new HashMap<>();
                    sensorReadingMap.put("processName", processName);
                    sensorReadingMap.put("memUsage", processStats.get("mem"));
                    sensorReadingMap.put("cpuUsage", processStats.get("cpu"));
                    constructAndSendDeviceMonitorEvent(sensorReadingMap);

                    if (Float.parseFloat(processStats.get("mem").toString()) > MAX_MEM_USAGE_THRESHOLD) {
                        //We have exceeded the Memory usage for the process; no alert is sent yet
                    }
                }

            }
        }




    }


    /**
     * Every run sends a DISK_SPACE_ALERT-typed record. Its alert flag is true only above the
     * limit, so only breaches are persisted and trigger a purge.
     */
    @Scheduled(fixedDelayString = "${diskSpaceMonitorFrequencyInms}")
    public void diskSpaceMonitor() {
        if(!diskSpaceMonitorJob){
            return;
        }
        if(Restarter.shuttingDown){
            return;
        }
        LOG.info("diskSpaceMonitor");
        DFParser dfParser = new DFParser();
        Map<String,Object> dfMap = dfParser.runDf();

        // The df "use" value must parse as a float. For example, 82 gives 82.0, which is above 70
        // and leads to an alert plus a purge.
        float diskSpaceUsePercen = Float.parseFloat(dfMap.get("use").toString());
        LOG.info("diskSpaceUsePercen={}", diskSpaceUsePercen);
        if(diskSpaceUsePercen > MAX_DISK_SPACE_USAGE_THRESHOLD) {
            //We have exceeded Disk Space usage for the device. Let us send an alert
            Map<String,Object> sensorReadingMap = new HashMap<>();
            sensorReadingMap.put("diskUsage",diskSpaceUsePercen);
            constructAndSendDeviceMonitorEvent(DISK_SPACE_ALERT,sensorReadingMap,true);

            // The purge is requested after the alert has been posted and saved.
            filePurgeQueueBL.handleDiskSpaceBreached();
        }
        else{
            // Below the limit the same type is sent with alert false, so the server still gets the
            // reading but nothing is saved locally.
            Map<String,Object> sensorReadingMap = new HashMap<>();
            sensorReadingMap.put("diskUsage",diskSpaceUsePercen);
            constructAndSendDeviceMonitorEvent(DISK_SPACE_ALERT,sensorReadingMap,false);
        }



    }

}
