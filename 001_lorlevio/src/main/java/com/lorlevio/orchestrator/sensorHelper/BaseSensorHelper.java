/*
 * Takes payloads delivered as reactor events and forwards them to the physical sensors as JSON
 * through MqHelper, each message addressed by sensor and sensor serial number. Sensor configs are
 * first rebuilt into a flattened map: device values fill the #...# placeholders, and the raw
 * privacy-masking map is replaced by a typed PrivacyMaskingConfig. Instrument configs built from
 * stored entities are split into one message per reader id. Each polygon's settings are chosen by
 * the current device sensitivity held in ApplicationState. Instrument configs and commands that
 * arrive already built are serialized unchanged.
 */
package com.lorlevio.orchestrator.sensorHelper;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.CmdForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.InstrumentConfigForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.Point;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.Polygon;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.PrivacyMaskingConfig;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.Rect;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.config.SensorConfigForPhysicalSensor;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.orchestrator.sensorMonitor.DeviceMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.bus.Event;
import reactor.fn.Consumer;

/**
 * Hands sensor config, instrument config and commands received as events over
 * to the physical sensors through MQ.
 */

@Component
public class BaseSensorHelper implements Consumer<Event<Object>> {

	@Autowired
	private SensorConfigDeviceDAO sensorConfigDeviceDAO;

	@Autowired
	private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;

	@Autowired
	private ApplicationState applicationState;

	@Autowired
	private RabbitTemplate rabbitTemplate;

	@Autowired
	private OrchestratorConfiguration orchestratorConfiguration;

	@Autowired
	private DeviceBL deviceBL;

	@Autowired
	private MqHelper mqHelper;

	@Autowired
	private DeviceMonitor deviceMonitor;

	static protected Logger LOG = LoggerFactory.getLogger(BaseSensorHelper.class);

	/**
	 * Reactor calls this once per published event, and only the event's data is passed on. A
	 * payload of any type other than the three handled below is dropped without sending anything.
	 */
	@Override
	public void accept(Event<Object> objectEvent) {
		Object obj = objectEvent.getData();
		LOG.info("Inside BaseSensorHelper with obj ={}", obj);
		handOffToSensor(obj);
	}

	/**
	 * Synchronized on this bean, so events arriving on several threads are converted and sent one
	 * at a time. The type checks are exclusive: a payload matches at most one branch.
	 */
	private synchronized void handOffToSensor(Object obj) {

		if (obj instanceof SensorConfigDeviceEntity) {
			LOG.info("Inside handOffToSensor with ---- SensorConfigDeviceEntity {}", obj);

			SensorConfigDeviceEntity sensorConfigDeviceEntity = (SensorConfigDeviceEntity) obj;
			Map<String, Object> sensorConfigMap = constructSensorForPhysicalSensor(sensorConfigDeviceEntity);
			// The built map is sent rather than the entity, so the sensor receives the flattened
			// config with its placeholders filled and its privacy masking converted.
			mqHelper.convertAndSend(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor(),
					sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum(),
					JsonConverter.toJsonQuietlyNoRootValue(sensorConfigMap));

		} else if (obj instanceof InstrumentConfigForPhysicalSensor) {
			LOG.info("Inside...handoffToSensor...with InstrumentConfigForPhysicalSensor.....{}", obj);
			InstrumentConfigForPhysicalSensor instrumentConfigForPhysicalSensor = (InstrumentConfigForPhysicalSensor) obj;
			// An already-built instrument config goes out unchanged, addressed by the sensor and
			// serial number it carries itself.
			mqHelper.convertAndSend(instrumentConfigForPhysicalSensor.getSensor(),
					instrumentConfigForPhysicalSensor.getSensorSerialNum(),
					JsonConverter.toJsonQuietlyNoRootValue(obj));
		} else if (obj instanceof CmdForPhysicalSensor) {
			LOG.info("{}", obj);
			CmdForPhysicalSensor cmdForPhysicalSensor = (CmdForPhysicalSensor) obj;
			mqHelper.convertAndSend(cmdForPhysicalSensor.getSensor(), cmdForPhysicalSensor.getSensorSerialNum(),
					JsonConverter.toJsonQuietlyNoRootValue(obj));
		}
	}

