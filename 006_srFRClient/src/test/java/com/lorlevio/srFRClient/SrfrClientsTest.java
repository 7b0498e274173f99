// Every call of FaceClient and PersonClient, made as a caller makes it (Spring-made clients with the
// program's RestTemplate, see SrfrExample), against the stand-in SRFR server (bin/backend.sh, port 8090).
package com.lorlevio.srFRClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevio.srFRClient.example.SrfrExample;
import com.lorlevio.srfrEntities.entities.KnownPersonEntity;
import com.lorlevio.srfrEntities.exception.SRFRException;
import com.lorlevio.srfrEntities.transients.DetectedFaceEntity;
import com.lorlevio.srfrEntities.transients.FRResult;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;
import com.lorlevio.srfrEntities.transients.StringListWrapperEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.web.client.RestTemplate;

public class SrfrClientsTest {

	private static final String URL = "http://localhost:8090";

	private static AnnotationConfigApplicationContext context;

	private static PersonClient persons;

	private static FaceClient faces;

	@BeforeClass
	public static void startBackend() throws Exception {
		// waitFor blocks until the script exits, so backend.sh must return once the server is up.
		// Both the script path and the output file are relative to the working directory, which
		// must be the module folder.
		assertEquals(0, new ProcessBuilder("bash", "../bin/backend.sh").redirectErrorStream(true)
				.redirectOutput(new File("target/backend.sh.out")).start().waitFor());
		context = new AnnotationConfigApplicationContext(SrfrExample.class, PersonClient.class, FaceClient.class);
		persons = context.getBean(PersonClient.class);
		faces = context.getBean(FaceClient.class);
	}

	@AfterClass
	public static void close() {
		context.close();
	}

	@Test
	public void everyCallIsAnsweredFromWhatTheServerStored() throws Exception {
		// The nanoTime suffix keeps the person name and event ids apart from those left by earlier
		// runs against the same running server.
		String name = "j26-" + System.nanoTime();
		KnownPersonEntity person = new KnownPersonEntity();
		person.setPersonName(name);
		int personId = persons.createNewPerson(URL, null, person);
		// The server-assigned id is copied into the entity so that editPerson renames this same
		// record.
		person.setKnownPersonId(personId);
		person.setPersonName(name + "-renamed");
		persons.editPerson(URL, null, person);
		assertEquals(name + "-renamed", persons.getPersonByPersonId(URL, null, personId).getPersonName());

		// Media 11 and 12 are added and 11 is deleted, so exactly one entry, with mediaId 12, must
		// remain.
		persons.addMediaForPerson(URL, null, personId, 11);
		persons.addMediaForPerson(URL, null, personId, 12);
		persons.deleteMediaForPerson(URL, null, personId, 11);
		assertEquals(12, persons.getMediaForPerson(URL, null, personId).get(0).getMediaId());
		assertEquals(1, persons.getMediaForPerson(URL, null, personId).size());
		persons.populateFRFileCreationQueue(URL, null, personId);
		persons.populatePullFRFileQueue(URL, null, personId);
		RestTemplate rest = context.getBean(RestTemplate.class);
		for (String kind : Arrays.asList("frFileCreationQueue", "pullFRFileQueue")) {
			assertTrue(rest.getForObject(URL + "/test/received?kind=" + kind, List.class).contains(personId));
		}

		// two crops of the person, in two events of today
		for (String eventId : Arrays.asList(name + "-e1", name + "-e2")) {
			// Each crop carries one result naming the person and today's device date. This is what
			// the date query and the browse below rely on.
			FRResult result = new FRResult();
			result.setPersonId(personId);
			FaceCropTransientEntity crop = new FaceCropTransientEntity();
			crop.setEventId(eventId);
			crop.setDeviceDate(new Date());
			crop.setFrResultList(Collections.singletonList(result));
			faces.registerNewFaceCrop(URL, null, crop);
		}
		// Asked with today's date as yyyy-MM-dd, the server must list both event ids, in the order
		// the crops were registered.
		List<String> eventIds = faces.getEventIdsForPersonAndDate(URL, null, personId, true,
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		assertEquals(Arrays.asList(name + "-e1", name + "-e2"), eventIds);
		StringListWrapperEntity wrapper = new StringListWrapperEntity();
		wrapper.setStringList_1(eventIds);
		// Browsing both events must give one detected face. It carries the edited name and a
		// detection count of 2, one for each crop.
		List<DetectedFaceEntity> detected = faces.browseFacesForEventIDList(URL, null, wrapper);
		assertEquals(1, detected.size());
		assertEquals(name + "-renamed", detected.get(0).getPersonName());
		assertEquals(2, detected.get(0).getNumberOfDetections());

		// After the delete, both the person lookup and its media list come back as null, not as an
		// error.
		persons.deletePerson(URL, null, personId);
		assertNull(persons.getPersonByPersonId(URL, null, personId));
		assertNull(persons.getMediaForPerson(URL, null, personId));
		// A second delete of the same id must throw SRFRException, with the server's error text
		// "no person <id>" appended to a fixed prefix.
		try {
			persons.deletePerson(URL, null, personId);
			fail("deleted twice");
		} catch (SRFRException e) {
			assertEquals("The face recognition server returned an error: no person " + personId, e.getMessage());
		}
	}
}
