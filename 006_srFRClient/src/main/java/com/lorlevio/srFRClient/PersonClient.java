/*
 * Wraps the server's Person actions. Each method logs its inputs, appends a fixed action path to
 * the base URL, posts through BaseClient with the session cookie, and converts the SRFRResponse
 * into the caller's type. Actions that take only ids send a null body and pass the ids as
 * positional URL placeholders. Create and edit send a KnownPersonEntity as the XML body instead.
 * The class keeps no state between calls beyond the inherited RestTemplate.
 */
package com.lorlevio.srFRClient;

import com.lorlevio.srfrEntities.entities.KnownPersonEntity;
import com.lorlevio.srfrEntities.entities.MediaForKnownPersonEntity;
import com.lorlevio.srfrEntities.exception.SRFRException;
import com.lorlevio.srfrEntities.transients.SRFRResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersonClient extends BaseClient {

	private static final Logger LOG = LoggerFactory.getLogger(PersonClient.class);

	public KnownPersonEntity getPersonByPersonId(String url,
			String jsessionid, int personId) throws SRFRException {
		LOG.info("url={},personId={}", url, personId);
		url += "/Person/getPersonByPersonId.action?personId={personId}";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				null, personId);
		this.validateErrorResponse(response);
		// The single response entity is cast to KnownPersonEntity, so any other entity type from
		// the server raises ClassCastException here.
		return (KnownPersonEntity) response.getEntity();
	}

	public int createNewPerson(String url, String jsessionid,
			KnownPersonEntity knownPersonEntity) throws SRFRException {
		LOG.info("url={},knownPersonEntity={}", url,
				knownPersonEntity);
		url += "/Person/createNewPerson.action";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				knownPersonEntity);
		this.validateErrorResponse(response);
		// The new person's id comes back in entityId; it is cast to Integer and unboxed into the
		// int result.
		return (Integer) response.getEntityId();
	}

	public void editPerson(String url, String jsessionid,
			KnownPersonEntity knownPersonEntity) throws SRFRException {
		LOG.info("url={},knownPersonEntity={}", url,
				knownPersonEntity);
		url += "/Person/editPerson.action";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				knownPersonEntity);
		this.validateErrorResponse(response);
	}

	public void deletePerson(String url, String jsessionid, int personId)
			throws SRFRException {
		LOG.info("url={},personId={}", url, personId);
		url += "/Person/deletePerson.action?personId={personId}";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				null, personId);
		this.validateErrorResponse(response);
	}

	public void addMediaForPerson(String url, String jsessionid, int personId,
			int mediaId) throws SRFRException {
		LOG.info("url={},personId={},mediaId={}", url, personId, mediaId);
		// personId fills the first placeholder and mediaId the second; for example, 3 and 12 yield
		// ?personId=3&mediaId=12.
		url += "/Person/addMediaForPerson.action?personId={personId}&mediaId={mediaId}";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				null, personId, mediaId);
		this.validateErrorResponse(response);
	}

	public void deleteMediaForPerson(String url, String jsessionid,
			int personId, int mediaId) throws SRFRException {
		LOG.info("url={},personId={},mediaId={}", url, personId, mediaId);
		// The same positional rule as in addMediaForPerson applies: personId must come before
		// mediaId in the arguments below.
		url += "/Person/deleteMediaForPerson.action?personId={personId}&mediaId={mediaId}";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				null, personId, mediaId);
		this.validateErrorResponse(response);
	}

	public List<MediaForKnownPersonEntity> getMediaForPerson(String url,
			String jsessionid, int personId) throws SRFRException {
		LOG.info("url={},personId={}", url,
				personId);
		url += "/Person/getMediaForPerson.action?personId={personId}";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				null, personId);
		this.validateErrorResponse(response);
		// An empty or absent list is reported as null, so callers must test for null rather than
		// for emptiness; a list with one or more items is returned unchanged.
		return (response.getEntities() != null && response.getEntities().size() > 0) ? response
				.getEntities() : null;
	}

	public void populateFRFileCreationQueue(String url, String jsessionid,
			int personId) throws SRFRException {
		LOG.info("url={},personId={}", url, personId);
		// No result is read here; success means only that the response status was not ERROR.
		url += "/Person/populateFRFileCreationQueue.action?personId={personId}";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				null, personId);
		this.validateErrorResponse(response);
	}

	public void populatePullFRFileQueue(String url, String jsessionid,
			int personId) throws SRFRException {
		LOG.info("url={},personId={}", url, personId);
		url += "/Person/populatePullFRFileQueue.action?personId={personId}";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				null, personId);
		this.validateErrorResponse(response);
	}

}
