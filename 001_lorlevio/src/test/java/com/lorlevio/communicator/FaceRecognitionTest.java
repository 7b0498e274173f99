/*
 * Exercises face registration from the upload side and the sensor side. The tests upload faces
 * through the multipart endpoint, wait for FrRegister rows and .fr files written by the register
 * job, read NEW_FR and DELETE_PERSON commands from the unicamera0 in-queue, and browse alerts
 * built from events published to the out-queue. Tests that expect commands purge IN first, and
 * receive() then gathers the matching bodies. The third test queues a device shipment at the
 * backend so the device stores new notification URLs, then checks what the backend received at
 * them.
 */
package com.lorlevio.communicator;

import static com.lorlevio.communicator.ProgramRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/**
 * The FR register job, the FR web endpoints and the third-party notifications, run as a user and a
 * camera would: HTTP, sensor queues, the stand-in's records, the files and the database.
 */
public class FaceRecognitionTest {

	/**
	 * Messages from the sensor to the program go on OUT; IN carries the program's commands to the
	 * sensor.
	 */
	private static final String OUT = "com.lorlevio.sensor.out.unicamera0";
	private static final String IN = "com.lorlevio.sensor.in.unicamera0";

	@BeforeClass
	public static void start() throws Exception {
		ProgramRun.start();
		// The FaceAnalyzer instrument on camera 0 is enabled once for the class, before any test.
		post("/config/addInstrumentConfig", "{\"instrumentConfigDeviceCK\":{\"sensor\":\"UniCamera\",\"sensorSerialNum\":0,"
				+ "\"instrument\":\"FaceAnalyzer\"},\"enabled\":true,\"polygons\":[]}");
	}

	@Test
	public void frRegisterJobWritesFrFilesAndSendsNewFr() throws Exception {
		String cat = "j16" + System.currentTimeMillis();
		new RabbitAdmin(ProgramRun.rabbit().getConnectionFactory()).purgeQueue(IN, false);
		int ann = (Integer) upload("Ann", cat, cat + ".jpg", "face of ann".getBytes()).get("entityId");
		// An empty image, which must end FAILED.
		int empty = (Integer) upload("Eve", cat, cat + "e.jpg", new byte[0]).get("entityId");

		// an image the engine builds no features from is not retried
		waitFor(() -> "PROCESSED".equals(row(ann, "frCreationStatus")) && "FAILED".equals(row(empty, "frCreationStatus")));
		for (String variant : new String[] { "fullface", "halfface" }) {
			// Named category_personId_variant.fr. For example, category j16123 and person 4 give
			// j16123_4_fullface.fr.
			String fr = cat + "_" + ann + "_" + variant + ".fr";
			assertTrue(fr, new File(ProgramRun.BASE, "media/toSensor/FaceAnalyzer/" + variant + "/" + cat + "/" + fr).length() > 0);
		}
		// Both file names must show up in NEW_FR bodies, in one message or several.
		receive("NEW_FR", cat + "_" + ann + "_fullface.fr", cat + "_" + ann + "_halfface.fr");
	}

	@Test
	public void frEndpointsRegisterListServeAndUnregister() throws Exception {
		String cat = "j22" + System.currentTimeMillis();
		byte[] image = "face of amy".getBytes();
		// An upload with an empty fileName is refused.
		assertEquals("ERROR", upload("Nobody", cat, "", image).get("status"));
		int amy = (Integer) upload("Amy", cat, cat + ".jpg", image).get("entityId");
		// The image is served back under its fileName.
		assertArrayEquals(image, ProgramRun.HTTP.getForObject(ProgramRun.WEB + "/frRegister/" + cat + ".jpg", byte[].class));

		// the face crop stays on the device only when its upload to DAM fails (here: it is empty)
		String alertId = cat + "-fr";
		File crop = new File(ProgramRun.BASE, "media/" + alertId + ".jpg");
		crop.createNewFile();
		// Cut to whole seconds to match the second-precision timestamp, so a ±1 s window holds it.
		Date now = new Date((System.currentTimeMillis() / 1000) * 1000);
		String ts = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now);
		publish("{\"messageType\":\"Event\",\"id\":\"" + alertId + "\",\"eventType\":\"Face Recognized Alert\",\"isAlert\":true,"
				+ "\"timeStamp\":\"" + ts + "\",\"eventData\":{\"readerId\":\"r1\",\"frResultList\":[{\"personId\":" + amy + "}]}}");
		publish("{\"messageType\":\"NewFile\",\"fileName\":\"" + crop + "\",\"fileType\":\"NewFace\",\"timeStamp\":\"" + ts + "\"}");
		SimpleDateFormat query = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String alerts = "/frBrowse/browseFrAlerts?start=0&count=5&alertType=Face Recognized Alert&startTime="
				+ query.format(new Date(now.getTime() - 1000)) + "&endTime=" + query.format(new Date(now.getTime() + 1000));
		waitFor(() -> get(alerts).contains(crop.getPath()));
		assertTrue(get(alerts), get(alerts).contains("\"personName\":\"Amy\""));
		// Registers a new person from the alert; the returned id must be positive.
		int bob = get("/frBrowse/registerPerson?alertId=" + alertId + "&personName=Bob&personCategory=" + cat, "entityId");
		assertTrue(bob > 0);
		String register = get("/frBrowse/browseFrRegister?start=0&count=2");
		assertTrue(register, register.contains("\"personId\":" + bob) && register.contains("\"personId\":" + amy));

