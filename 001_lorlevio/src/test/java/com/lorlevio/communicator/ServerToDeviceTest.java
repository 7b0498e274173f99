/*
 * Plays the server's side against the running program. Shipments and files are queued on the test
 * back end over HTTP and reach the program through its 2 s polling; other messages go straight to
 * the com.lorlevio.sensor exchange with the fromserver routing key. Effects are read back from the
 * APP tables, files under the run folder, the back end's acknowledgement records and the input
 * queues of cameras 0 and 1. await polls up to two minutes until every expected fragment appears;
 * received keeps the messages it collects across polls, since receiving removes them from the
 * queue.
 */
package com.lorlevio.communicator;

import static com.lorlevio.communicator.ProgramRun.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.amqp.core.Message;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;

/**
 * What the server sends reaches the device's DB, files and sensor queues,
 * through the stand-in CDN (shipments, files) and the queue com.lorlevio.sensor.in.fromserver.
 */
public class ServerToDeviceTest {

	/**
	 * These are the input queues of cameras 0 and 1; configs and commands for each camera are
	 * expected on them.
	 */
	private static final String Q0 = "com.lorlevio.sensor.in.unicamera0";
	private static final String Q1 = "com.lorlevio.sensor.in.unicamera1";

	@BeforeClass
	public static void start() throws Exception {
		ProgramRun.start();
	}

