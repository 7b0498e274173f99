// Stands in for the DM, CDN and AM servers' wire classes: 001_lorlevio's request/reply classes that
// no library holds (client/entity/*, boot/transEntity/DeviceRegRespEntity, dataPersistent/config/
// DeviceEntity, dataFromServer/entity/config/PKInfraEntity), with the same XStream aliases and field names.
package com.lorlevio.backend;

import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.thoughtworks.xstream.annotations.XStreamAlias;

public class Wire {

	@XStreamAlias("dmResponse")
	public static class DMResponse extends DuResponseEntity<Object> {
	}

	@XStreamAlias("cdnServerResponse")
	public static class CDNResponse extends DuResponseEntity<Object> {
	}

	@XStreamAlias("amResponse")
	public static class AMResponse extends DuResponseEntity<Object> {
	}

	@XStreamAlias("deviceEntity")
	public static class Device {
		public int deviceId;
		public String authenticationKey;
		public String deviceDescription;
		public String zone;
		public int hostId;
		public int subOrgId;
		public long cdnDeviceId;
	}

	@XStreamAlias("deviceRegRespEntity")
	public static class DeviceRegResp {
		public int deviceId;
		public int hostId;
		public long cdnDeviceId;
	}

	@XStreamAlias("pkInfraEntity")
	public static class PKInfra {
		public int pkId;
		public String publicKey_ModulusString;
		public String publicKey_ExponentString;
		public String privateKey_ModulusString;
		public String privateKey_ExponentString;
	}

	@XStreamAlias("dataRequestFromDevice")
	public static class DataRequest {
		public int deviceId;
		public String authenticationKey;
	}

	@XStreamAlias("packetRequestFromDevice")
	public static class PacketRequest {
		public int deviceId;
		public String authenticationKey;
	}

	@XStreamAlias("dataAcknowledgementFromDevice")
	public static class DataAck {
		public long deviceId;
		public String shipmentDataId;
	}

	@XStreamAlias("packetAcknowledgementFromDevice")
	public static class PacketAck {
		public long deviceId;
		public String fileName;
		public int packetNumber;
	}

	@XStreamAlias("shipmentDataEntity")
	public static class ShipmentData {
		public String shipmentDataId;
		public String shipmentDataType;
		public String shipmentData;
	}

	@XStreamAlias("responseEntityForPacketRequest")
	public static class Packet {
		public String fileName;
		public String fileCheckSum;
		public String packetNumber;
		public String numberOfPackets;
		public String packetCheckSum;
		public String packetDownloadUrl;
	}

	/**
	 * Fills a reply: SUCCESS, or ERROR with errorText when the stand-in has nothing stored for the
	 * call.
	 */
	@SuppressWarnings("rawtypes")
	public static <R extends DuResponseEntity> R reply(R response, String errorText) {
		response.setStatus(errorText == null ? DuResponseStatus.SUCCESS : DuResponseStatus.ERROR);
		response.setErrorText(errorText);
		return response;
	}
}