	/**
	 * Sends everything a starting sensor needs, in order: its sensor config first, then one
	 * message per reader id for each enabled instrument config of the same sensor and serial
	 * number, all to the same address.
	 */
	private void populateSensorConfigIntoMQForSensorStart(SensorConfigDeviceEntity sensorConfigDeviceEntity) {
		Map<String, Object> sensorConfigMap = constructSensorForPhysicalSensor(sensorConfigDeviceEntity);
		LOG.info("Inside populateSensorConfigIntoMQForSensorStart {}", sensorConfigMap);

		if (sensorConfigMap != null) {
			mqHelper.convertAndSend(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor(),
					sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum(),
					JsonConverter.toJsonQuietlyNoRootValue(sensorConfigMap));

			// Get applicable instrument configs
			// Populate instrument config to MQ
			Map<String, Object> criteriaMap = new HashMap<>(2);
			// The criteria keys are property paths into the instrument config's composite key, so
			// only rows for this sensor and serial number match.
			criteriaMap.put("instrumentConfigDeviceCK.sensor",
					sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor());
			criteriaMap.put("instrumentConfigDeviceCK.sensorSerialNum",
					sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum());

			List<InstrumentConfigDeviceEntity> instrumentConfigDeviceEntityList = instrumentConfigDeviceDAO
					.findByCriteria(criteriaMap, true, 0, Integer.MAX_VALUE, null);

			for (InstrumentConfigDeviceEntity instrumentConfigDeviceEntity : instrumentConfigDeviceEntityList) {
				// Disabled instrument configs are skipped here, so nothing is sent for them.
				if (instrumentConfigDeviceEntity.isEnabled()) {
					List<InstrumentConfigForPhysicalSensor> iConfigList = constructInstrumentForPhysicalSensor(
							instrumentConfigDeviceEntity);
					for (InstrumentConfigForPhysicalSensor instrumentConfigForPhysicalSensor : iConfigList) {
						mqHelper.convertAndSend(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor(),
								sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum(),
								JsonConverter.toJsonQuietlyNoRootValue(instrumentConfigForPhysicalSensor));
					}
				}
			}
		}
	}

	/**
	 * construct sensor config for physical sensor
	 */
	Map<String, Object> constructSensorForPhysicalSensor(SensorConfigDeviceEntity sensorConfigDeviceEntity) {
		LOG.info("Inside constructSensorForPhysicalSensor ---with {}", sensorConfigDeviceEntity);

		// The device record supplies the device id here and, through replaceWildValue, the zone,
		// id and description placeholders.
		DeviceEntity deviceEntity = deviceBL.getDevice();

		SensorConfigForPhysicalSensor sensorConfigForPhysicalSensor = new SensorConfigForPhysicalSensor();
		sensorConfigForPhysicalSensor.setMessageType(MessageType.sensorConfig);
		sensorConfigForPhysicalSensor
				.setSensorSerialNum(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum());
		sensorConfigForPhysicalSensor.setSensor(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor());
		sensorConfigForPhysicalSensor.setSensorDescription(sensorConfigDeviceEntity.getSensorDescription());
		sensorConfigForPhysicalSensor.setSensorConfig(sensorConfigDeviceEntity.getSensorConfig());
		sensorConfigForPhysicalSensor
				.setSource(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor());
		// The sensor id comes from DeviceMonitor's process name for this sensor and serial number,
		// whereas instrument configs build theirs as sensor-serial.
		sensorConfigForPhysicalSensor
				.setSensorId(deviceMonitor.getProcessName(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor(),
						sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum()));
		sensorConfigForPhysicalSensor.setDeviceId(deviceEntity.getDeviceId());
		/*
		 * Construct sensor config map to publish in sender
		 */

		Map<String, Object> sensorConfigMap = sensorConfigForPhysicalSensor.constructFlattenedMap();

		/*
		 * Replace wild value & construct config object specific to particular
		 * sensor serial num
		 */
		replaceWildValue(sensorConfigMap, sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensorSerialNum());

		/*
		 * Map to privacy masking config
		 */
		PrivacyMaskingConfig privacyForSensor = transformPrivacyMaskingConfig(sensorConfigMap);
		// Overwrites the raw privacy map under the same key with the typed object. The transform
		// must run first, because it reads the raw map from this very entry; placeholder
		// replacement has already run over it.
		sensorConfigMap.put("privacyMaskingConfig", privacyForSensor);

		LOG.info("Exit constructSensorForPhysicalSensor ---with {}", sensorConfigForPhysicalSensor);
		LOG.info("Exit sensorConfigMap ---with {}", sensorConfigMap);

		return sensorConfigMap;
	}

