/*
 * Sends device requests as XML POSTs to four remote servers (DM, CDN, AM and SRFR), whose base
 * URLs come from OrchestratorConfiguration, and turns transport failures and error-status replies
 * into OrchestratorException. Each public method builds a request body, appends a fixed action
 * path to a base URL and passes both to one of four private post helpers, which differ only in the
 * response type RestTemplate maps the body into. Every helper builds its headers with
 * getHttpHeaders and runs the reply through validateErrorResponse before returning it. Most calls
 * take the session id from DeviceBL; the overload that registers against a given IP address sends
 * none.
 */
package com.lorlevio.communicator.client;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.transEntity.DeviceRegRespEntity;
import com.lorlevio.communicator.client.entity.AMResponseEntity;
import com.lorlevio.communicator.client.entity.CDNServerResponse;
import com.lorlevio.communicator.client.entity.DMResponseEntity;
import com.lorlevio.communicator.client.entity.DataAcknowledgementFromDevice;
import com.lorlevio.communicator.client.entity.DataRequestFromDevice;
import com.lorlevio.communicator.client.entity.PacketAcknowledgementFromDevice;
import com.lorlevio.communicator.client.entity.PacketRequestFromDevice;
import com.lorlevio.communicator.client.entity.ResponseEntityForPacketRequest;
import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataFromServer.entity.config.PKInfraEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.communicator.exception.OrchestratorExceptionCodes;
import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.srfrEntities.transients.SRFRResponse;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Component("mlClient")
public class MLClient {

	private static final Logger	log	= LoggerFactory.getLogger(MLClient.class);

	/**
	 * Shared HTTP client used by all four post helpers; it performs the request and maps the XML
	 * reply into the requested response class.
	 */
	@Autowired
	private RestTemplate		restTemplate;

	@Autowired
	private OrchestratorConfiguration	orchestratorConfiguration;

	/**
	 * Supplies the session id that most public methods forward as the JSESSIONID cookie.
	 */
	@Autowired
	private DeviceBL			deviceBL;

	/**
	 * Posts obj to a DM endpoint and returns the validated body. RestTemplate fills any
	 * {placeholder} in url from uriParams, in order. ResourceAccessException extends
	 * RestClientException, so it must be caught first; if the order were swapped, connection
	 * failures would be reported as COMMUNICATION_ERROR instead of
	 * UNABLE_TO_CONTACT_REMOTE_SERVER.
	 */
	private <T> DMResponseEntity simplePostToDMServer(String url, String sessionId, T obj, Object... uriParams)
			throws OrchestratorException {
		log.info("Making a Post Request to ML Server with params: Url={}, sessionId={}, obj={}, uriParams={}",
				url, sessionId, obj, uriParams);
		DMResponseEntity response;
		try {
			HttpEntity<T> entity = new HttpEntity<T>(obj, getHttpHeaders(sessionId));
			log.info("Entity After Headers {}", entity);
			ResponseEntity<DMResponseEntity> responseEntity = restTemplate.exchange(url, HttpMethod.POST, entity,
					DMResponseEntity.class, uriParams);
			response = responseEntity.getBody();
			// The body is passed straight to validation, which reads its status, so an ERROR reply
			// surfaces as an exception rather than a return value.
			validateErrorResponse(response);
			return response;
		} catch (ResourceAccessException e) {
			log.error("Unable to Contact Server. Exception is [{}]", e);
			throw new OrchestratorException(OrchestratorExceptionCodes.UNABLE_TO_CONTACT_REMOTE_SERVER, new Object[] { e.getMostSpecificCause() });
		} catch (RestClientException e) {
			log.error("Error while talking to the Server. Exception is [{}]", e.getMessage());
			throw new OrchestratorException(OrchestratorExceptionCodes.COMMUNICATION_ERROR, new Object[] { e.getMostSpecificCause() });
		}
	}
	
	/**
	 * Same flow as the DM helper, but the reply is mapped to AMResponseEntity; it is used by
	 * createAlert.
	 */
	private <T> AMResponseEntity simplePostToAMServer(String url, String sessionId, T obj, Object... uriParams)
			throws OrchestratorException {
		log.info("Making a Post Request to ML Server with params: Url={}, sessionId={}, obj={}, uriParams={}",
				url, sessionId, obj, uriParams);
		AMResponseEntity response;
		try {
			HttpEntity<T> entity = new HttpEntity<T>(obj, getHttpHeaders(sessionId));
			log.info("Entity After Headers {}", entity);
			ResponseEntity<AMResponseEntity> responseEntity = restTemplate.exchange(url, HttpMethod.POST, entity,
					AMResponseEntity.class, uriParams);
			response = responseEntity.getBody();
			validateErrorResponse(response);
			return response;
		} catch (ResourceAccessException e) {
			log.error("Unable to Contact Server. Exception is [{}]", e);
			throw new OrchestratorException(OrchestratorExceptionCodes.UNABLE_TO_CONTACT_REMOTE_SERVER, new Object[] { e.getMostSpecificCause() });
		} catch (RestClientException e) {
			log.error("Error while talking to the Server. Exception is [{}]", e.getMessage());
			throw new OrchestratorException(OrchestratorExceptionCodes.COMMUNICATION_ERROR, new Object[] { e.getMostSpecificCause() });
		}
	}
	
