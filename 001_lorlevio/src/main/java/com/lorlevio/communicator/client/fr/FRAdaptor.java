/*
 * Forwards a face crop to the face-recognition service through the injected FaceClient, using the
 * service URL held in OrchestratorConfiguration. Any SRFRException from the client is rethrown as
 * an OrchestratorException, so callers of IFR only ever handle the orchestrator's own exception
 * type.
 */
package com.lorlevio.communicator.client.fr;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.communicator.exception.OrchestratorExceptionCodes;
import com.lorlevio.srFRClient.FaceClient;
import com.lorlevio.srfrEntities.exception.SRFRException;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class FRAdaptor implements IFR {

	private static final Logger log = LoggerFactory.getLogger(FRAdaptor.class);

	@Autowired
	private FaceClient faceClient;
	
	@Autowired
	private OrchestratorConfiguration orchestratorConfiguration;

	@Override
	public void registerNewFaceCrop(FaceCropTransientEntity faceCropTransientEntity) throws OrchestratorException {
		log.debug("Inside registerNewFaceCrop with personId={}");
		try {
			// The URL is read from configuration on every call, so a changed srfrUrl applies to
			// the next registration.
			faceClient.registerNewFaceCrop(orchestratorConfiguration.getSrfrUrl(), null, faceCropTransientEntity);
		} catch (SRFRException e) {
			// Only the client's message goes into the new exception, as its single argument under
			// the FR_ERROR_RESPONSE code.
			throw new OrchestratorException(OrchestratorExceptionCodes.FR_ERROR_RESPONSE, new Object[]{e.getMessage()});
		}

	}

}
