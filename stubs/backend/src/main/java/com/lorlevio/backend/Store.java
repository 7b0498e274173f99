// Stands in for the back-end servers' storage (DM, CDN, AM, SRFR, DAM, third-party URLs): what the
// stand-in received, kept in memory, and the files it receives or serves, under the data folder.
package com.lorlevio.backend;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class Store {

	private static final Logger LOG = LoggerFactory.getLogger(Store.class);

	/** Ids the servers hand out: deviceId, mediaId, personId, linkedMediaId, catalogId. */
	public final AtomicInteger ids = new AtomicInteger();

	/** Versions of queued shipments and files; they start at the clock so that they keep rising over restarts. */
	public final AtomicLong versions = new AtomicLong(System.currentTimeMillis());

	/** Shipments and files queued by the tester, each until the device acknowledges it. */
	public final List<Wire.ShipmentData> shipments = new CopyOnWriteArrayList<>();
	public final List<Wire.Packet> packets = new CopyOnWriteArrayList<>();

	/** What the servers received, by kind, for the tester. */
	public final Map<String, List<Object>> received = new ConcurrentHashMap<>();

	@Value("${backend.dataDir}")
	private String dataDir;

	public void add(String kind, Object item) {
		LOG.info("received {}: {}", kind, item);
		received.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())).add(item);
	}

	/** The absolute folder {dataDir}/{name}, made if missing. */
	public File dir(String name) {
		File dir = new File(dataDir, name).getAbsoluteFile();
		dir.mkdirs();
		return dir;
	}
}