	/** Each shipment type is stored or shipped and acknowledged; a malformed one, or one without its tag map, changes nothing. */
	@Test
	public void shipmentsAreStoredShippedAndAcknowledged() throws Exception {
		// The list includes a shipment that is not JSON, a staff shipment without its tag map and
		// an asset shipment without its map. Each one still gets an id that must be acknowledged.
		String[] ids = { ship("DeviceShipmentEntity", "{'deviceShipmentEntity':{'deviceDescription':'North gate','zone':'ZoneA','subOrgId':3,"
				+ "'frThirdPartyUrl':'http://localhost:8090/ThirdParty/fr','cnprThirdPartyUrl':'http://localhost:8090/ThirdParty/cnpr'}}"),
				ship("DeviceSensorShipmentEntity", "{'deviceSensorShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':0,'sensorDescription':'Entrance','sensorConfig':{'fps':15}}}"),
				ship("DeviceSensorShipmentEntity", "{'deviceSensorShipmentEntity':{'sensor':'Orchestrator','sensorSerialNum':0,'sensorConfig':{'test.j3':'J3value'}}}"),
				ship("DeviceInstrumentShipmentEntity", "{'deviceInstrumentShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':1,'instrument':'LPR','polygonShipmentEntityList':["
						+ "{'polygon':{'polygonId':'l1','points':[]},'deviceSensitivityInstrumentConfigMap':{'Normal':{'readerId':'J3L1'},'Sensitive':{'readerId':'J3L1'}}},"
						+ "{'polygon':{'polygonId':'l2','points':[]},'deviceSensitivityInstrumentConfigMap':{'Normal':{'readerId':'J3L2'},'Sensitive':{'readerId':'J3L2'}}}]}}"),
				ship("CmdShipmentEntity", "{'cmdShipmentEntity':{'messageType':'sensorCommand','sensor':'UniCamera','sensorSerialNum':0,'command':'zoomIn','value':{}}}"),
				ship("VisitorEntryShipmentEntity", "{'visitorEntryShipmentEntity':{'tagId':'J3V1','visitorId':7,'targetZones':['ZoneB']}}"),
				ship("VisitorEntryShipmentEntity", "{'visitorEntryShipmentEntity':{'tagId':'J3V2','visitorId':8,'targetZones':['ZoneA']}}"),
				ship("VisitorExitShipmentEntity", "{'visitorExitShipmentEntity':{'tagId':'J3V1'}}"),
				ship("StaffTagShipmentEntity", "{'staffTagShipmentEntity':{'tagIdStaffNameMap':{'J3S1':'Alice','J3S2':'Bob'}}}"),
				ship("StaffTagShipmentEntity", "not json"),
				ship("StaffTagShipmentEntity", "{'staffTagShipmentEntity':{}}"),
				ship("AssetTagShipmentEntity", "{'assetShipmentEntity':{'tagIdAssetInfoMap':{'J3A1':{'assetName':'Laptop'},'J3A2':{'assetName':'Cart'}}}}"),
				ship("AssetTagShipmentEntity", "{'assetShipmentEntity':{}}"),
				ship("VehicleEntity", "{'vehicleEntity':{'vehicleLPNumber':'J3P1','vehicleCategory':'Resident'}}"),
				ship("VehicleEntity", "{'vehicleEntity':{'vehicleLPNumber':'J3P2','vehicleCategory':'Suspect'}}") };
		// Every id must appear among the dataAcks, the malformed and incomplete ones included.
		for (String id : ids) {
			acked(id);
		}
		// Exactly one device row, carrying the description, zone, sub-org and FR URL from the
		// first shipment.
		assertEquals("North gate,ZoneA,3,http://localhost:8090/ThirdParty/fr;", rows("select DEVICEDESCRIPTION, ZONE, SUBORGID, FRTHIRDPARTYURL from APP.DEVICE"));
		assertEquals("Entrance;", rows("select SENSORDESCRIPTION from APP.SENSORCONFIGDEVICE where SENSOR = ? and SENSORSERIALNUM = 0", "UniCamera"));
		// The LPR instrument was shipped for camera 1, so it is looked up by serial number 1.
		assertEquals("true;", rows("select ENABLED from APP.INSTRUMENTCONFIGDEVICE where INSTRUMENT = ? and SENSORSERIALNUM = 1", "LPR"));
		assertEquals("PROCESSED;", rows("select CMDSTATUS from APP.CMDLOGENTITY where CMDJSON like ?", "%zoomIn%"));
		// Only the second visitor remains, after the exit shipment for the first.
		assertEquals("J3V2;", rows("select TAGID from APP.VISITORENTRY where TAGID like ?", "J3V%"));
		// Only the first staff shipment's two tags are stored; the non-JSON one and the one with
		// an empty map add no rows.
		assertEquals("J3S1,Alice;J3S2,Bob;", rows("select TAGID, STAFFNAME from APP.STAFFTAG order by TAGID"));
		assertEquals("J3A1,Laptop;J3A2,Cart;", rows("select TAGID, ASSETNAME from APP.ASSETTAG order by TAGID"));
		assertEquals("J3P1;J3P2;", rows("select VEHICLELPNUMBER from APP.VEHICLE where VEHICLELPNUMBER like ? order by 1", "J3P%"));
		// The vehicle file sent toward the LPR sensor must list J3P1 under its Resident category.
		assertTrue(read("media/toSensor/LPR/vehicle.lpr").matches(".*\"Resident\":\\[[^\\]]*\"J3P1\".*"));
		// The Orchestrator's own sensor config is written into the properties file in key = value
		// form.
		assertTrue(read("config/orchestratorConfig2.properties").contains("test.j3 = J3value"));
		received(Q0, "\"sensorDescription\":\"Entrance\"", "\"command\":\"zoomIn\"");
		// Camera 1 receives a config for each of the two LPR readers and then a RELOAD_LPR
		// command.
		received(Q1, "\"readerId\":\"J3L1\"", "\"readerId\":\"J3L2\"", "\"command\":\"RELOAD_LPR\"");
	}

