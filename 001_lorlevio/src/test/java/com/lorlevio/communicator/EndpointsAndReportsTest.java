/*
 * Publishes sensor messages (events and new-file notices) to the unicamera0 out-queue and uploads
 * faces. It then queries the web endpoints until the program's jobs have stored and processed the
 * data, checking counts, paging, aggregated fields and the error texts for bad dates or timezones.
 * Each test builds a unique tag from the clock and dates its data on a day of its own, so
 * day-window queries on the shared database see only that test's rows. event() wraps a payload in
 * an Event message and publish() sends raw JSON. get() and post() return raw response text, which
 * the assertions match as strings.
 */
package com.lorlevio.communicator;

import static com.lorlevio.communicator.ProgramRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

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
 * Reports, /data, /classRoom, /config and /reports/fr, over data that the
 * program's own jobs stored from camera events, media files, uploads and commands. Each test has
 * its own day, readers and names.
 */
public class EndpointsAndReportsTest {

	/**
	 * One dd/MM/yyyy day fills both ends, so the window runs from 00:00:00 to 23:59:59 of that
	 * day.
	 */
	private static final String DAY = "&startTime=%1$s 00:00:00&endTime=%1$s 23:59:59";

	@BeforeClass
	public static void start() throws Exception {
		ProgramRun.start();
	}

	@Test
	public void hourlyAlertReportReachesAmAndRunTimeIsKept() throws Exception {
		String reader = "j17-" + System.currentTimeMillis();
		long started = System.currentTimeMillis();
		// The events are dated minute 10 of the previous hour. In the last 30 s of an hour (more
		// than 3,570,000 of 3,600,000 ms past it), the report run at the turn of the hour could
		// come before they are stored, so the test sleeps into the next hour first.
		if (started % 3600000 > 3570000) {
			Thread.sleep(40000); // the report covers the hour before its run
		}
		// Keeps the hour and sets minute 10, second 0. For example, a run at 14:37 gives 13:10:00.
		String ts = new SimpleDateFormat("yyyy/MM/dd HH:10:00").format(new Date(System.currentTimeMillis() - 3600000));
		for (int i = 0; i < 2; i++) {
			// Two alerts with different ids and the same readerId, so the report must count 2.
			event(reader + i, "Intrusion Alert", true, ts, "\"readerId\":\"" + reader + "\"");
		}
		// The reader followed by a map entry counting its two Intrusion Alerts.
		String report = "<string>" + reader + "</string><map><entry><string>Intrusion Alert</string><int>2</int>";
		waitFor(() -> ProgramRun.HTTP.getForObject(ProgramRun.BACKEND + "/test/received?kind=alerts", String.class).contains(report));
		waitFor(() -> {
			try (Connection db = ProgramRun.db(); ResultSet row = db.createStatement()
					.executeQuery("select max(endTime) from APP.DAILYRUNTIME where dt = CURRENT_DATE")) {
				// Today's run-time row must end after this test started, which shows a job run
				// finished during the test.
				return row.next() && row.getTimestamp(1).after(new Timestamp(started));
			}
		});
	}

