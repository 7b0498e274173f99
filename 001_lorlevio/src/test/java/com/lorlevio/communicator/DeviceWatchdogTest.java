/*
 * Drives the device watchdog jobs by writing variable settings into stub.env, which the scripts
 * under stubs/scripts read for their readings. The test then watches three outputs: alert rows in
 * the database through alerts(), the alert XML the backend recorded through am(), and the script
 * call log through tail(). tail() reads from a byte offset taken before a step, so only calls made
 * after that point count. Settings stay in force across timer runs until @After deletes the file.
 * Tests that set off a restart clear Restarter.shuttingDown in finally, so later jobs run again.
 */
package com.lorlevio.communicator;

import static com.lorlevio.communicator.ProgramRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlevio.orchestrator.sensorMonitor.Restarter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The device's watchdog jobs on their timers (every 5 s here). The readings of the stand-ins in
 * stubs/scripts (top, df, gputop.sh, sensors) are set through the STUB_ENV file, once under and once
 * over each threshold. A failure restart is seen without the exit (ProgramRun delays it by a day); the
 * test then lets the jobs run again.
 */
public class DeviceWatchdogTest {

	/**
	 * Deleted after every test, so the next test starts with no settings.
	 */
	private static final File STUBS = new File(ProgramRun.BASE, "stub.env");
	/**
	 * The restart tests search this log for script names written after their start offset.
	 */
	private static final File CALLS = new File(ProgramRun.ROOT, "stubs/scripts/calls.log");

	@BeforeClass
	public static void start() throws Exception {
		ProgramRun.start();
	}

	@After
	public void realReadings() {
		STUBS.delete();
	}

	@Test
	public void deviceMonitorAlertsOverThresholdsAndPostsUsage() throws Exception {
		// Readings under their thresholds must still reach the backend as a Device Monitor Event
		// carrying 14.0 and 25.0.
		stubs("STUB_TOP_CPU=12 STUB_TOP_MEM=25 STUB_GPU=14");
		waitFor(() -> am("Device Monitor Event", "<float>14.0</float>", "<float>25.0</float>") > 0);
		stubs("STUB_TOP_CPU=81 STUB_TOP_MEM=75 STUB_TOP_SWAP=3 STUB_GPU=84");
		List<String> over = Arrays.asList("CPU Alert {\"cpuUsage\":81.0}", "Memory Alert {\"memUsage\":75.0}",
				"Swap Memory Alert {\"swapUsage\":3.0}", "GPU Alert {\"gpuUsage\":84.0}");
		waitFor(() -> alerts().containsAll(over));
		// Matches a stored reading ending in :12.0}, :25.0} or :14.0}, such as {"cpuUsage":12.0};
		// none of the under-threshold readings may have become an alert row.
		assertFalse(alerts().toString(), alerts().toString().matches("(?s).*:(12|25|14)\\.0}.*"));
		assertTrue(am("GPU Alert", "<float>84.0</float>") > 0);
	}

	@Test
	public void diskSpaceOverThresholdAlertsAndPurges() throws Exception {
		stubs("STUB_DF_USE=41");
		waitFor(() -> am("Disk Space Alert", "<float>41.0</float>") > 0);
		// Log length before the over-threshold reading, so only a purge line written afterwards
		// counts.
		long log = new File(ProgramRun.BASE, "logs/orchestrator.log").length();
		stubs("STUB_DF_USE=83");
		waitFor(() -> alerts().contains("Disk Space Alert {\"diskUsage\":83.0}"));
		assertFalse(alerts().contains("Disk Space Alert {\"diskUsage\":41.0}"));
		assertTrue(am("Disk Space Alert", "<alert>true</alert>", "<float>83.0</float>") > 0);
		// An over-threshold disk reading must also start a purge run, seen by its log line.
		waitFor(() -> tail(new File(ProgramRun.BASE, "logs/orchestrator.log"), log).contains("filePurgeQueueEntities.size="));
	}

