// Stands in for the third-party notification URLs (frThirdPartyUrl, cnprThirdPartyUrl: JSON in,
// stored and logged), and gives the tester the CDN server's queue (shipments, files) and a list of
// what the stand-in servers received.
package com.lorlevio.backend;

import com.lorlevio.libs.utils.DuFileUtils;

import java.io.File;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

@RestController
public class TesterController {

	@Autowired
	private Store store;

	/** Queues the JSON body as the next shipment of type; answers its shipmentDataId. */
	@PostMapping("/test/queueShipment")
	public String queueShipment(@RequestParam String type, @RequestBody String json) throws Exception {
		Wire.ShipmentData shipment = new Wire.ShipmentData();
		shipment.shipmentDataId = type + "_" + store.versions.incrementAndGet();
		shipment.shipmentDataType = type;
		shipment.shipmentData = DuFileUtils.getEncryptedString(json);
		store.shipments.add(shipment);
		return shipment.shipmentDataId;
	}

	/** Queues the file as the next packet, named {name}_{version}.{ext}; answers that name. */
	@PostMapping("/test/queueFile")
	public String queueFile(@RequestParam MultipartFile file) throws Exception {
		String name = file.getOriginalFilename();
		Wire.Packet packet = new Wire.Packet();
		packet.fileName = name.substring(0, name.lastIndexOf('.')) + "_" + store.versions.incrementAndGet()
				+ name.substring(name.lastIndexOf('.'));
		File stored = new File(store.dir("cdn"), packet.fileName);
		file.transferTo(stored);
		packet.fileCheckSum = DuFileUtils.getMD5Checksum(stored.getPath());
		packet.packetCheckSum = packet.fileCheckSum;
		packet.packetNumber = "1";
		packet.numberOfPackets = "1";
		packet.packetDownloadUrl = ServletUriComponentsBuilder.fromCurrentContextPath().path("/Distribution/download")
				.queryParam("fileName", packet.fileName).toUriString();
		store.packets.add(packet);
		return packet.fileName;
	}

	/** What the servers received of kind, or everything by kind. */
	@GetMapping("/test/received")
	public Object received(@RequestParam(required = false) String kind) {
		return kind == null ? store.received : store.received.getOrDefault(kind, Collections.emptyList());
	}

	@PostMapping("/ThirdParty/{name}")
	public String thirdParty(@PathVariable String name, @RequestBody String json) {
		store.add("notifications", Collections.singletonMap(name, json));
		return "SUCCESS";
	}
}