	/**
	 * A .fr packet is acknowledged, moved under FaceAnalyzer and announced, once its download
	 * succeeds; another file is only downloaded.
	 */
	@Test
	public void frFileIsMovedAndAnnounced() throws Exception {
		publish("{'deviceInstrumentShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':0,'instrument':'FaceAnalyzer','polygonShipmentEntityList':["
				+ "{'polygon':{'polygonId':'f1','points':[]},'deviceSensitivityInstrumentConfigMap':{'Normal':{'readerId':'J4R'},'Sensitive':{'readerId':'J4R'}}}]}}");
		// This waits until the FaceAnalyzer config has reached camera 0 before the file is queued.
		received(Q0, "\"readerId\":\"J4R\"");
		// while a folder holds the download's name, the download fails
		File blocker = new File(ProgramRun.BASE, "media/download/J4Cat_fullface_p1.fr");
		// A directory at the download's path makes writing the file fail, so the download attempts
		// fail while it exists.
		blocker.mkdirs();
		String fr = queueFile("J4Cat_fullface_p1.fr");
		// Six seconds cover several 2 s polls, so at least one failed attempt should have
		// happened.
		Thread.sleep(6000);
		File moved = new File(ProgramRun.BASE, "media/toSensor/FaceAnalyzer/fullface/J4Cat/J4Cat_fullface_p1.fr");
		assertFalse(moved.exists());
		// Removing the empty directory lets the next poll's download succeed.
		blocker.delete();
		String txt = queueFile("J4note.txt");
		// Both files must be acknowledged on packetAcks, the .fr file only after its blocked
		// download succeeded.
		await(() -> ProgramRun.HTTP.getForObject(ProgramRun.BACKEND + "/test/received?kind=packetAcks", String.class), fr, txt);
		received(Q0, "\"instrumentName\":\"FaceAnalyzer\",\"command\":\"NEW_FR\",\"value\":{\"fileName\":\"J4Cat_fullface_p1.fr\",\"label\":\"J4Cat\"}");
		// queueFile sends the name itself as the content, so reading the name back shows the moved
		// file is the download. The substring makes the path relative to BASE, and + 1 skips the
		// separator.
		assertEquals("J4Cat_fullface_p1.fr", read(moved.getPath().substring(ProgramRun.BASE.getPath().length() + 1)));
		assertEquals("J4note.txt", read("media/download/J4note.txt"));
	}

	/** A command, a sensor and an instrument config are stored; a bad command and a second device are not. */
	@Test
	public void serverMessagesAreHandled() throws Exception {
		// Exactly one device row must exist before the second device message is sent, so that its
		// absence can be checked afterwards.
		await(() -> rows("select count(*) from APP.DEVICE"), "1;");
		publish("{'deviceEntity':{'deviceId':99,'authenticationKey':'second'}}");
		// A command with none of the expected fields must not be logged.
		publish("{'cmdShipmentEntity':{'foo':'J5bad'}}");
		publish("{'cmdShipmentEntity':{'messageType':'instrumentCommand','sensor':'UniCamera','sensorSerialNum':0,'instrumentName':'FaceAnalyzer','command':'J5reset','value':{}}}");
		publish("{'deviceSensorShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':0,'sensorDescription':'Side door','sensorConfig':{'fps':5}}}");
		publish("{'deviceInstrumentShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':0,'instrument':'J5Counter','polygonShipmentEntityList':["
				+ "{'polygon':{'polygonId':'c1','points':[]},'deviceSensitivityInstrumentConfigMap':{'Normal':{'readerId':'J5R'},'Sensitive':{'readerId':'J5R'}}}]}}");
		await(() -> rows("select CMDSTATUS from APP.CMDLOGENTITY where CMDJSON like ?", "%J5reset%"), "PROCESSED;");
		await(() -> rows("select SENSORDESCRIPTION from APP.SENSORCONFIGDEVICE where SENSOR = ? and SENSORSERIALNUM = 0", "UniCamera"), "Side door;");
		await(() -> rows("select ENABLED from APP.INSTRUMENTCONFIGDEVICE where INSTRUMENT = ?", "J5Counter"), "true;");
		// This is checked only after the valid command was processed, so a late log row for the
		// bad one is less likely to be missed.
		assertEquals("", rows("select CMDJSON from APP.CMDLOGENTITY where CMDJSON like ?", "%J5bad%"));
		assertEquals("0;", rows("select count(*) from APP.DEVICE where DEVICEID = 99"));
	}