	/**
	 * Same flow again with SRFRResponse as the reply type; it is used by logClassRoomEvent.
	 */
	private <T> SRFRResponse simplePostToSRFRServer(String url, String sessionId, T obj, Object... uriParams)
			throws OrchestratorException {
		log.info("Making a Post Request to ML Server with params: Url={}, sessionId={}, obj={}, uriParams={}",
				url, sessionId, obj, uriParams);
		SRFRResponse response;
		try {
			HttpEntity<T> entity = new HttpEntity<T>(obj, getHttpHeaders(sessionId));
			log.info("Entity After Headers {}", entity);
			ResponseEntity<SRFRResponse> responseEntity = restTemplate.exchange(url, HttpMethod.POST, entity,
					SRFRResponse.class, uriParams);
			response = responseEntity.getBody();
			validateErrorResponse(response);
			return response;
		} catch (ResourceAccessException e) {
			log.error("Unable to Contact Server. Exception is [{}]", e);
			throw new OrchestratorException(OrchestratorExceptionCodes.UNABLE_TO_CONTACT_REMOTE_SERVER, new Object[] { e.getMostSpecificCause() });
		} catch (RestClientException e) {
			log.error("Error while talking to the Server. Exception is [{}]", e.getMessage());
			throw new OrchestratorException(OrchestratorExceptionCodes.COMMUNICATION_ERROR, new Object[] { e.getMostSpecificCause() });
		}
	}
	
	/**
	 * CDN variant of the same flow; unlike the others, it does not log the built entity.
	 */
	private <T> CDNServerResponse simplePostToCDNServer(String url, String sessionId, T obj, Object... uriParams)
			throws OrchestratorException {
		log.info("Making a Post Request to Server with params: Url={}, sessionId={}, obj={}, uriParams={}",
				url, sessionId, obj, uriParams);
		CDNServerResponse response;
		try {
			HttpEntity<T> entity = new HttpEntity<T>(obj, getHttpHeaders(sessionId));
			ResponseEntity<CDNServerResponse> responseEntity = restTemplate.exchange(url, HttpMethod.POST, entity,
					CDNServerResponse.class, uriParams);
			response = responseEntity.getBody();
			validateErrorResponse(response);
			return response;
		} catch (ResourceAccessException e) {
			log.error("Unable to Contact Server. Exception is [{}]", e);
			throw new OrchestratorException(OrchestratorExceptionCodes.UNABLE_TO_CONTACT_REMOTE_SERVER, new Object[] { e.getMostSpecificCause() });
		} catch (RestClientException e) {
			log.error("Error while talking to the Server. Exception is [{}]", e);
			throw new OrchestratorException(OrchestratorExceptionCodes.COMMUNICATION_ERROR, new Object[] { e.getMostSpecificCause() });
		}
	}

