package com.lorlevio.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A rotated log in the logged folder is posted to the stand-in's log upload server, stored under
 * its day and device folder, and deleted on the device.
 */
public class LogUploadTest {

	@BeforeClass
	public static void start() throws Exception {
		ProgramRun.start();
	}

	@Test
	public void rotatedLogIsUploadedAndDeleted() throws Exception {
		int deviceId = (Integer) DeviceRegistrationTest.device()[0];
		String name = "orchestrator.h5b" + System.nanoTime() + ".log";
		File rotated = new File(ProgramRun.BASE, "logs/" + name);
		Files.write(rotated.toPath(), "rotated line".getBytes(StandardCharsets.UTF_8));
		File arrived = new File(System.getenv().getOrDefault("BACKEND_RUN_DIR", "/tmp/lorlevio-backend"),
				"data/logs/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + deviceId + "/" + name);
		for (int i = 0; i < 30 && (rotated.exists() || !arrived.exists()); i++) {
			Thread.sleep(1000);
		}
		assertTrue(arrived.getPath(), arrived.exists() && !rotated.exists());
		assertEquals("rotated line", new String(Files.readAllBytes(arrived.toPath()), StandardCharsets.UTF_8));
	}
}
