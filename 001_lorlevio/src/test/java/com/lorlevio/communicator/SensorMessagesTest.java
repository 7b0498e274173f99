/*
 * Feeds sensor messages into the running program over RabbitMQ and checks their effects through
 * the APP tables, the test back end's record of what it received, the shipped media folder and the
 * outgoing sensor queues. Every test builds its ids from the clock so that rows left by earlier
 * tests or runs don't match its queries. Because the program's jobs run on timers, the tests poll
 * with waitFor. Helpers write JSON with single quotes, which publish and ship turn into double
 * quotes; received, uploaded and take read back what left the program.
 */
package com.lorlevio.communicator;

import static com.lorlevio.communicator.ProgramRun.waitFor;
import static com.lorlevio.communicator.ProgramRun.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.amqp.core.Message;

/**
 * What the sensors send (events, new files, BLE scans, GPS fixes) reaches the DB, the
 * stand-in servers, the shipped folder and the sensor queues; the media upload, alert post and purge
 * jobs finish the work. Single quotes stand for double quotes in the JSON of these tests.
 */
public class SensorMessagesTest {

	/**
	 * The queue on which the tests publish as UniCamera 0; most events and new-file messages go
	 * here.
	 */
	private static final String CAM0 = "com.lorlevio.sensor.out.unicamera0";
	/**
	 * file() writes the test media under this folder, and new-file messages carry the resulting
	 * absolute paths.
	 */
	private static final File SENSOR = new File(ProgramRun.BASE, "media/fromSensor/UniCamera/0");
	/**
	 * The uploaded files are expected to end up below this folder; their purge rows record a
	 * subfolder of it.
	 */
	private static final File SHIPPED = new File(ProgramRun.BASE, "media/shipped/UniCamera/0");

	@BeforeClass
	public static void start() throws Exception {
		ProgramRun.start();
	}

	/** An event is stored, posted to AM, forwarded raw, signalled as high alert and counted; one with an unknown field is dropped. */
	@Test
	public void eventIsStoredPostedForwardedAndCounted() throws Exception {
		// The millisecond suffix keeps this test's ALERT rows apart from other runs, since the
		// queries match the id as a prefix with like.
		String id = "j6-" + System.currentTimeMillis();
		// Both queues are emptied first so that take() only collects messages caused by this test.
		drain("com.lorlevio.orch.out");
		drain("com.lorlevio.sensor.mc.in");
		// The high alertLevel in eventData is what the check on the mc queue expects to come back
		// as a high command.
		String event = event(id, "Tripline Breached Event", now(), "'readerId':'" + id + "','direction':'in','alertLevel':'high'");
		// This copy has the id plus x and an extra foo field, and it must be dropped. Since like
		// id% would also match idx, storing it would make the row count below 3 instead of 2.
		publish(CAM0, event.replace(id, id + "x").replace("'isAlert'", "'foo':1,'isAlert'"));
		publish(CAM0, event);
		publish("com.lorlevio.sensor.out.microphone", event(id + "c", "ClassRoom", now(), "'eventDataType':'classRoomSensorReading','count':12"));

		// An empty result splits into one empty piece, and each stored row adds one piece, so a
		// length of 2 means exactly two rows match.
		waitFor(() -> rows("select ALERTID, POSTTOSERVER from APP.ALERT where ALERTID like ?", id + "%").split(";").length == 2);
		// Ordering by ALERTID puts the plain id before id plus c.
		assertEquals(id + ",PROCESSED;" + id + "c,PROCESSED;",
				rows("select ALERTID, POSTTOSERVER from APP.ALERT where ALERTID like ? order by ALERTID", id + "%"));
		// The back end records alert posts as XML, so the check looks for the alertId element of
		// each event.
		waitFor(() -> received("alerts").contains("<alertId>" + id + "</alertId>")
				&& received("classRoomEvents").contains("<alertId>" + id + "c</alertId>"));
		// take() removes messages from the queue, so these builders keep everything seen across
		// polls.
		StringBuilder orch = new StringBuilder(), mc = new StringBuilder();
		// The forwarded message must equal the published JSON after its quotes are swapped, which
		// means it was passed on unchanged.
		waitFor(() -> take("com.lorlevio.orch.out", orch).contains(event.replace('\'', '"'))
				&& take("com.lorlevio.sensor.mc.in", mc).contains("{\"messageType\":\"mcCommand\",\"command\":\"high\"}"));
		// The report job runs every 15 s here. The tripline event with direction in is expected to
		// be counted once, as Walkin Count for its reader.
		waitFor(() -> rows("select ALERTTYPE, COUNT from APP.HOURLYALERTTYPEREPORT where READERID = ?", id).equals("Walkin Count,1;"));
	}