	/**
	 * Both the request and the expected reply are XML. For sessionId "abc" the header becomes
	 * "Cookie: JSESSIONID=abc"; a null sessionId adds no cookie at all.
	 */
	private HttpHeaders getHttpHeaders(String sessionId) {
		log.debug("Getting Http Headers for RestTemplate exchange");
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_XML);
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_XML));
		if (sessionId != null) {
			headers.add("Cookie", "JSESSIONID=" + sessionId);
		}
		return headers;
	}

	/**
	 * Only the ERROR status throws, carrying the server's error text; any other status passes.
	 * Callers that need success, such as acknowledgeData, must therefore compare against SUCCESS
	 * themselves.
	 */
	private void validateErrorResponse(DuResponseEntity response) throws OrchestratorException {
		log.debug("Validating Errors");
		DuResponseStatus status = response.getStatus();
		if (status == DuResponseStatus.ERROR) {
			String errorText = response.getErrorText();
			log.error("Error Response is [{}]", errorText);
			throw new OrchestratorException(OrchestratorExceptionCodes.REMOTE_SERVER_RETURNED_ERROR_RESPONSE, new Object[] { errorText });
		}
	}

	/**
	 * Registers using the current device session. The returned entity is cast to
	 * DeviceRegRespEntity, so a reply holding another type fails with ClassCastException.
	 */
	public DeviceRegRespEntity registerNewDevice(DeviceEntity deviceEntity) throws OrchestratorException {
		String url = orchestratorConfiguration.getDmUrl() + "/Device/registerNewDevice.action";
		DMResponseEntity response = simplePostToDMServer(url, deviceBL.getDeviceSessionId(), deviceEntity);
		return (DeviceRegRespEntity) response.getEntity();
	}

	public DeviceRegRespEntity registerNewDevice(DeviceEntity deviceEntity, String serverIpaddress)
			throws OrchestratorException {
		String ipRegex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
		String url = orchestratorConfiguration.getDmUrl().replaceFirst(ipRegex, serverIpaddress) + "/Device/registerNewDevice.action";
		// Passes a null session id, so this request carries no JSESSIONID cookie.
		DMResponseEntity response = simplePostToDMServer(url, null, deviceEntity);
		return (DeviceRegRespEntity) response.getEntity();
	}

	/**
	 * Posts an empty body to the DM server and expects a PKInfraEntity in the reply.
	 */
	public PKInfraEntity helloWorld() throws OrchestratorException {
		String url = orchestratorConfiguration.getDmUrl() + "/Misc/helloWorld.action";
		DMResponseEntity response = simplePostToDMServer(url, deviceBL.getDeviceSessionId(), null);
		return (PKInfraEntity) response.getEntity();
	}

	public ShipmentDataEntity getData(long deviceId, String authenticationKey) throws OrchestratorException {
		DataRequestFromDevice dataRequestFromDevice = new DataRequestFromDevice();
		// The long id is narrowed to int, so values above Integer.MAX_VALUE wrap, e.g. 2147483648
		// becomes -2147483648.
		dataRequestFromDevice.setDeviceId((int) deviceId);
		dataRequestFromDevice.setAuthenticationKey(authenticationKey);

		String url = orchestratorConfiguration.getCdnUrl() + "/Distribution/getData.action";
		CDNServerResponse response = simplePostToCDNServer(url, deviceBL.getDeviceSessionId(), dataRequestFromDevice);
		log.info("{}", response);
		return (ShipmentDataEntity) response.getEntity();
	}

	public boolean acknowledgeData(long deviceId, String shipmentDataId) throws OrchestratorException {
		DataAcknowledgementFromDevice dataAcknowledgementFromDevice = new DataAcknowledgementFromDevice();
		// The acknowledgement carries the full long id, unlike the data and packet requests.
		dataAcknowledgementFromDevice.setDeviceId(deviceId);
		dataAcknowledgementFromDevice.setShipmentDataId(shipmentDataId);

		String url = orchestratorConfiguration.getCdnUrl() + "/Distribution/acknowledgeData.action";
		CDNServerResponse response = simplePostToCDNServer(url, deviceBL.getDeviceSessionId(), dataAcknowledgementFromDevice);
		// An ERROR reply has already thrown inside the helper, so false here means the server
		// returned some other non-SUCCESS status.
		return DuResponseStatus.SUCCESS == response.getStatus();
	}

	public boolean acknowledgePacket(long deviceId, String fileName, int packetNumber) throws OrchestratorException {
		log.debug("deviceId={},fileName={},packetNumber={}", deviceId, fileName, packetNumber);
		PacketAcknowledgementFromDevice packetAcknowledgementFromDevice = new PacketAcknowledgementFromDevice();
		packetAcknowledgementFromDevice.setDeviceId(deviceId);
		packetAcknowledgementFromDevice.setFileName(fileName);
		packetAcknowledgementFromDevice.setPacketNumber(packetNumber);

		String url = orchestratorConfiguration.getCdnUrl() + "/Distribution/acknowledgePacket.action";
		CDNServerResponse response = simplePostToCDNServer(url, deviceBL.getDeviceSessionId(), packetAcknowledgementFromDevice);
		return DuResponseStatus.SUCCESS == response.getStatus();
	}

	public ResponseEntityForPacketRequest getPacket(long deviceId, String authenticationKey) throws OrchestratorException {
		log.debug("deviceId={}", deviceId);
		PacketRequestFromDevice packetRequestFromDevice = new PacketRequestFromDevice();
		// The same int narrowing as in getData applies to the packet request.
		packetRequestFromDevice.setDeviceId((int) deviceId);
		packetRequestFromDevice.setAuthenticationKey(authenticationKey);

		String url = orchestratorConfiguration.getCdnUrl() + "/Distribution/getPacket.action";
		CDNServerResponse response = simplePostToCDNServer(url, deviceBL.getDeviceSessionId(), packetRequestFromDevice);
		log.info("{}", response);
		// Returns only the first entity of the list, or null when the list is missing or empty;
		// any further entries are ignored.
		return response.getEntities() != null && response.getEntities().size() > 0 ? (ResponseEntityForPacketRequest) response
				.getEntities().get(0) : null;
	}

	public void createAlert(AlertEntity alertEntity) throws OrchestratorException{
		// The path is appended without a leading slash, unlike the DM and CDN paths, so the
		// configured AM URL must supply the separator. The reply is validated and then discarded.
		String url = orchestratorConfiguration.getAmUrl() + "Alert/createAlert.action";
		simplePostToAMServer(url, deviceBL.getDeviceSessionId(), alertEntity);
	}
	
	public void logClassRoomEvent(AlertEntity alertEntity) throws OrchestratorException{
		// Sends the AlertEntity to the SRFR server, joined without a slash as with the AM URL; the
		// validated SRFRResponse is dropped.
		String url = orchestratorConfiguration.getSrfrUrl() + "ClassRoom/logClassRoomEvent.action";
		simplePostToSRFRServer(url, deviceBL.getDeviceSessionId(), alertEntity);
	}
	
}
