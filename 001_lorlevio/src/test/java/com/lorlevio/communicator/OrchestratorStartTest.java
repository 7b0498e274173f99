/*
 * Checks, once the shared program run has started, that the web server answers the getDevice
 * request with a SUCCESS status. It also checks that each of the five sensor and orchestrator
 * queues exists on the broker, and that the embedded database holds the DEVICE table in schema
 * APP.
 */
package com.lorlevio.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.amqp.rabbit.core.RabbitAdmin;

/**
 * The program starts against the real broker and embedded Derby, with its web server.
 */
public class OrchestratorStartTest {

	@BeforeClass
	public static void start() throws Exception {
		ProgramRun.start();
	}

	@Test
	public void programIsUp() throws Exception {
		String device = ProgramRun.HTTP.getForObject(ProgramRun.WEB + "/config/getDevice", String.class);
		assertTrue(device, device.contains("\"status\":\"SUCCESS\""));

		RabbitAdmin admin = new RabbitAdmin(ProgramRun.rabbit().getConnectionFactory());
		// ProgramRun resets the broker before the program starts, so any queue found here was
		// declared by the program; getQueueProperties answers null for a queue that does not
		// exist.
		for (String queue : new String[] { "com.lorlevio.sensor.out.unicamera0", "com.lorlevio.sensor.in.fromserver",
				"com.lorlevio.sensor.in.unicamera0", "com.lorlevio.sensor.mc.in", "com.lorlevio.orch.out" }) {
			assertTrue(queue, admin.getQueueProperties(queue) != null);
		}

		try (Connection db = ProgramRun.db(); ResultSet tables = db.getMetaData().getTables(null, "APP", "DEVICE", null)) {
			assertTrue(tables.next());
			assertEquals("APP", tables.getString("TABLE_SCHEM"));
		}
	}
}