	@Test
	public void restarterBacksUpAndShutsEverySensorDownOnFailure() throws Exception {
		// A db_backup.sh call must appear after this offset before the failure is sent.
		long from = CALLS.length();
		waitFor(() -> tail(CALLS, from).contains("db_backup.sh"));
		// Sensor name, serial number, and the suffix of its queue names.
		String[][] sensors = { { "UniCamera", "1", "unicamera1" }, { "Microphone", "0", "microphone" } };
		HttpHeaders json = new HttpHeaders();
		json.setContentType(MediaType.APPLICATION_JSON);
		for (String[] s : sensors) {
			// Adds a config for each sensor so both of them are expected to receive a shutdown
			// command.
			ProgramRun.HTTP.postForObject(ProgramRun.WEB + "/config/addSensorConfig", new HttpEntity<>("{\"sensorConfigDeviceCK\":{\"sensor\":\""
					+ s[0] + "\",\"sensorSerialNum\":" + s[1] + "},\"sensorConfig\":{}}", json), String.class);
		}
		String shutdownEvent = "Orchestrator Alive Event {\"status\":\"shutdown\"}";
		// Existing shutdown events are counted first, so only a new one passes the check after the
		// restart.
		int shutdownEvents = Collections.frequency(alerts(), shutdownEvent);
		for (String[] s : sensors) {
			// Empties each in-queue so that a shutdown command from an earlier run cannot satisfy
			// the search.
			new RabbitAdmin(ProgramRun.rabbit().getConnectionFactory()).purgeQueue("com.lorlevio.sensor.in." + s[2], false);
		}
		try {
			// A CameraNotAvailable message from camera 1 is the failure that starts the restart.
			ProgramRun.rabbit().convertAndSend("com.lorlevio.sensor.out.unicamera1", "{\"messageType\":\"CameraNotAvailable\"}");
			for (String[] s : sensors) {
				String shutdown = null;
				// Reads the in-queue for up to 30 s with 1 s receive timeouts, skipping messages
				// that are not shutdown commands.
				for (long end = System.currentTimeMillis() + 30000; shutdown == null && System.currentTimeMillis() < end;) {
					Object message = ProgramRun.rabbit().receiveAndConvert("com.lorlevio.sensor.in." + s[2], 1000);
					shutdown = message != null && message.toString().contains("\"command\":\"shutdown\"") ? message.toString() : null;
				}
				// The command must name this sensor and its serial number.
				assertTrue(s[2] + ": " + shutdown, shutdown != null && shutdown.contains("\"sensor\":\"" + s[0] + "\",\"sensorSerialNum\":" + s[1]));
			}
			waitFor(() -> tail(CALLS, from).contains("restart_device.sh"));
			assertTrue(Collections.frequency(alerts(), shutdownEvent) > shutdownEvents);
		} finally {
			// Runs even when an assertion fails, so the flag never stays set for later tests.
			Restarter.shuttingDown = false;
		}
	}

	@Test
	public void cpuTemperatureOverThresholdRestartsDevice() throws Exception {
		long from = CALLS.length();
		stubs("STUB_CPU_TEMP=50.0");
		// More than two pieces means at least two sensors calls since the offset. For example, "x
		// sensors y sensors z" splits into 3. Two plain 50.0 readings must not lead to a restart.
		waitFor(() -> tail(CALLS, from).split(" sensors").length > 2);
		assertFalse(tail(CALLS, from).contains("restart_device.sh"));
		stubs("STUB_CPU_TEMP=95.5");
		try {
			waitFor(() -> tail(CALLS, from).contains("restart_device.sh"));
		} finally {
			// once a plain reading has been taken after the one that started the run now ending,
			// no restart is on its way
			STUBS.delete();
			// A new offset taken after the file is deleted; two more sensors reads must pass
			// before the flag is cleared.
			long after = CALLS.length();
			waitFor(() -> tail(CALLS, after).split(" sensors").length > 2);
			Restarter.shuttingDown = false;
		}
	}

	private static void stubs(String settings) throws Exception {
		// Replaces the whole file, so each call drops the earlier settings.
		Files.write(STUBS.toPath(), settings.getBytes(StandardCharsets.UTF_8));
	}

	private static String tail(File file, long from) throws Exception {
		byte[] all = Files.readAllBytes(file.toPath());
		int start = (int) Math.min(from, all.length); // a rolled log starts again
		return new String(all, start, all.length - start, StandardCharsets.UTF_8);
	}

	/** "alertType sensorReadingJSON" of the alert rows the watchdog jobs stored. */
	private static List<String> alerts() throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection db = ProgramRun.db(); ResultSet row = db.createStatement()
				.executeQuery("select alertType, sensorReadingJSON from APP.ALERT where sensor = 'DeviceMonitor'")) {
			while (row.next()) {
				// Each entry has the form "alertType sensorReadingJSON".
				rows.add(row.getString(1) + " " + row.getString(2));
			}
		}
		return rows;
	}

	/** How many of this device's alerts of this type the stand-in AM received with all the parts. */
	private static long am(String alertType, String... parts) throws Exception {
		String device;
		try (Connection db = ProgramRun.db(); ResultSet row = db.createStatement().executeQuery("select deviceId from APP.DEVICE")) {
			// The value is wrapped in deviceId tags so it matches only that element.
			device = row.next() ? "<deviceId>" + row.getInt(1) + "</deviceId>" : "no device";
		}
		String[] received = ProgramRun.HTTP.getForObject(ProgramRun.BACKEND + "/test/received?kind=alerts", String[].class);
		// The alert type must be followed by "<", so "GPU Alert" does not count alerts of a longer
		// type that starts with it.
		return Arrays.stream(received).filter(a -> a.contains(device) && a.contains("<alertType>" + alertType + "<")
				&& Arrays.stream(parts).allMatch(a::contains)).count();
	}
}
