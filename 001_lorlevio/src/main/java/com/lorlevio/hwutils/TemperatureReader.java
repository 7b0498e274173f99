package com.lorlevio.hwutils;

import com.lorlevio.orchestrator.sensorMonitor.CmdRunner;
import com.lorlevio.orchestrator.sensorMonitor.Restarter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Reader utility to read device temperature periodically
 */
@Service
public class TemperatureReader {

	private static final Logger LOG = LoggerFactory.getLogger(TemperatureReader.class);

	@Value("${cpuTempThreshold}")
	private float cpuTempThreshold;

	@Autowired
	private Restarter restarter;

	@Value("${runCheckCpuTempJob}")
	private boolean runCheckCpuTempJob;

	public void setCpuTempThreshold(float newThreshold) {
		LOG.info("cpuTempThreshold changed from {} to {}", this.cpuTempThreshold, newThreshold);
		this.cpuTempThreshold = newThreshold;
	}

	private float getCpuTempVal() {
		StringBuilder sensorsBuffer = new StringBuilder();
		CmdRunner.runCmdJavaRuntime("sensors", sensorsBuffer);

		// Sample line of the "sensors" command output:
		// Core 0: +42.0°C (high = +95.0°C, crit = +100.0°C)
		// With all whitespace removed, the value sits between "Core0:+" and
		// the unit before "(".

		String sensors_output = sensorsBuffer.toString();
		LOG.info("{}", sensors_output);

		String out = sensors_output.replaceAll("\\s+", "");

		int indx = out.indexOf("Core0:");
		if (indx < 0) {
			// No "Core 0" reading (the tool is missing, failed or labels the cores otherwise):
			// NaN never exceeds the threshold.
			LOG.error("no Core 0 temperature in the sensors output");
			return Float.NaN;
		}

		// Example: "Core0:+42.0°C(high=..." gives indx+7 just past "Core0:+", and "(" minus 2
		// drops "°C", leaving "42.0".
		String temp = out.substring(indx + 7, out.indexOf("(", indx) - 2);
		float tempVal = Float.parseFloat(temp);
		LOG.info("{}", tempVal);
		return tempVal;
	}

	@Scheduled(fixedDelayString = "${runCheckCpuTempJobFrequencyInms}")
	public void runCheckCpuTemperature() {
		// The job still fires on schedule when this flag is false; it only skips the work.
		if (runCheckCpuTempJob) {
			LOG.info("inside runCheckCpuTemperature");

			// Strictly greater, so a reading equal to the threshold does not restart the device.
			if (getCpuTempVal() > cpuTempThreshold) {
				LOG.error("Cpu temperature is breached threashold {}, so restarting the device", cpuTempThreshold);
				restarter.deviceRestart("CpuTemperatureIsHigh");
			}
		}
	}
}
