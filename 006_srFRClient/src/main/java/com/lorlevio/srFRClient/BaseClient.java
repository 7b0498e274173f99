/*
 * Sends XML POST requests through an injected RestTemplate and turns errors reported by the server
 * into exceptions. restTemplatePostToServer wraps the body with the headers from getHttpHeaders
 * and expands the URL template. It then runs validateErrorResponse on the returned SRFRResponse
 * before handing it back to the subclass caller.
 */
package com.lorlevio.srFRClient;

import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.srfrEntities.exception.SRFRException;
import com.lorlevio.srfrEntities.exception.SRFRExceptionCodes;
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
import org.springframework.web.client.RestTemplate;

public class BaseClient {

	private static final Logger LOG = LoggerFactory.getLogger(BaseClient.class);

	/**
	 * Spring injects this field, so the client must be created as a container bean; an instance
	 * made with new leaves it null.
	 */
	@Autowired
	private RestTemplate restTemplate;

	/**
	 * uriVariables fill the URL's placeholders by position, not by name: the values 4 and 9 turn
	 * ?personId={personId}&mediaId={mediaId} into ?personId=4&mediaId=9.
	 */
	protected <T> SRFRResponse restTemplatePostToServer(String url,
			String sessionId, T obj, Object... uriVariables)
			throws SRFRException {
		HttpEntity<T> entity = new HttpEntity<T>(obj,
				getHttpHeaders(sessionId));
		ResponseEntity<SRFRResponse> responseEntity = restTemplate.exchange(
				url, HttpMethod.POST, entity, SRFRResponse.class, uriVariables);
		validateErrorResponse(responseEntity.getBody());
		return responseEntity.getBody();
	}

	protected HttpHeaders getHttpHeaders(String sessionId) {
		LOG.debug("Getting Http Headers for RestTemplate exchange");
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_XML);
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_XML));
		// A null sessionId sends no cookie; otherwise the JSESSIONID cookie selects the existing
		// server session.
		if (sessionId != null) {
			headers.add("Cookie", "JSESSIONID=" + sessionId);
		}
		return headers;
	}

	protected void validateErrorResponse(SRFRResponse response)
			throws SRFRException {
		// Only the ERROR status throws; the server's error text is passed as the exception's
		// message argument.
		if (DuResponseStatus.ERROR == response.getStatus()) {
			throw new SRFRException(SRFRExceptionCodes.SRFR_SERVER_ERROR,
					new Object[] { response.getErrorText() });
		}
	}

}
