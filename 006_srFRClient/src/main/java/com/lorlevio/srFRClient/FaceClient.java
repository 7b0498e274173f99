/*
 * Calls the server's Face actions by appending each action path to the caller's base URL and
 * posting through BaseClient with the caller's session id. Query values travel as URL placeholders
 * with an empty body, while entities travel as the XML body. Results are read from the response's
 * entity list, and an ERROR status surfaces as SRFRException.
 */
package com.lorlevio.srFRClient;

import com.lorlevio.srfrEntities.exception.SRFRException;
import com.lorlevio.srfrEntities.transients.DetectedFaceEntity;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;
import com.lorlevio.srfrEntities.transients.SRFRResponse;
import com.lorlevio.srfrEntities.transients.StringListWrapperEntity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FaceClient extends BaseClient {

	private static final Logger LOG = LoggerFactory.getLogger(FaceClient.class);

	public void registerNewFaceCrop(String url, String jsessionid,
			FaceCropTransientEntity faceCropTransientEntity)
			throws SRFRException {
		LOG.info("url={},faceCropTransientEntity={}", url,
				faceCropTransientEntity);
		url += "/Face/registerNewFaceCrop.action";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				faceCropTransientEntity);
		this.validateErrorResponse(response);
	}

	public List<String> getEventIdsForPersonAndDate(String url,
			String jsessionid, int personId, boolean isKnown, String dateString)
			throws SRFRException {
		LOG.info("url={},personId={}", url, personId);
		// The placeholders must keep the order personId, isKnown, dateString, the same order as
		// the arguments passed below, because expansion is positional.
		url += "/Face/getEventIdsForPersonAndDate.action?personId={personId}&isKnown={isKnown}&dateString={dateString}";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				null, personId, isKnown, dateString);
		this.validateErrorResponse(response);
		// The entity list is returned unchanged, unlike PersonClient.getMediaForPerson, which
		// turns an empty list into null.
		return response.getEntities();
	}

	public List<DetectedFaceEntity> browseFacesForEventIDList(String url,
			String jsessionid, StringListWrapperEntity stringListWrapperEntity)
			throws SRFRException {
		LOG.info("url={},personId={}", url,
				stringListWrapperEntity);
		url += "/Face/browseFacesForEventIDList.action";
		SRFRResponse response = this.restTemplatePostToServer(url, jsessionid,
				stringListWrapperEntity);
		this.validateErrorResponse(response);
		return response.getEntities();
	}

}