	@Test
	public void dataEndpointsAnswerFromEventsAndMedia() throws Exception {
		String id = "j20-" + System.currentTimeMillis();
		File dir = new File(ProgramRun.BASE, "media/fromSensor/UniCamera/0/burstImage");
		dir.mkdirs();
		for (String hr : new String[] { "10", "11" }) {
			String ts = "2031/01/20 " + hr + ":15:00";
			// Two face-recognised alerts, one in hour 10 and one in hour 11, each linked to a
			// burst image through eventIds.
			event(id + hr, "Face Recognized Alert", true, ts, "\"readerId\":\"" + id + "\",\"frResultList\":[{\"personId\":1}]");
			File image = new File(dir, id + hr + ".jpg");
			Files.write(image.toPath(), "burst".getBytes());
			publish("{\"messageType\":\"NewFile\",\"fileName\":\"" + image + "\",\"fileType\":\"BurstPicture\",\"timeStamp\":\"" + ts
					+ "\",\"eventIds\":[\"" + id + hr + "\"]}");
		}
		// One DMS event with a yaw value and no gaze field.
		event(id + "d", "DMS Event", true, "2031/01/20 10:30:00", "\"eventDataType\":\"driverMonitorSystemSensorReading\","
				+ "\"fd\":true,\"yaw\":true,\"yaw_value\":12.5,\"personId\":7");
		String day = String.format(DAY, "20/01/2031");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Epoch milliseconds for midnight to the next midnight in the JVM's default zone. The JSON
		// is left unclosed so a timezone can be appended.
		String request = "{\"alert\":true,\"readerId\":\"" + id + "\",\"start\":0,\"count\":5,\"startTime\":"
				+ sdf.parse("2031/01/20 00:00:00").getTime() + ",\"endTime\":" + sdf.parse("2031/01/21 00:00:00").getTime();
		String dmsEvents = "/data/getDMSEvents?start=0&count=5&alertType=DMS Event" + day;
		// Both events must be found, with the hour-11 image listed before the hour-10 image, that
		// is, newest first.
		waitFor(() -> post("/data/getLatestEvents", request + ",\"timezone\":\"UTC\"}").matches(".*\"numFound\":2.*" + id
				+ "11.jpg\"}.*" + id + "10.jpg\"}.*") && get(dmsEvents).contains("\"yawValue\":12.5"));
		assertTrue(get("/data/getMedia?start=0&count=5&fileType=BurstPicture" + day).contains("\"numFound\":2"));
		String page = get("/data/getAlerts?start=1&count=1&alertType=Face Recognized Alert" + day);
		// Page start=1, count=1 still reports 2 found but holds only the hour-10 alert, the second
		// in newest-first order.
		assertTrue(page, page.contains("\"numFound\":2") && page.contains(id + "10") && !page.contains(id + "11"));
		String dms = get(dmsEvents);
		// The missing gaze field comes back as false.
		assertTrue(dms, dms.contains("\"fd\":true,\"gaze\":false") && dms.contains("\"personId\":7"));
		assertTrue(post("/data/getLatestEvents", request + ",\"timezone\":\"Mars/Base\"}").contains("Invalid timezone provided: 'Mars/Base'"));
		// The quotes are escaped because the error text sits inside a JSON string.
		assertTrue(get("/data/getAlerts?start=0&count=5&startTime=2031-01-20").contains("Unparseable date: \\\"2031-01-20\\\""));

		// a folder named media inside the media folder, and the media folder itself
		new File(ProgramRun.BASE, "media/" + id + "/media/x").mkdirs();
		new File(ProgramRun.BASE, "media/" + id + "/media/x/a.jpg").createNewFile();
		// Listing a folder named media inside the media folder returns the file it holds.
		assertTrue(get("/data/media/" + id + "/media/x").contains("[\"" + ProgramRun.BASE + "/media/" + id + "/media/x/a.jpg\"]"));
		// The root listing joins "media/" and "/", giving the double slash before the tag folder.
		assertTrue(get("/data/media/").contains("\"" + ProgramRun.BASE + "/media//" + id + "\""));
	}

