// Stands in for the DM server (dmUrl), the CDN server (cdnUrl) and the AM server (amUrl): the
// calls of 001's MLClient, XML in and out, answered from what the tester queued and the devices sent.
package com.lorlevio.backend;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DeviceServersController {

	@Autowired
	private Store store;

	/** The device's key pair, made once per run. */
	private final KeyPair keyPair;

	public DeviceServersController() throws NoSuchAlgorithmException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keyPair = generator.generateKeyPair();
	}

	@PostMapping("/Device/registerNewDevice.action")
	public Wire.DMResponse registerNewDevice(@RequestBody Wire.Device device) {
		device.deviceId = store.ids.incrementAndGet();
		device.cdnDeviceId = device.deviceId;
		store.add("devices", device);
		Wire.DeviceRegResp deviceRegResp = new Wire.DeviceRegResp();
		deviceRegResp.deviceId = device.deviceId;
		deviceRegResp.hostId = device.hostId;
		deviceRegResp.cdnDeviceId = device.cdnDeviceId;
		Wire.DMResponse response = Wire.reply(new Wire.DMResponse(), null);
		response.setEntity(deviceRegResp);
		return response;
	}

	/** Modulus and exponents as decimal strings, as FileHandlerUtils.loadPrivateKey reads them. */
	@PostMapping("/Misc/helloWorld.action")
	public Wire.DMResponse helloWorld() {
		Wire.PKInfra pkInfra = new Wire.PKInfra();
		pkInfra.pkId = 1;
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		pkInfra.publicKey_ModulusString = publicKey.getModulus().toString();
		pkInfra.publicKey_ExponentString = publicKey.getPublicExponent().toString();
		pkInfra.privateKey_ModulusString = privateKey.getModulus().toString();
		pkInfra.privateKey_ExponentString = privateKey.getPrivateExponent().toString();
		Wire.DMResponse response = Wire.reply(new Wire.DMResponse(), null);
		response.setEntity(pkInfra);
		return response;
	}

	/** The oldest shipment not yet acknowledged, or no entity. */
	@PostMapping("/Distribution/getData.action")
	public Wire.CDNResponse getData(@RequestBody Wire.DataRequest dataRequest) {
		Wire.CDNResponse response = Wire.reply(new Wire.CDNResponse(), null);
		response.setEntity(store.shipments.isEmpty() ? null : store.shipments.get(0));
		return response;
	}

	@PostMapping("/Distribution/acknowledgeData.action")
	public Wire.CDNResponse acknowledgeData(@RequestBody Wire.DataAck dataAck) {
		store.add("dataAcks", dataAck);
		store.shipments.removeIf(shipment -> shipment.shipmentDataId.equals(dataAck.shipmentDataId));
		return Wire.reply(new Wire.CDNResponse(), null);
	}

	/** The files not yet acknowledged, oldest first. */
	@PostMapping("/Distribution/getPacket.action")
	public Wire.CDNResponse getPacket(@RequestBody Wire.PacketRequest packetRequest) {
		Wire.CDNResponse response = Wire.reply(new Wire.CDNResponse(), null);
		response.setEntities(new ArrayList<Object>(store.packets));
		return response;
	}

	@PostMapping("/Distribution/acknowledgePacket.action")
	public Wire.CDNResponse acknowledgePacket(@RequestBody Wire.PacketAck packetAck) {
		store.add("packetAcks", packetAck);
		store.packets.removeIf(packet -> packet.fileName.equals(packetAck.fileName));
		return Wire.reply(new Wire.CDNResponse(), null);
	}

	/** The packetDownloadUrl of a queued file. */
	@GetMapping(value = "/Distribution/download", produces = "application/octet-stream")
	public FileSystemResource download(@RequestParam String fileName) {
		return new FileSystemResource(new File(store.dir("cdn"), new File(fileName).getName()));
	}

	/** The alert as the device sent it (001's AlertEntity, alias "alert"). */
	@PostMapping("/Alert/createAlert.action")
	public Wire.AMResponse createAlert(@RequestBody String alertXml) {
		store.add("alerts", alertXml);
		return Wire.reply(new Wire.AMResponse(), null);
	}
}
