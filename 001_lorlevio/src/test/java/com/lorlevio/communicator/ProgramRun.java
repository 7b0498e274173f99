package com.lorlevio.communicator;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * Starts the program once for all tests of this JVM, as bin/start.sh does: a fresh device folder
 * under target/test-run, the stand-in back end (bin/backend.sh), the real broker, then
 * Orchestrator.main; the surefire settings put stubs/scripts first on PATH. Tests talk to it as users and sensors do: HTTP, RabbitMQ, the stand-in's
 * records, and the device's Derby database.
 */
public final class ProgramRun {

	public static final String WEB = "http://localhost:8080";
	public static final String BACKEND = "http://localhost:8090";
	public static final File ROOT = new File("..").getAbsoluteFile();
	public static final File BASE = new File("target/test-run").getAbsoluteFile();

	public static final RestTemplate HTTP = new RestTemplate();

	private static RabbitTemplate rabbit;

	private ProgramRun() {
	}

	/**
	 * Settings differ from the shipped orchestratorConfig2 only where a test needs it: no pings
	 * filling the sensor queues.
	 */
	public static synchronized void start() throws Exception {
		if (rabbit != null) {
			return;
		}
		FileUtils.deleteDirectory(BASE);
		File config = new File(BASE, "config");
		File resources = new File("src/main/resources/config");
		for (String dir : new String[] { "config", "logs", "db", "models", "media" }) {
			new File(BASE, dir).mkdirs();
		}
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(new File(resources, "orchestratorConfig2.properties"))) {
			settings.load(in);
		}
		settings.setProperty("run.ping.sensor.job", "false");
		// the stand-in CDN is polled every 2 s
		settings.setProperty("pollDataFrequencyInms", "2000");
		settings.setProperty("pollFileFrequencyInms", "2000");
		// the watchdog jobs run every 5 s; a failure restart stops the jobs but exits only after a day
		settings.setProperty("runDeviceMonitorJobFrequencyInms", "5000");
		settings.setProperty("disk.space.monitor.frequency.inms", "5000");
		settings.setProperty("run.check.cpu.temp.job.frequency.inms", "5000");
		settings.setProperty("db.backup.frequency.inms", "5000");
		settings.setProperty("enable.restart.on.failure", "true");
		settings.setProperty("restart.wait.timout.inms", "86400000");
		settings.setProperty("runFrRegisterJobFrequencyInms", "5000");
		settings.setProperty("third.party.notification", "true");
		// the hourly alert report every 15 s, the day's run time every 5 s
		settings.setProperty("runReportGenCron", "*/15 * * * * *");
		settings.setProperty("runDailyRunTimeUpdateCron", "*/5 * * * * *");
		// the media upload, alert post and purge jobs every 5 s (purge thresholds stay 4 days)
		settings.setProperty("runMediaUploadJobFrequencyInms", "5000");
		settings.setProperty("runAlertPostJobFrequencyInms", "5000");
		settings.setProperty("runPurgeFilesJobFrequencyInms", "5000");
		settings.setProperty("runPurgeDataJobFrequencyInms", "5000");
		try (OutputStream out = new FileOutputStream(new File(config, "orchestratorConfig2.properties"))) {
			settings.store(out, null);
		}
		String uploader = new String(Files.readAllBytes(new File(resources, "logUploader.xml").toPath()), StandardCharsets.UTF_8);
		uploader = uploader.replace(">60000<", ">3000<"); // rotated logs are sent within seconds
		Files.write(new File(config, "logUploader.xml").toPath(),
				uploader.replace("${BASE_CONFIG_PATH}", BASE.getPath()).getBytes(StandardCharsets.UTF_8));
		Files.createSymbolicLink(new File(BASE, "scripts").toPath(), new File(ROOT, "stubs/scripts").toPath());
		run("stubs/srfrjni/build.sh", new File(BASE, "models").getPath());
		run("bin/rabbitmq.sh");
		// a broker without queues, so the program's own declarations are what the tests see
		new ProcessBuilder("bash", "-c", "rabbitmqctl stop_app && rabbitmqctl reset && rabbitmqctl start_app").inheritIO().start().waitFor();
		run("bin/backend.sh");

		System.setProperty("BASE_CONFIG_PATH", BASE.getPath());
		System.setProperty("derby.stream.error.file", new File(BASE, "logs/derby.log").getPath());
		System.setProperty("spring.config.location", "classpath:/application.properties,classpath:/config/orchestratorConfig.properties,file:"
				+ new File(config, "orchestratorConfig2.properties"));
		Orchestrator.main(new String[0]);

		rabbit = new RabbitTemplate(new CachingConnectionFactory("localhost"));
	}

	private static void run(String script, String... args) throws Exception {
		String[] command = new String[args.length + 2];
		command[0] = "bash";
		command[1] = new File(ROOT, script).getPath();
		System.arraycopy(args, 0, command, 2, args.length);
		Process process = new ProcessBuilder(command).inheritIO().start();
		if (!process.waitFor(5, TimeUnit.MINUTES) || process.exitValue() != 0) {
			throw new IllegalStateException(script + " failed");
		}
	}

	public static RabbitTemplate rabbit() {
		return rabbit;
	}

	/** Polls up to 90 s until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 90000; !condition.call(); Thread.sleep(500)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	/** Rows of the program's database as "a,b;c,d;". */
	public static String rows(String sql, Object... params) throws Exception {
		StringBuilder rows = new StringBuilder();
		try (Connection db = db(); PreparedStatement query = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				query.setObject(i + 1, params[i]);
			}
			try (ResultSet row = query.executeQuery()) {
				while (row.next()) {
					for (int i = 1; i <= row.getMetaData().getColumnCount(); i++) {
						rows.append(i > 1 ? "," : "").append(row.getString(i));
					}
					rows.append(';');
				}
			}
		}
		return rows.toString();
	}

	/**
	 * The program's own database; embedded Derby lets the test open it beside the program.
	 */
	public static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:derby:" + BASE.getPath() + "/db/srdevicedb");
	}
}