	/**
	 * Converts the server's privacy map into a PrivacyMaskingConfig. When enabled is true, each
	 * rect's fractional xbyw, ybyh, widthbyw and heightbyh become x, y, width and height; for
	 * example, 0.25, 0.5, 0.5, 0.25 gives a rect starting at a quarter of the width and half the
	 * height. An enabled value of false leaves a fresh config with neither setEnabled(true) nor
	 * rects applied.
	 */
	@SuppressWarnings("unchecked")
	private PrivacyMaskingConfig transformPrivacyMaskingConfig(Map<String, Object> sensorConfigMap) {
		LOG.debug("Inside...privacyMaskingConfig -- transformation....");
		Map<String, Object> privacyMaskingMap = (Map<String, Object>) sensorConfigMap.get("privacyMaskingConfig");
		LOG.info("privacyMaskingMap={}", privacyMaskingMap);
		PrivacyMaskingConfig privacyForSensor = new PrivacyMaskingConfig();

		try {
			if ((Boolean) privacyMaskingMap.get("enabled")) {
				LOG.debug("Not...Null....Privacy Config...from Server");
				privacyForSensor.setEnabled(true);

				List<Rect> rectList = new ArrayList<Rect>();
				List<Map<String, Object>> rectsFromServer = (List<Map<String, Object>>) privacyMaskingMap.get("rects");
				for (Map<String, Object> rect : rectsFromServer) {
					Rect rectForSensor = new Rect();
					// Each value is a number; JSON gives a whole one such as 0 or 1 as an Integer.
					rectForSensor.setX(((Number) rect.get("xbyw")).doubleValue());
					rectForSensor.setY(((Number) rect.get("ybyh")).doubleValue());
					rectForSensor.setWidth(((Number) rect.get("widthbyw")).doubleValue());
					rectForSensor.setHeight(((Number) rect.get("heightbyh")).doubleValue());
					rectList.add(rectForSensor);
				}

				privacyForSensor.setRects(rectList);
			}

			LOG.debug("Sensor Configuration...for Privacy Masking...{}", privacyForSensor);
			return privacyForSensor;

		} catch (Exception e) {
			// Any failure, such as a missing privacy map, a null enabled flag or a value of the
			// wrong type, is printed, and the config built so far is returned. A rect failing
			// after enabled was set yields an enabled config with no rects set.
			e.printStackTrace();
			return privacyForSensor;
		}
	}