	/** Sensor config (placeholders, privacy masking), one instrument config per reader and a command reach the sensor. */
	@Test
	public void configsAndCommandsReachTheSensor() throws Exception {
		// The name holds the #SensorSerialNum# placeholder, and the rectangles use the byw and byh
		// field names. The expected message shows them as hall-0 and as x, y, width and height,
		// with 0 and 1 written as 0.0 and 1.0.
		publish("{'deviceSensorShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':0,'sensorDescription':'Hall','sensorConfig':{'name':'hall-#SensorSerialNum#',"
				+ "'privacyMaskingConfig':{'enabled':true,'rects':[{'xbyw':0.1,'ybyh':0.2,'widthbyw':0.3,'heightbyh':0.4},{'xbyw':0,'ybyh':0,'widthbyw':1,'heightbyh':1}]}}}}");
		// Two polygons with two reader ids: each reader is expected to get its own instrument
		// message holding only its polygon.
		publish("{'deviceInstrumentShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':0,'instrument':'J13Counter','polygonShipmentEntityList':["
				+ "{'polygon':{'polygonId':'q1','points':[{'xbyw':0.1,'ybyh':0.2}]},'deviceSensitivityInstrumentConfigMap':{'Normal':{'readerId':'J13R1','level':'N'},'Sensitive':{'readerId':'J13R1'}}},"
				+ "{'polygon':{'polygonId':'q2','points':[]},'deviceSensitivityInstrumentConfigMap':{'Normal':{'readerId':'J13R2'},'Sensitive':{'readerId':'J13R2'}}}]}}");
		// A sensor command without an instrument, which is expected to reach the sensor with
		// instrumentName null.
		publish("{'cmdShipmentEntity':{'messageType':'sensorCommand','sensor':'UniCamera','sensorSerialNum':0,'command':'J13stop','value':{}}}");
		received(Q0, "{\"name\":\"hall-0\",\"privacyMaskingConfig\":{\"enabled\":true,\"rects\":[{\"x\":0.1,\"y\":0.2,\"width\":0.3,\"height\":0.4},"
				+ "{\"x\":0.0,\"y\":0.0,\"width\":1.0,\"height\":1.0}]},"
				+ "\"messageType\":\"sensorConfig\",\"sensor\":\"UniCamera\",\"sensorSerialNum\":0,\"sensorDescription\":\"Hall\"",
				"\"instrumentName\":\"J13Counter\",\"enabled\":true,\"sensorId\":\"UniCamera-0\",\"readerId\":\"J13R1\",\"instrumentConfig\":{\"polygons\":"
						+ "[{\"polygonId\":\"q1\",\"points\":[{\"x\":0.1,\"y\":0.2}],\"config\":{\"readerId\":\"J13R1\",\"level\":\"N\"}}]}}",
				"\"readerId\":\"J13R2\",\"instrumentConfig\":{\"polygons\":[{\"polygonId\":\"q2\"",
				"{\"messageType\":\"sensorCommand\",\"sensor\":\"UniCamera\",\"sensorSerialNum\":0,\"instrumentName\":null,\"command\":\"J13stop\",\"value\":{}}");
	}

	/**
	 * A DayPart shipment replaces the day parts; at the next part's start the scheduled resolver
	 * switches to Sensitive and the instrument configs are sent again. Ends with the whole day Normal.
	 */
	@Test
	public void dayPartStartSwitchesSensitivity() throws Exception {
		LocalTime now = LocalTime.now();
		// Minutes since midnight, plus 1, or plus 2 past 30 s, so at least 30 s remain before the
		// switch. For example, 10:15:40 gives 615 + 2 = 617, which is 10:17.
		int start = now.getHour() * 60 + now.getMinute() + (now.getSecond() < 30 ? 1 : 2);
		// Close to midnight the start would reach 1440, for example 1438 + 2 at 23:58:30, so the
		// test is skipped there.
		assumeTrue(start < 1440);
		publish("{'deviceInstrumentShipmentEntity':{'sensor':'UniCamera','sensorSerialNum':0,'instrument':'J14Counter','polygonShipmentEntityList':["
				+ "{'polygon':{'polygonId':'d1','points':[]},'deviceSensitivityInstrumentConfigMap':{'Normal':{'readerId':'J14R','level':'N'},'Sensitive':{'readerId':'J14R','level':'S'}}}]}}");
		// Before any day parts are shipped the instrument config is sent with its Normal level.
		received(Q0, "{\"readerId\":\"J14R\",\"level\":\"N\"}");
		// Two parts: Normal from minute 0 until start, then Sensitive from start to the end of the
		// day.
		acked(ship("DayPartDeviceShipmentEntity", "{'dayPartDeviceShipmentEntity':{'dayPartTransEntityList':[{'startTime':0,'endTime':" + start
				+ ",'deviceSensitivity':'Normal'},{'startTime':" + start + ",'endTime':1440,'deviceSensitivity':'Sensitive'}]}}"));
		assertEquals("0," + start + ",Normal;" + start + ",1440,Sensitive;", rows("select STARTTIME, ENDTIME, DEVICESENSITIVITY from APP.DAYPARTDEVICE order by 1"));
		// Once the Sensitive part begins, the config is expected again with level S; await's two
		// minutes cover the wait for the start minute.
		received(Q0, "{\"readerId\":\"J14R\",\"level\":\"S\"}");
		// an empty table first: the next list then sets the sensitivity at once
		acked(ship("DayPartDeviceShipmentEntity", "{'dayPartDeviceShipmentEntity':{'dayPartTransEntityList':[]}}"));
		// A single Normal part covering the whole day leaves the device Normal for the tests that
		// follow.
		acked(ship("DayPartDeviceShipmentEntity", "{'dayPartDeviceShipmentEntity':{'dayPartTransEntityList':[{'startTime':0,'endTime':1440,'deviceSensitivity':'Normal'}]}}"));
		received(Q0, "{\"readerId\":\"J14R\",\"level\":\"N\"}");
	}

