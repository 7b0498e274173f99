/*
 * Checks that an AuditLogEntity survives round trips through JsonConverter and XStreamWrapper,
 * keeping the AuditLog root name and the dd/MM/yyyy HH:mm:ss date text, and that an unknown JSON
 * property comes back as a LibraryException with its own code and message. It also checks that the
 * Jackson date serializer pairs give back equal dates when four threads share one mapper, and that
 * the XStream date converter fills a Timestamp field. audit() builds a fresh fixture each time, so
 * comparing against a new audit() checks that the date came back unchanged.
 */
package com.lorlevio.libs.jsonConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevio.libs.audit.AuditLogEntity;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;
import com.lorlevio.libs.xmlConverter.DateFormatDDMMYYYYHHMMSSConverter;
import com.lorlevio.libs.xmlConverter.XStreamWrapper;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.thoughtworks.xstream.XStream;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

/**
 * A wire DTO through JsonConverter and XStreamWrapper and back.
 */
public class ConvertersTest {

	private AuditLogEntity audit() throws Exception {
		AuditLogEntity audit = new AuditLogEntity();
		audit.setEntityName("Device");
		audit.setActionTaken("insert");
		// The date has whole seconds only, as the format writes, so the dates compare exactly
		// equal after a round trip.
		audit.setTransactionDateTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("17/12/2026 10:11:12"));
		return audit;
	}

	@Test
	public void jsonKeepsRootNameAndDate() throws Exception {
		String json = JsonConverter.toJsonQuietly(audit());
		assertTrue(json, json.startsWith("{\"AuditLog\":{"));
		assertTrue(json, json.contains("\"transactionDateTime\":\"17/12/2026 10:11:12\""));

		AuditLogEntity back = JsonConverter.fromJson(json, AuditLogEntity.class);
		assertEquals("Device", back.getEntityName());
		assertEquals(audit().getTransactionDateTime(), back.getTransactionDateTime());
	}

	@Test
	public void xmlRoundTrip() throws Exception {
		XStreamWrapper wrapper = new XStreamWrapper();
		String xml = wrapper.serializeEntity(audit());
		assertTrue(xml, xml.startsWith("<AuditLog>"));

		AuditLogEntity back = wrapper.deSerializeEntity(xml, AuditLogEntity.class);
		assertEquals("insert", back.getActionTaken());
		assertEquals(audit().getTransactionDateTime(), back.getTransactionDateTime());
	}

	@Test
	public void unknownPropertyIsReadable() {
		try {
			JsonConverter.fromJson("{\"AuditLog\":{\"colour\":\"red\"}}", AuditLogEntity.class);
			fail();
		} catch (LibraryException e) {
			assertEquals(LibraryExceptionCodes.unrecognisedPropertyInJson, e.getExceptionCode());
			assertEquals("Unrecognised property colour in the JSON of " + AuditLogEntity.class, e.getMessage());
		}
	}

	/** One (de)serializer serves every thread of a mapper: dates from four threads at once come back whole. */
	@Test
	public void dateSerializersServeThreadsAtOnce() throws Exception {
		// Each row holds a serializer, its deserializer and whether dates carry a time of day;
		// only the first pair writes the time, so the other two get midnight dates.
		Object[][] pairs = { { new DateSerializerWithDDMMYYYHHMISS(), new DateDeSerializerWithDDMMYYYHHMISS(), true },
				{ new DateSerializerWithDDMMYYYY(), new DateDeSerializerWithDDMMYYY(), false },
				{ new DateSerializerWithYYYYMMDD(), new DateDeSerializerWithYYYYMMDD(), false } };
		// Four tasks run at once on the same mapper, so each serializer instance is used by
		// several threads together.
		ExecutorService threads = Executors.newFixedThreadPool(4);
		try {
			for (Object[] pair : pairs) {
				@SuppressWarnings("unchecked")
				SimpleModule module = new SimpleModule().addSerializer(Date.class, (JsonSerializer<Date>) pair[0])
						.addDeserializer(Date.class, (JsonDeserializer<Date>) pair[1]);
				ObjectMapper mapper = new ObjectMapper().registerModule(module);
				boolean withTime = (Boolean) pair[2];
				List<Future<String>> results = new ArrayList<>();
				for (int t = 0; t < 4; t++) {
					// Each task covers its own 1000 days; task 2, for example, covers days 2000 to
					// 2999 after the epoch.
					int first = t * 1000;
					results.add(threads.submit(() -> {
						for (int i = first; i < first + 1000; i++) {
							// Midnight of the epoch day in the default time zone plus i days; with
							// time, noon plus i % 3600 seconds is added, so i = 3601 gives
							// 12:00:01.
							Date date = DateUtils.addDays(DateUtils.truncate(new Date(0), Calendar.DATE), i);
							date = withTime ? DateUtils.addSeconds(date, 43200 + i % 3600) : date;
							Date back = mapper.readValue(mapper.writeValueAsString(date), Date.class);
							// A task returns its first mismatch as text, or null when all 1000
							// dates came back equal, so a failure shows the date that broke.
							if (!date.equals(back)) {
								return date + " came back as " + back;
							}
						}
						return null;
					}));
				}
				for (Future<String> result : results) {
					// get() also rethrows any exception a task threw, failing the test.
					assertEquals(null, result.get());
				}
			}
		} finally {
			threads.shutdown();
		}
	}

	/** The XStream date converter fills a Timestamp field with a Timestamp. */
	@Test
	public void xstreamDateConverterFillsTimestamps() throws Exception {
		XStream xstream = new XStream();
		// XStream refuses to create types that are not allowed, so the test type is allowed
		// explicitly.
		xstream.allowTypes(new Class[] { Stamped.class });
		xstream.registerConverter(new DateFormatDDMMYYYYHHMMSSConverter());
		xstream.alias("stamped", Stamped.class);
		Stamped stamped = (Stamped) xstream.fromXML("<stamped><at>17/12/2026 10:11:12</at></stamped>");
		// Compared by getTime() because the field holds a Timestamp, whose equals differs from
		// that of a plain Date.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("17/12/2026 10:11:12").getTime(), stamped.at.getTime());
	}

	/**
	 * The only field is a Timestamp, so the converter has to produce a value that can be assigned
	 * to it.
	 */
	static class Stamped {
		Timestamp at;
	}
}
