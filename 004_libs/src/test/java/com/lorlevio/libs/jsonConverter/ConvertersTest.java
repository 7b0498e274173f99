package com.lorlevio.libs.jsonConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevio.libs.audit.AuditLogEntity;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;
import com.lorlevio.libs.xmlConverter.XStreamWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * J28: a wire DTO through JsonConverter and XStreamWrapper and back.
 */
public class ConvertersTest {

	private AuditLogEntity audit() throws Exception {
		AuditLogEntity audit = new AuditLogEntity();
		audit.setEntityName("Device");
		audit.setActionTaken("insert");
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
}