	/**
	 * construct instrument object for physical sensor
	 */
	public List<InstrumentConfigForPhysicalSensor> constructInstrumentForPhysicalSensor(
			InstrumentConfigDeviceEntity instrumentConfigDeviceEntity) {
		LOG.info("Inside BaseSensorHelper constructInstrumentForPhysicalSensor with -- instrumentConfigDeviceEntity {}",
				instrumentConfigDeviceEntity);

		/*
		 * Retrieve list of polygons applicable for this sensor instance
		 */
		List<Polygon> polygons = new ArrayList<>();

		// Each persistent polygon becomes a sensor-side Polygon with its id and with each point's
		// xbyw and ybyh copied as x and y. A null list leaves no polygons.
		List<com.lorlevio.communicator.dataPersistent.config.Polygon> polygonList = instrumentConfigDeviceEntity
				.getPolygons();
		LOG.info("Inside constructInstrumentForPhysicalSensor with polygonList {}", polygonList);

		if (polygonList != null) {
			for (com.lorlevio.communicator.dataPersistent.config.Polygon persistentPolygon : polygonList) {
				LOG.info("persistentPolygon {}", persistentPolygon);
				Polygon polygon = new Polygon();
				List<Point> points = new ArrayList<>();
				for (com.lorlevio.communicator.dataFromServer.entity.config.Point pointFromServer : persistentPolygon
						.getPoints()) {
					Point pointForSensor = new Point();
					pointForSensor.setX(pointFromServer.getXbyw());
					pointForSensor.setY(pointFromServer.getYbyh());
					points.add(pointForSensor);
				}
				polygon.setPolygonId(persistentPolygon.getPolygonId());
				polygon.setPoints(points);

				LOG.info("Now...setting instrumentConfig...for PhysicalSensor....12959");
				// Each polygon stores settings per device sensitivity, keyed by the sensitivity's
				// name, such as Normal. Only the set for the current sensitivity, which
				// DayPartResolver.run stores in ApplicationState, is sent, so that value must be
				// set before this call. If there is no entry for that name, the polygon's config
				// is null, and the polygon later groups under the reader id dummy.
				Map<String, Object> icMap = persistentPolygon.getInstrumentConfig();
				LOG.info("icMap deserialized...{}", icMap);
				LOG.info("Application State....12144 is {}", applicationState.getCurrentDeviceSensitivity());
				@SuppressWarnings("unchecked")
				Map<String, Object> ic = (Map<String, Object>) icMap
						.get(applicationState.getCurrentDeviceSensitivity().toString());
				LOG.info("ic deserialized...{}", ic);

				polygon.setConfig(ic);
				LOG.info("After...setting instrumentConfig...for PhysicalSensor...{}", polygon.getConfig());

				polygons.add(polygon);
			}
		}

		/*
		 * For each reader/meter - create an instrument configuration object
		 * 
		 */

		List<String> readerIdList = new ArrayList<>();

		List<InstrumentConfigForPhysicalSensor> instrumentConfigForPhysicalSensorList = new ArrayList<>();

		// Groups the polygons by reader id, producing one InstrumentConfigForPhysicalSensor per
		// distinct id in order of first appearance. Each pass claims the first polygon whose id is
		// not yet in readerIdList and collects every polygon with that same id. The loop repeats
		// only if the pass skipped an id that is still unclaimed. For reader ids A, B, A, C: pass
		// one builds A with polygons 1 and 3, pass two builds B with 2, and pass three builds C
		// with 4. With no polygons, a single config is returned with an empty polygon list and no
		// reader id.
		boolean newReaderFound;
		do {
			InstrumentConfigForPhysicalSensor instrumentConfigForPhysicalSensor = new InstrumentConfigForPhysicalSensor();
			instrumentConfigForPhysicalSensor.setMessageType(MessageType.instrumentConfig);
			instrumentConfigForPhysicalSensor
					.setSensor(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensor());
			instrumentConfigForPhysicalSensor
					.setSensorSerialNum(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensorSerialNum());
			instrumentConfigForPhysicalSensor
					.setInstrumentName(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getInstrument());
			instrumentConfigForPhysicalSensor.setEnabled(instrumentConfigDeviceEntity.isEnabled());
			Map<String, Object> instrumentConfigMap = new HashMap<>();

			newReaderFound = false;
			String tempReaderId = null;
			List<Polygon> readerPolygons = new ArrayList<>();

			for (Polygon polygon : polygons) {
				// Placeholders in each polygon's settings are filled for this serial number before
				// the reader id is read, so a readerId written with a placeholder groups by its
				// filled value.
				replaceWildValue(polygon.getConfig(),
						instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensorSerialNum());

				String readerId = getReaderId(polygon.getConfig());
				// The first unclaimed id seen in this pass becomes the pass's reader, and polygons
				// whose ids were claimed by earlier passes are skipped.
				if (tempReaderId == null) {
					if (!readerIdList.contains(readerId)) {
						tempReaderId = readerId;
					} else {
						continue;
					}
				} else if (!tempReaderId.equals(readerId)) {
					// A polygon belonging to another reader is left for a later pass, and that
					// pass is needed only if its id has not been claimed yet.
					LOG.debug("{} {} {}", tempReaderId, readerId, readerIdList);
					if (!readerIdList.contains(readerId)) {
						newReaderFound = true;
					}
					continue;
				}

				readerPolygons.add(polygon);
				// Within one pass every added polygon has the same id, so the reader id set here
				// is the same value each time.
				instrumentConfigForPhysicalSensor.setReaderId(readerId);
				readerIdList.add(readerId);
			}

			// Each message carries only its own reader's polygons, under the polygons key.
			instrumentConfigMap.put("polygons", readerPolygons);
			instrumentConfigForPhysicalSensor.setInstrumentConfig(instrumentConfigMap);
			// The sensor id is the sensor, a dash and the serial number; for example, sensor cam
			// with serial 3 gives cam-3.
			instrumentConfigForPhysicalSensor
					.setSensorId(instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensor() + "-"
							+ instrumentConfigDeviceEntity.getInstrumentConfigDeviceCK().getSensorSerialNum());
			instrumentConfigForPhysicalSensorList.add(instrumentConfigForPhysicalSensor);

		} while (newReaderFound);

		LOG.debug("instrumentConfigForPhysicalSensorList {}", instrumentConfigForPhysicalSensorList);
		return instrumentConfigForPhysicalSensorList;
	}