	/** Burst picture, video (two chunks), audio and a new face reach the DAM (and SRFR), move to the shipped folder and get purge rows. */
	@Test
	public void newFilesAreUploadedMovedAndQueuedForPurge() throws Exception {
		// One timestamp serves all four files, so every message carries the same time.
		String id = "j7-" + System.currentTimeMillis(), ts = now();
		// This picture's message carries an extra colour field and is expected to be rejected. The
		// file stays where it is and gets no upload row.
		File rejected = file("burstImage/" + id + "x.png", png());
		// The video is 1100 * 1024 = 1,126,400 random bytes. The other three files are an 8x8
		// picture, 3000 random bytes of audio and a second picture used as the new face.
		File[] files = { file("burstImage/" + id + ".png", png()), file("burstVideo/" + id + ".mp4", bytes(1100 * 1024)),
				file("burstAudio/" + id + ".wav", bytes(3000)), file("burstImage/" + id + "f.png", png()) };
		// The contents are read before publishing because the program moves the files away.
		byte[][] content = new byte[files.length][];
		for (int i = 0; i < files.length; i++) {
			content[i] = Files.readAllBytes(files[i].toPath());
		}
		publish(CAM0, newFile(rejected, "BurstPicture", ts, ",'colour':'red'"));
		publish(CAM0, newFile(files[0], "BurstPicture", ts, ""));
		publish(CAM0, newFile(files[1], "BurstVideo", ts, ",'videoStartTime':'" + ts + "','videoEndTime':'" + ts + "'"));
		publish(CAM0, newFile(files[2], "BurstAudio", ts, ",'audioStartTime':'" + ts + "','audioEndTime':'" + ts + "'"));
		// faceVectorLength is sent as the string 3 and is later expected as the number 3 in the
		// faceCrops post. The eventIds entry ties the face to this test's id.
		publish(CAM0, newFile(files[3], "NewFace", ts, ",'eventIds':['" + id + "'],'fileMetadata':{'faceFeatures':'0.1,0.2,0.3',"
				+ "'faceVectorLength':'3','frResultList':[{'personId':1,'referenceMediaId':2,'confidenceScore':0.9}]}"));

		// The folder names run parallel to files: the face picture was written under burstImage
		// like the first one.
		String[] folders = { "burstImage", "burstVideo", "burstAudio", "burstImage" };
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			// FILEPURGEQUEUE holds the bare file name and the folder separately. A row for the
			// name shows the file was uploaded and moved.
			waitFor(() -> !rows("select FILEDIRPATH from APP.FILEPURGEQUEUE where FILENAME = ?", name).isEmpty());
			// The query returns one column and one row, so removing the ; terminator leaves just
			// the folder path.
			String dir = rows("select FILEDIRPATH from APP.FILEPURGEQUEUE where FILENAME = ?", name).replace(";", "");
			// startsWith accepts any subfolder below shipped/<type folder>.
			assertTrue(dir, dir.startsWith(new File(SHIPPED, folders[i]).getPath()));
			// The moved copy and the back end's uploaded copy must both equal the bytes written
			// before publishing.
			assertArrayEquals(name, content[i], Files.readAllBytes(new File(dir, name).toPath()));
			assertArrayEquals(name, content[i], Files.readAllBytes(uploaded(name).toPath()));
		}
		assertTrue(received("faceCrops").contains("\"faceFeature\":\"0.1,0.2,0.3\",\"faceVectorLength\":3"));
		assertTrue(received("faceCrops").contains("\"eventId\":\"" + id + "\""));
		// MEDIAUPLOADQUE keys files by their full path, unlike the purge queue, so the rejected
		// file is looked up by getPath().
		assertTrue(rejected.exists());
		assertEquals("", rows("select UPLOADSTATUS from APP.MEDIAUPLOADQUE where FILENAME = ?", rejected.getPath()));
	}

	/**
	 * The job uploads queued media; a FullVideo .mkv is re-timed and titled through mkvtoolnix
	 * first, a SynopsisVideo whose subtitle can't be merged goes without it, and media without an
	 * end time is queued for purge too.
	 */
	@Test
	public void mediaUploadJobRetimesTitlesAndUploadsQueuedVideo() throws Exception {
		String id = "j8-" + System.currentTimeMillis(), ts = now();
		// Two subtitle cues, the first starting at 1.5 s and the second at 3 s.
		File srt = file("videoFull/" + id + ".srt", "1\n00:00:01,500 --> 00:00:02,500\none\n\n2\n00:00:03,000 --> 00:00:04,000\ntwo\n".getBytes());
		File mkv = new File(srt.getParent(), id + ".mkv");
		// mkvmerge builds an mkv whose only track, track 0, is this subtitle, so the video's first
		// timestamp starts at 1500 ms.
		run("mkvmerge", "-q", "-o", mkv.getPath(), srt.getPath());
		File media = file("nsMedia/" + id + ".bin", bytes(3000));
		byte[] mediaContent = Files.readAllBytes(media.toPath());
		// This file does not hold valid subtitles, so merging it into the synopsis must fail.
		File badSubtitle = file("videoSynopsis/" + id + ".srt", "no subtitle".getBytes());
		File synopsis = new File(badSubtitle.getParent(), id + "s.mkv");
		run("mkvmerge", "-q", "-o", synopsis.getPath(), srt.getPath());
		String window = ",'videoStartTime':'" + ts + "','videoEndTime':'" + ts + "'";
		publish(CAM0, newFile(mkv, "FullVideo", ts, window));
		publish(CAM0, newFile(media, "NsMedia", ts, ""));
		// subtitleFileName is the bad file's absolute path, taken from File.toString.
		publish(CAM0, newFile(synopsis, "SynopsisVideo", ts, window + ",'subtitleFileName':'" + badSubtitle + "'"));

		// Sorting by FILETYPE gives FullVideo, NsMedia and SynopsisVideo in that order, and all
		// three must reach PROCESSED.
		waitFor(() -> rows("select FILETYPE, UPLOADSTATUS from APP.MEDIAUPLOADQUE where FILENAME in (?, ?, ?) order by FILETYPE",
				mkv.getPath(), media.getPath(), synopsis.getPath()).equals("FullVideo,PROCESSED;NsMedia,PROCESSED;SynopsisVideo,PROCESSED;"));
		// The shipped copy's folder comes from its purge row, and the file name is appended to it.
		File shipped = new File(rows("select FILEDIRPATH from APP.FILEPURGEQUEUE where FILENAME = ?", mkv.getName()).replace(";", ""), mkv.getName());
		byte[] video = Files.readAllBytes(shipped.toPath());
		File uploaded = uploaded(mkv.getName());
		assertArrayEquals(video, Files.readAllBytes(uploaded.toPath()));
		// ISO_8859_1 maps every byte to one character, so the binary mkv can be searched as text.
		// The expected title is the upload folder's name followed by chksum.
		assertTrue(new String(video, StandardCharsets.ISO_8859_1).contains(uploaded.getParentFile().getName() + "chksum"));
		File timestamps = new File(ProgramRun.BASE, id + ".tc");
		run("mkvextract", shipped.getPath(), "timestamps_v2", "0:" + timestamps);
		assertEquals("0", Files.readAllLines(timestamps.toPath()).get(1));
		assertArrayEquals(mediaContent, Files.readAllBytes(uploaded(media.getName()).toPath()));
		// NsMedia was sent without an end time, yet it still gets exactly one purge row.
		assertEquals(media.getName() + ";", rows("select FILENAME from APP.FILEPURGEQUEUE where FILENAME = ?", media.getName()));
		assertTrue(badSubtitle.exists());
		File shippedSynopsis = new File(rows("select FILEDIRPATH from APP.FILEPURGEQUEUE where FILENAME = ?", synopsis.getName()).replace(";", ""),
				synopsis.getName());
		// The synopsis is uploaded even though its subtitle could not be merged, and the uploaded
		// bytes equal the shipped copy.
		assertArrayEquals(Files.readAllBytes(shippedSynopsis.toPath()), Files.readAllBytes(uploaded(synopsis.getName()).toPath()));
	}

	/** Alerts stored while the stand-in server is down are posted by the job once it is back. */
	@Test
	public void alertsStoredWhileTheServerIsDownArePostedLater() throws Exception {
		String id = "j9-" + System.currentTimeMillis();
		// The back end's process id is read from its pid file so that it can be stopped.
		String pid = new String(Files.readAllBytes(new File("/tmp/lorlevio-backend/backend.pid").toPath()), StandardCharsets.UTF_8).trim();
		run("kill", pid);
		try {
			// kill -0 sends no signal and only fails once the process is gone, so the wait ends
			// when the server is really down.
			waitFor(() -> !run("kill", "-0", pid));
			publish(CAM0, event(id + "a", "Motion", now(), "'readerId':'" + id + "'"));
			publish(CAM0, event(id + "b", "Motion", now(), "'readerId':'" + id + "'"));
			// While the server is down, posting cannot succeed and both alerts stay UNPROCESSED.
			waitFor(() -> rows("select ALERTID, POSTTOSERVER from APP.ALERT where ALERTID like ? order by ALERTID", id + "%")
					.equals(id + "a,UNPROCESSED;" + id + "b,UNPROCESSED;"));
		} finally {
			// The restart sits in finally so later tests still have a server even if a wait above
			// fails; backend.sh must exit with 0.
			assertTrue(run("bash", new File(ProgramRun.ROOT, "bin/backend.sh").getPath()));
		}
		// The alert post job runs every 5 s here and picks up the stored alerts once the server
		// answers.
		waitFor(() -> rows("select ALERTID, POSTTOSERVER from APP.ALERT where ALERTID like ? order by ALERTID", id + "%")
				.equals(id + "a,PROCESSED;" + id + "b,PROCESSED;"));
		assertTrue(received("alerts").contains("<alertId>" + id + "a</alertId>"));
		assertTrue(received("alerts").contains("<alertId>" + id + "b</alertId>"));
	}

	/** purgeFilesJob deletes shipped files whose time has come, purgeDataJob alerts older than the threshold. */
	@Test
	public void purgeJobsDeleteDueFilesAndOldAlerts() throws Exception {
		// The old timestamp lies many years back, far past the four-day purge thresholds, so both
		// files and alerts are due at once.
		String id = "j10-" + System.currentTimeMillis(), old = "2000/01/01 00:00:00";
		File[] files = { file("burstImage/" + id + "a.png", png()), file("burstImage/" + id + "b.png", png()) };
		for (File file : files) {
			publish(CAM0, newFile(file, "BurstPicture", old, ""));
		}
		publish(CAM0, event(id + "a", "Motion", old, "'readerId':'" + id + "'"));
		publish(CAM0, event(id + "b", "Motion", old, "'readerId':'" + id + "'"));

		// First both uploads and both alert posts are awaited, because only handled items are
		// expected to be purged.
		waitFor(() -> received("uploads").contains("/" + id + "a.png\"") && received("uploads").contains("/" + id + "b.png\"")
				&& received("alerts").contains("<alertId>" + id + "a</alertId>") && received("alerts").contains("<alertId>" + id + "b</alertId>"));
		// moved to the shipped folder after the upload, then deleted from it
		waitFor(() -> !files[0].exists() && !files[1].exists() && !shipped(SHIPPED, id));
		// Purging removes the purge-queue rows and the alerts themselves, so both queries come
		// back empty.
		waitFor(() -> rows("select FILENAME from APP.FILEPURGEQUEUE where FILENAME like ?", id + "%").isEmpty()
				&& rows("select ALERTID from APP.ALERT where ALERTID like ?", id + "%").isEmpty());
	}

	/** One scan gives a visitor alert, a staff event and an asset alert, each posted, the alerts with a burst request to the camera. */
	@Test
	public void bleScanGivesVisitorStaffAndAssetAlerts() throws Exception {
		// This id has no dash, and it is used as a prefix of the tag ids below.
		String id = "j11" + System.currentTimeMillis();
		// A UniCamera sensor config is stored first so that the BLE alerts have a camera to send
		// burst requests to.
		publish("com.lorlevio.sensor.in.fromserver", "{'deviceSensorShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':0,'sensorConfig':{'fps':15}}}");
		// Each tracker has its instrument name and its own alert type names, and they are inserted
		// into both sensitivity configs.
		String[][] trackers = { { "VisitorTracker", "'alertType_Stranger':'Stranger Alert','alertType_Overstay':'Overstay','alertType_VisitorDetected':'Seen'" },
				{ "StaffTracker", "'alertType_StaffDetected':'Staff Detected'" }, { "AssetTracker", "'alertType_MovementDetected':'Asset Movement'" } };
		for (String[] tracker : trackers) {
			publish("com.lorlevio.sensor.in.fromserver", "{'deviceInstrumentShipmentEntity':{'sensor':'BLEScanner','sensorSerialNum':0,'instrument':'"
					+ tracker[0] + "','polygonShipmentEntityList':[{'polygon':{'polygonId':'p','points':[]},'deviceSensitivityInstrumentConfigMap':{"
					+ "'Normal':{'eventLoggingFrequencyInms':1000," + tracker[1] + "},'Sensitive':{'eventLoggingFrequencyInms':1000," + tracker[1] + "}}}]}}");
		}
		// ship answers the shipment's id, which the back end later lists among its dataAcks once
		// the program has acknowledged it.
		String[] shipments = { ship("VisitorEntryShipmentEntity", "{'visitorEntryShipmentEntity':{'tagId':'" + id + "V','visitorId':7,'visitorName':'Eve',"
				+ "'entryTimeIntoCampus':'01/05/2024 09:00:00','proposedExitTime':'01/05/2024 10:00:00','targetZones':['" + id + "Zone']}}"),
				ship("StaffTagShipmentEntity", "{'staffTagShipmentEntity':{'tagIdStaffNameMap':{'" + id + "S':'Alice','" + id + "S2':'Bob'}}}"),
				ship("AssetTagShipmentEntity", "{'assetShipmentEntity':{'tagIdAssetInfoMap':{'" + id + "A':{'assetName':'Laptop','assetLocationDescription':'Lab'}}}}") };
		// The wait needs three BLEScanner instrument rows and all three shipment acks before the
		// scan is sent, so the tags and trackers are in place.
		waitFor(() -> rows("select INSTRUMENT from APP.INSTRUMENTCONFIGDEVICE where SENSOR = 'BLEScanner'").split(";").length == 3
				&& received("dataAcks").contains(shipments[0]) && received("dataAcks").contains(shipments[1]) && received("dataAcks").contains(shipments[2]));
		// Both camera input queues are emptied so that the burst check only sees requests caused
		// by this scan.
		drain("com.lorlevio.sensor.in.unicamera0");
		drain("com.lorlevio.sensor.in.unicamera1");
		StringBuilder bursts = new StringBuilder();

		// A scan whose tag carries an unknown foo field must produce no alert, otherwise the count
		// of 3 below would be exceeded.
		publish("com.lorlevio.sensor.out.blescanner", "{'bleTags':[{'tagId':'" + id + "S2','foo':1}]}");
		// One visitor, one staff and one asset tag, plus an unknown X tag that matches no
		// shipment.
		publish("com.lorlevio.sensor.out.blescanner", "{'bleTags':[{'tagId':'" + id + "V','rssi':-50},{'tagId':'" + id + "S','rssi':-60},"
				+ "{'tagId':'" + id + "A','rssi':-70},{'tagId':'" + id + "X','rssi':-80}]}");
		// Ordering by INSTRUMENT gives AssetTracker, StaffTracker and VisitorTracker, which is the
		// order found[] is checked in.
		String alerts = "select ALERTID, INSTRUMENT, ALERTTYPE, ALERT from APP.ALERT where SENSOR = 'BLEScanner' and SENSORREADINGJSON like ? order by INSTRUMENT";
		waitFor(() -> rows(alerts, "%" + id + "%").split(";").length == 3);
		String[] found = rows(alerts, "%" + id + "%").split(";");
		// The ALERT column is expected true for the asset and visitor rows and false for the staff
		// row.
		assertTrue(found[0], found[0].matches("BLEScanner_AssetTracker_\\d+,AssetTracker,Asset Movement,true"));
		assertTrue(found[1], found[1].matches("BLEScanner_StaffTracker_\\d+,StaffTracker,Staff Detected,false"));
		assertTrue(found[2], found[2].matches("BLEScanner_VisitorTracker_\\d+,VisitorTracker,Stranger Alert,true"));
		// The first column of each row is the generated alert id, which is used to find the posts
		// and the burst requests.
		String asset = found[0].split(",")[0], staff = found[1].split(",")[0], visitor = found[2].split(",")[0];
		waitFor(() -> received("alerts").contains("<alertId>" + asset + "<") && received("alerts").contains("<alertId>" + staff + "<")
				&& received("alerts").contains("<alertId>" + visitor + "<"));
		// the burst request goes to the first camera among the sensor configs: UniCamera 0 or 1
		waitFor(() -> take("com.lorlevio.sensor.in.unicamera0", bursts).length() + take("com.lorlevio.sensor.in.unicamera1", bursts).length() > 0
				&& bursts.indexOf("\"eventID\":\"" + asset + "\"") >= 0 && bursts.indexOf("\"eventID\":\"" + visitor + "\"") >= 0);
		// The burst requests must use the generateEventVideos command.
		assertTrue(bursts.toString(), bursts.toString().contains("\"command\":\"generateEventVideos\""));
	}

	/** The last good GPS fix is added to the next event's data; a fix that does not parse is ignored. */
	@Test
	public void gpsFixAppearsInTheNextEvent() throws Exception {
		// The latitude is unique per run, for example 12.345 when the clock ends in 345 ms, or
		// 12.7 when it ends in 7.
		String id = "j12-" + System.currentTimeMillis(), lat = "12." + System.currentTimeMillis() % 1000;
		String gps = "{'gps_timestamp':'" + now() + "','gps_latitude':'" + lat + "','gps_longitude':'77.59','gps_speed_kmph':'30.5'}";
		publish("com.lorlevio.sensor.out.gpsdata", gps);
		// The second fix has a latitude of 13.5 and a speed that is not a number. If it were used,
		// the expected latitude and speed would not match.
		publish("com.lorlevio.sensor.out.gpsdata", gps.replace(lat, "13.5").replace("30.5", "fast"));
		// A one-element array lets the lambda below store the latest reading for the loop
		// condition.
		String[] reading = { "" };
		// Events are sent one by one, up to 30, until a stored reading carries a location, since
		// the fix may only be attached to a later event.
		for (int n = 0; !reading[0].contains("location"); n++) {
			String eventId = id + "-" + n;
			assertTrue(n < 30);
			publish(CAM0, event(eventId, "Motion", now(), "'readerId':'" + id + "'"));
			// The assignment inside the condition keeps the reading, so the loop and the final
			// assert see it.
			waitFor(() -> !(reading[0] = rows("select SENSORREADINGJSON from APP.ALERT where ALERTID = ?", eventId)).isEmpty());
		}
		// Longitude comes first in coordinates and latitude second, and the speed is expected as
		// the number 30.5.
		assertTrue(reading[0], reading[0].contains("\"coordinates\":[\"77.59\",\"" + lat + "\"]") && reading[0].contains("\"gpsSpeed\":30.5"));
	}

	private static String now() {
		// This is the same date pattern the messages use in their timeStamp fields.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	private static String event(String id, String type, String ts, String data) {
		return "{'id':'" + id + "','messageType':'Event','eventType':'" + type + "','isAlert':true,'timeStamp':'" + ts + "','eventData':{" + data + "}}";
	}

	private static String newFile(File file, String type, String ts, String more) {
		// fileName is the file's absolute path, and every new-file message claims to come from
		// UniCamera-0.
		return "{'messageType':'NewFile','fileName':'" + file + "','fileType':'" + type + "','timeStamp':'" + ts + "','sensorId':'UniCamera-0'" + more + "}";
	}

	private static void publish(String queue, String json) {
		// The default exchange routes by queue name, so the message lands directly on the given
		// queue.
		ProgramRun.rabbit().convertAndSend("", queue, json.replace('\'', '"'));
	}

	private static String ship(String type, String json) {
		return ProgramRun.HTTP.postForObject(ProgramRun.BACKEND + "/test/queueShipment?type=" + type, json.replace('\'', '"'), String.class);
	}

	private static void drain(String queue) {
		// receive answers null once the queue is empty, which ends the loop.
		while (ProgramRun.rabbit().receive(queue) != null) {
		}
	}

	/** Adds the messages waiting on the queue to taken; answers all taken so far. */
	private static String take(String queue, StringBuilder taken) {
		// Each message is appended on its own line; messages taken in earlier calls stay in taken.
		for (Message message; (message = ProgramRun.rabbit().receive(queue)) != null;) {
			taken.append(new String(message.getBody(), StandardCharsets.UTF_8)).append('\n');
		}
		return taken.toString();
	}

	private static String received(String kind) {
		// The back end answers its record of everything received of the given kind as one string.
		return ProgramRun.HTTP.getForObject(ProgramRun.BACKEND + "/test/received?kind=" + kind, String.class);
	}

	/** The stand-in DAM's copy of the file named name. */
	private static File uploaded(String name) {
		// The pattern finds a quoted path ending in /name; Pattern.quote makes the dots in the
		// name literal. The first such path in the uploads record is used.
		Matcher path = Pattern.compile("\"([^\"]*/" + Pattern.quote(name) + ")\"").matcher(received("uploads"));
		assertTrue(name, path.find());
		return new File(path.group(1));
	}

	private static boolean shipped(File dir, String prefix) {
		for (File file : dir.listFiles()) {
			// A file matches by name prefix at any depth, so a file moved into a dated subfolder
			// is still found.
			if (file.getName().startsWith(prefix) || file.isDirectory() && shipped(file, prefix)) {
				return true;
			}
		}
		return false;
	}

	/** A file the sensor wrote under its media folder. */
	private static File file(String path, byte[] content) throws Exception {
		File file = new File(SENSOR, path);
		// Parent folders are created because the type folders may not exist yet in a fresh run.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 8x8 RGB image is enough for a valid PNG.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

	private static byte[] bytes(int size) {
		byte[] bytes = new byte[size];
		// Random bytes make each file's content distinct, so the byte comparisons can tell copies
		// apart.
		new Random().nextBytes(bytes);
		return bytes;
	}

	private static boolean run(String... command) throws Exception {
		// The answer is true only on exit code 0; there is no timeout, so a command that hangs
		// blocks the test.
		return new ProcessBuilder(command).inheritIO().start().waitFor() == 0;
	}
}
