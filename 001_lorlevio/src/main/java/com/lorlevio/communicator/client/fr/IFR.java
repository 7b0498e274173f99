/*
 * Contract for registering one face crop, with failures reported as OrchestratorException.
 */
package com.lorlevio.communicator.client.fr;

import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;

public interface IFR {
	
	public void registerNewFaceCrop(FaceCropTransientEntity faceCropTransientEntity) throws OrchestratorException;

}