	/**
	 * Walks nested maps and lists and rewrites every string value held in a map, replacing #Zone#,
	 * #DeviceId#, #DeviceDescription# and #SensorSerialNum# with the device's values and the given
	 * serial number. For example, reader-#SensorSerialNum# with serial 3 becomes reader-3.
	 * Anything that is neither a map nor a list, null included, is left alone.
	 */
	@SuppressWarnings("unchecked")
	private void replaceWildValue(Object config, int sensorSerialNum) {
		if (config instanceof Map) {
			for (Map.Entry<String, Object> mapEntry : ((Map<String, Object>) config).entrySet()) {
				if (mapEntry.getValue() instanceof String) {
					// A null device field turns into the text null through the string
					// concatenation. The new value is written back under the key it came from, so
					// no keys change while entrySet is walked.
					String val = ((String) mapEntry.getValue()).replace("#Zone#", deviceBL.getDevice().getZone() + "")
							.replace("#DeviceId#", deviceBL.getDevice().getDeviceId() + "")
							.replace("#DeviceDescription#", deviceBL.getDevice().getDeviceDescription() + "")
							.replace("#SensorSerialNum#", sensorSerialNum + "");
					((Map<String, Object>) config).put(mapEntry.getKey(), val);
				} else if (mapEntry.getValue() instanceof List) {
					for (Object object : (List<Object>) mapEntry.getValue())
					{
						replaceWildValue(object, sensorSerialNum);
					}
				}
				replaceWildValue(mapEntry.getValue(), sensorSerialNum);
			}
		} else if (config instanceof List) {
			// Strings placed directly in a list are not rewritten, since only map values are
			// written back; maps and lists inside the list are still walked.
			for (Object object : (List<Object>) config)
			{
				replaceWildValue(object, sensorSerialNum);
			}
		}
	}

	/**
	 * Reads readerId only from the top level of a polygon's settings, without searching nested
	 * maps. A value there that is not a String fails the cast.
	 */
	@SuppressWarnings("unchecked")
	private String getReaderId(Object config) {
		if (config instanceof Map) {
			for (Map.Entry<String, Object> mapEntry : ((Map<String, Object>) config).entrySet()) {
				if ("readerId".equals(mapEntry.getKey())) {
					return (String) mapEntry.getValue();
				}
			}
		}

		// Settings that are not a map or that lack readerId all share the reader id dummy, so such
		// polygons go out together in one message.
		return "dummy";
	}
}