		new RabbitAdmin(ProgramRun.rabbit().getConnectionFactory()).purgeQueue(IN, false);
		assertEquals("SUCCESS", get("/frBrowse/unRegisterPerson?personId=" + amy, "status"));
		// After unregistering, the row is gone, so row() returns null.
		assertEquals(null, row(amy, "personId"));
		// The downloaded copy of the image is removed as well.
		assertFalse(new File(ProgramRun.BASE, "media/download/" + cat + ".jpg").exists());
		receive("DELETE_PERSON", cat + "_" + amy + "_fullface.fr", cat + "_" + amy + "_halfface.fr");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void thirdPartyNotificationsReachTheDevicesUrls() throws Exception {
		String tag = "j18" + System.currentTimeMillis();
		// the device's own values stay, only the URLs are new
		Map<String, Object> device = (Map<String, Object>) ProgramRun.HTTP.getForObject(ProgramRun.WEB + "/config/getDevice", Map.class)
				.get("entity");
		// Only these three device fields are sent back, along with the two new URLs below.
		device.keySet().retainAll(Arrays.asList("deviceDescription", "zone", "subOrgId"));
		device.put("frThirdPartyUrl", ProgramRun.BACKEND + "/ThirdParty/fr-" + tag);
		device.put("cnprThirdPartyUrl", ProgramRun.BACKEND + "/ThirdParty/cnpr-" + tag);
		ProgramRun.HTTP.postForObject(ProgramRun.BACKEND + "/test/queueShipment?type=DeviceShipmentEntity",
				json(Collections.singletonMap("deviceShipmentEntity", device)), String.class);
		waitFor(() -> {
			try (Connection db = ProgramRun.db(); ResultSet url = db.createStatement().executeQuery("select cnprThirdPartyUrl from Device")) {
				// String.valueOf turns a null column into "null", which never ends with the tag.
				return url.next() && String.valueOf(url.getString(1)).endsWith(tag);
			}
		});

		File face = new File(ProgramRun.BASE, "media/" + tag + "-face.jpg");
		File plate = new File(ProgramRun.BASE, "media/" + tag + "-plate.jpg");
		Files.write(face.toPath(), "a face".getBytes());
		Files.write(plate.toPath(), "a container".getBytes());
		String ts = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
		publish("{\"messageType\":\"NewFile\",\"fileName\":\"" + face + "\",\"fileType\":\"NewFace\",\"timeStamp\":\"" + ts
				+ "\",\"fileMetadata\":{\"personId\":7}}");
		publish("{\"messageType\":\"NewFile\",\"fileName\":\"" + plate + "\",\"fileType\":\"BurstPicture\",\"timeStamp\":\"" + ts
				+ "\",\"fileMetadata\":{\"containerNumber\":\"ABCU1234567\"}}");
		// Expected Base64 of the bytes written to the face file; the plate line below does the
		// same for its image.
		String fr = "\"faceCropBase64\":\"" + Base64.getEncoder().encodeToString("a face".getBytes()) + "\"";
		String cnpr = "\"images\":[\"" + Base64.getEncoder().encodeToString("a container".getBytes()) + "\"]";
		waitFor(() -> {
			String received = ProgramRun.HTTP.getForObject(ProgramRun.BACKEND + "/test/received?kind=notifications", List.class).toString();
			// The backend's list prints as maps, so "fr-tag=[{" means at least one notification
			// reached that URL.
			return received.contains("fr-" + tag + "=[{") && received.contains(fr) && received.contains("cnpr-" + tag + "=[{")
					&& received.contains(cnpr) && received.contains("ABCU1234567");
		});
	}

	private static Map<?, ?> upload(String name, String category, String fileName, byte[] bytes) {
		LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		form.add("personName", name);
		form.add("personCategory", category);
		form.add("fileName", fileName);
		form.add("file", new ByteArrayResource(bytes) {
			@Override
			public String getFilename() {
				return "face.jpg";
			}
		});
		return ProgramRun.HTTP.postForObject(ProgramRun.WEB + "/frFileUploader/uploadFile", form, Map.class);
	}

	private static Object row(int personId, String column) throws Exception {
		try (Connection db = ProgramRun.db();
				PreparedStatement select = db.prepareStatement("select " + column + " from FrRegister where personId = ?")) {
			select.setInt(1, personId);
			ResultSet row = select.executeQuery();
			// Null when the person has no row.
			return row.next() ? row.getObject(1) : null;
		}
	}

	private static String get(String path) {
		return ProgramRun.HTTP.getForObject(ProgramRun.WEB + path, String.class);
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(String path, String field) {
		// Unchecked cast to the caller's type, so an int result unboxes from the decoded Integer.
		return (T) ProgramRun.HTTP.getForObject(ProgramRun.WEB + path, Map.class).get(field);
	}

	private static void post(String path, String body) {
		ProgramRun.HTTP.postForObject(ProgramRun.WEB + path, json(body), String.class);
	}

	private static HttpEntity<Object> json(Object body) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return new HttpEntity<>(body, headers);
	}

	private static void publish(String json) {
		ProgramRun.rabbit().send(OUT, new Message(json.getBytes(StandardCharsets.UTF_8), new MessageProperties()));
	}

	/** Reads the sensor's in-queue until it got the command for each file. */
	private static void receive(String command, String... frFiles) throws Exception {
		StringBuilder sent = new StringBuilder();
		waitFor(() -> {
			Message message = ProgramRun.rabbit().receive(IN);
			String body = message == null ? "" : new String(message.getBody());
			// Only bodies that contain the command are kept.
			sent.append(body.contains(command) ? body : "");
			// Each file name must appear in quotes somewhere in the gathered bodies.
			return Stream.of(frFiles).allMatch(fr -> sent.indexOf("\"" + fr + "\"") >= 0);
		});
	}
}
