/*
 * Checks that, once the program starts against an empty database, a Device row appears whose id
 * and authentication key also reached the backend's device records, that a whole-day day part was
 * stored, and that the web set-up calls answer with errors. Both tests first call device(), which
 * waits for the row, so they pass in either order. The class start runs once before them.
 */
package com.lorlevio.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On an empty DB the start registers the device with the stand-in's DM server; the web set-up
 * calls refuse what they must.
 */
public class DeviceRegistrationTest {

	@BeforeClass
	public static void start() throws Exception {
		ProgramRun.start();
	}

	/** The Device row (deviceId, authenticationKey), once the registration job has stored it. */
	static Object[] device() throws Exception {
		// Up to 30 tries, one second apart, because the registration job stores the row some time
		// after start. The sleep sits in the update clause, so the first try has no wait; after
		// the last failed try there is one more sleep before the throw.
		for (int i = 0; i < 30; i++, Thread.sleep(1000)) {
			try (Connection db = ProgramRun.db();
					ResultSet row = db.createStatement().executeQuery("select deviceId, authenticationKey, validTillDate from APP.DEVICE")) {
				if (row.next()) {
					// A stored Device row must already carry its validTillDate.
					assertNotNull(row.getTimestamp(3));
					// Returned as Integer and String so that equals() can compare them with the
					// values in the JSON-decoded maps.
					return new Object[] { row.getInt(1), row.getString(2) };
				}
			}
		}
		throw new AssertionError("no Device row");
	}

	@SuppressWarnings("unchecked")
	@Test
	public void registersAtStartWithDefaultDayPart() throws Exception {
		Object[] device = device();
		List<Map<String, Object>> sent = ProgramRun.HTTP.getForObject(ProgramRun.BACKEND + "/test/received?kind=devices", List.class);
		// Only a record where both the key and the id match the stored row counts.
		assertTrue(sent.stream().anyMatch(d -> device[1].equals(d.get("authenticationKey")) && device[0].equals(d.get("deviceId"))));
		try (Connection db = ProgramRun.db();
				ResultSet row = db.createStatement().executeQuery("select startTime, endTime from APP.DAYPARTDEVICE")) {
			assertTrue(row.next());
			assertEquals(0, row.getInt(1));
			// Minutes of the day: 0 to 1440 covers the whole day.
			assertEquals(24 * 60, row.getInt(2));
		}
		Map<String, Object> got = ProgramRun.HTTP.getForObject(ProgramRun.WEB + "/config/getDevice", Map.class);
		// The web answer wraps the device in "entity".
		assertEquals(device[0], ((Map<String, Object>) got.get("entity")).get("deviceId"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void webSetUpRefusesMissingZoneAndRegisteredDevice() throws Exception {
		// Waits for registration so the refusals below are tested against a registered device.
		device();
		Map<String, Object> reply = ProgramRun.HTTP.postForObject(ProgramRun.WEB + "/config/registerDevice",
				Collections.singletonMap("subOrgId", 5), Map.class);
		assertEquals("ERROR", reply.get("status"));
		// The body has no zone, and the error text ends in "null".
		assertEquals("Insufficient data: null", reply.get("errorText"));
		reply = ProgramRun.HTTP.postForObject(ProgramRun.WEB + "/config/updateDevice", Collections.singletonMap("zone", "z5b"), Map.class);
		assertEquals("ERROR", reply.get("status"));
		assertEquals("Invalid action, device is registered.", reply.get("errorText"));
	}
}