	/** Single quotes stand for double quotes in the JSON of these tests. */
	private static String ship(String type, String json) {
		// The back end answers the queued shipment's id, which acked() then waits for.
		return ProgramRun.HTTP.postForObject(ProgramRun.BACKEND + "/test/queueShipment?type=" + type, json.replace('\'', '"'), String.class);
	}

	private static void acked(String id) throws Exception {
		// The id is matched with its quotes, so it cannot match inside a longer id.
		await(() -> ProgramRun.HTTP.getForObject(ProgramRun.BACKEND + "/test/received?kind=dataAcks", String.class), "\"" + id + "\"");
	}

	private static String queueFile(String name) {
		LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// ByteArrayResource has no file name of its own; without the override the part would not
		// be sent as a file upload. The content is the name's bytes.
		form.add("file", new ByteArrayResource(name.getBytes(StandardCharsets.UTF_8)) {
			@Override
			public String getFilename() {
				return name;
			}
		});
		return ProgramRun.HTTP.postForObject(ProgramRun.BACKEND + "/test/queueFile", form, String.class);
	}

	private static void publish(String json) {
		// Publishes to the com.lorlevio.sensor exchange with the fromserver queue's name as
		// routing key.
		ProgramRun.rabbit().convertAndSend("com.lorlevio.sensor", "com.lorlevio.sensor.in.fromserver", json.replace('\'', '"'));
	}

	/** The messages taken from the queue until each expected text was in one of them. */
	private static String received(String queue, String... expected) throws Exception {
		StringBuilder messages = new StringBuilder();
		return await(() -> {
			// Each call drains whatever is waiting and keeps it in messages, so a fragment that
			// arrived on an earlier poll still counts.
			for (Message message; (message = ProgramRun.rabbit().receive(queue)) != null;) {
				messages.append(new String(message.getBody(), StandardCharsets.UTF_8)).append('\n');
			}
			return messages.toString();
		}, expected);
	}

	private static String read(String path) throws Exception {
		// Paths are relative to the run's base folder.
		return new String(Files.readAllBytes(new File(ProgramRun.BASE, path).toPath()), StandardCharsets.UTF_8);
	}

	/** Polls up to 2 minutes (a day part starts within that) until the text holds each expected part. */
	private static String await(Callable<String> read, String... expected) throws Exception {
		String text = "";
		// text keeps the last value read, so a timeout reports what was actually there.
		for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; Thread.sleep(500)) {
			text = read.call();
			String got = text;
			if (Arrays.stream(expected).allMatch(got::contains)) {
				return text;
			}
		}
		// The error joins the expected fragments with & and shows the last text read.
		throw new AssertionError(String.join(" & ", expected) + " not in: " + text);
	}
}