	@Test
	public void classRoomEventsNameTheRegisteredPersons() throws Exception {
		String tag = "j21" + System.currentTimeMillis();
		// The entityId returned by the upload is the personId used in the readings.
		int ann = upload("Ann" + tag, tag);
		int bob = upload("Bob" + tag, tag);
		String reading = "\"eventDataType\":\"classRoomSensorReading\",\"totalFR\":2,\"totalFD\":3,\"data\":[{\"Emotion\":\"happy\","
				+ "\"Gaze\":true,\"pan\":10.0,\"personId\":" + ann + "},{\"Emotion\":\"sad\",\"pan\":45.0,\"personId\":" + bob + "}]";
		event(tag + "a", "ClassRoom Event", true, "2031/01/21 10:25:00", reading + ",\"totalNumOfPeople\":3");
		event(tag + "b", "ClassRoom Event", true, "2031/01/21 10:26:00", reading + ",\"totalNumOfPeople\":4");
		String browse = "/classRoom/browseClassRoomEvents?start=0&count=5&alertType=ClassRoom Event" + String.format(DAY, "21/01/2031");

		waitFor(() -> post(browse, "").contains("\"numFound\":2"));
		String events = post(browse, "");
		// The later event's head count of 4 must show, along with totals of 1 happy emotion, 1
		// head and 1 gaze from the two persons.
		assertTrue(events, events.contains("\"totalNumOfPeople\":4") && events.contains("\"totalHappyEmotion\":1,\"totalHead\":1,\"totalGaze\":1"));
		// Both registered names must appear as keys.
		assertTrue(events, events.contains("\"Ann" + tag + "\":\"") && events.contains("\"Bob" + tag + "\":\""));
		// A day-month-year with dashes is refused.
		assertTrue(post("/classRoom/browseClassRoomEvents?start=0&count=5&endTime=21-01-2031", "").contains("Unparseable date"));
	}

	@Test
	public void configEndpointsStoreAndShipToTheSensor() throws Exception {
		String tag = "j23" + System.currentTimeMillis();
		String in = "com.lorlevio.sensor.in.unicamera1";
		// Empties the camera's in-queue so that only this test's shipments are read.
		new RabbitAdmin(ProgramRun.rabbit().getConnectionFactory()).purgeQueue(in, false);
		post("/config/addSensorConfig", "{\"sensorConfigDeviceCK\":{\"sensor\":\"UniCamera\",\"sensorSerialNum\":1},"
				+ "\"sensorDescription\":\"" + tag + "\",\"sensorConfig\":{\"fps\":7}}");
		post("/config/addSensorConfig", "{\"sensorConfigDeviceCK\":{\"sensor\":\"Orchestrator\",\"sensorSerialNum\":0},"
				+ "\"sensorConfig\":{\"" + tag + "\":\"on\"}}");
		post("/config/addInstrumentConfig", "{\"instrumentConfigDeviceCK\":{\"sensor\":\"UniCamera\",\"sensorSerialNum\":1,"
				+ "\"instrument\":\"" + tag + "\"},\"enabled\":false,\"polygons\":[]}");
		// Pulls the digits of the quoted entity, which is the cmdLogId of the stored command.
		String cmdLogId = post("/config/processCmd", "{\"messageType\":\"sensorCommand\",\"sensor\":\"UniCamera\","
				+ "\"sensorSerialNum\":1,\"command\":\"" + tag + "\",\"value\":{}}").replaceAll(".*\"entity\":\"(\\d+)\".*", "$1");

		assertTrue(get("/config/getSensorConfig?sensor=UniCamera").contains("\"sensorDescription\":\"" + tag + "\",\"sensorConfig\":{\"fps\":7}"));
		assertTrue(get("/config/getSensorConfig?sensor=Orchestrator").contains("\"" + tag + "\":\"on\""));
		// The Orchestrator config is written to the properties file as "key = value".
		assertTrue(new String(Files.readAllBytes(new File(ProgramRun.BASE, "config/orchestratorConfig2.properties").toPath())).contains(tag + " = on"));
		assertTrue(get("/config/getInstrumentConfig?sensor=UniCamera").contains("\"instrument\":\"" + tag + "\""));
		// The logged command keeps its JSON as an escaped string.
		assertTrue(get("/config/getLatestCmds?start=0&count=100").contains("\"cmdLogId\":" + cmdLogId + ",\"cmdJSON\":\"{\\\"messageType\\\":\\\"sensorCommand"));
		assertTrue(get("/config/getLatestCmds?start=0&count=5&endTime=2031-01-23").contains("Unparseable date"));
		StringBuilder sent = new StringBuilder();
		// Takes one message per poll and keeps every body, because the config, instrument and
		// command messages can arrive in any order, mixed with others.
		waitFor(() -> {
			Message message = ProgramRun.rabbit().receive(in);
			sent.append(message == null ? "" : new String(message.getBody()) + "\n");
			return sent.indexOf("\"fps\":7,\"messageType\":\"sensorConfig\"") >= 0 && sent.indexOf("\"instrumentName\":\"" + tag) >= 0
					&& sent.indexOf("\"command\":\"" + tag) >= 0;
		});
	}

	@Test
	public void walkinReportsCountTriplineAndFaceEvents() throws Exception {
		String tag = "j24" + System.currentTimeMillis();
		int ann = upload("Ann" + tag, tag);
		// "reader time gender". Three walk-ins are at the door (two in hour 10, one in hour 11)
		// and one is at the till in hour 10.
		String[] walkins = { "door 10:20 Male", "door 10:21 Female", "door 11:05 Male", "till 10:40 Male" };
		for (int i = 0; i < walkins.length; i++) {
			String[] w = walkins[i].split(" ");
			event(tag + i, "Tripline Breached Event", false, "2031/01/24 " + w[1] + ":00",
					"\"readerId\":\"" + w[0] + tag + "\",\"direction\":\"in\",\"gender\":\"" + w[2] + "\"");
		}
		// A face alert for the person in category tag, which the recognition report must count
		// once.
		publish("{\"messageType\":\"Event\",\"id\":\"" + tag + "f\",\"eventType\":\"Face Recognized Alert\",\"isAlert\":true,\"timeStamp\":"
				+ "\"2031/01/24 10:50:00\",\"sensorDescription\":\"cam" + tag + "\",\"eventData\":{\"frResultList\":[{\"personId\":" + ann + "}]}}");
		String date = "?date=24/01/2031 00:00:00";

		String details = "/reports/fr/getWalkinDetails" + date + "&readerId=door" + tag;
		waitFor(() -> get("/reports/fr/getWalkinRecognitionReport" + date).contains("\"personCategory\":\"" + tag + "\"},\"count\":1}")
				&& get(details).contains("\"entity\":3,"));
		assertTrue(get(details), get(details).contains("\"hr\":10},\"totalWalkins\":2,\"totalMales\":1,\"totalFemales\":1"));
		// Per hour, the door count is the walk-ins and the till count is the billings. replaceAll
		// keeps only the entities array.
		assertEquals("[{\"hr\":10,\"walkinCount\":2,\"billingCount\":1},{\"hr\":11,\"walkinCount\":1,\"billingCount\":0}]",
				get("/reports/fr/getWalkinConversionReport" + date + "&readerId1=door" + tag + "&readerId2=till" + tag)
						.replaceAll(".*\"entities\":(.*)}", "$1"));
		assertTrue(get("/reports/fr/getWalkinDetails?date=2031-01-24&readerId=door" + tag).contains("Unparseable date"));
	}

	private static void event(String id, String type, boolean alert, String ts, String data) {
		publish("{\"messageType\":\"Event\",\"id\":\"" + id + "\",\"eventType\":\"" + type + "\",\"isAlert\":" + alert
				+ ",\"timeStamp\":\"" + ts + "\",\"eventData\":{" + data + "}}");
	}

	private static void publish(String json) {
		// Every message goes to camera 0's out-queue with empty properties.
		ProgramRun.rabbit().send("com.lorlevio.sensor.out.unicamera0", new Message(json.getBytes(StandardCharsets.UTF_8), new MessageProperties()));
	}

	private static int upload(String name, String category) {
		LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		form.add("personName", name);
		form.add("personCategory", category);
		form.add("fileName", name + ".jpg");
		// The filename override makes the form part go out as a file. A plain ByteArrayResource
		// has no filename.
		form.add("file", new ByteArrayResource(name.getBytes()) {
			@Override
			public String getFilename() {
				return "face.jpg";
			}
		});
		return (Integer) ProgramRun.HTTP.postForObject(ProgramRun.WEB + "/frFileUploader/uploadFile", form, Map.class).get("entityId");
	}

	private static String get(String path) {
		return ProgramRun.HTTP.getForObject(ProgramRun.WEB + path, String.class);
	}

	private static String post(String path, String body) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return ProgramRun.HTTP.postForObject(ProgramRun.WEB + path, new HttpEntity<>(body, headers), String.class);
	}
}
