/*
 * Forwards each IDAM call to the injected DuMediaClient, always passing the media server URL from
 * OrchestratorConfiguration and the device session id from DeviceBL. Both values are read again on
 * every call, so a changed URL or session applies to the next request. createContentMetadata
 * builds a ContentMetadata first, while the two upload methods pass their arguments straight
 * through. Every method catches any exception, logs it and rethrows an OrchestratorException with
 * code DUMEDIA_SERVER_ERROR. The three collaborators are field-injected by Spring, so an instance
 * made with new has null fields, and each call then ends in that wrapped error.
 */
package com.lorlevio.communicator.client.dam;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.communicator.exception.OrchestratorExceptionCodes;
import com.lorlevio.duMediaClient.DuMediaClient;
import com.lorlevio.duMediaEntities.entity.ContentMetadata;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DuMediaAdaptor implements IDAM {

	private static final Logger LOG = LoggerFactory
			.getLogger(DuMediaAdaptor.class);

	@Autowired
	private DuMediaClient duMediaClient;

	@Autowired
	private OrchestratorConfiguration orchestratorConfiguration;

	@Autowired
	private DeviceBL deviceBL;

	@Override
	public int createContentMetadata(String fileName, Map<String, Object> map,
			int hostId,int subOrgId) throws OrchestratorException {
		try {
			ContentMetadata contentMetadata = new ContentMetadata();
			// The one file name fills both the physical and the user-given name, so both start out
			// equal.
			contentMetadata.setPhysicalFileName(fileName);
			contentMetadata.setUserGivenName(fileName);
			contentMetadata.setBusinessMetadata(map);
			contentMetadata.setHostId(hostId);
			contentMetadata.setSubOrgId(subOrgId);
			// Logs the whole metadata object, business map included, at info level before the
			// remote call.
			LOG.info("{}", contentMetadata);
			// The int returned is whatever the client returns for the created metadata; this class
			// does not check or change it.
			return duMediaClient.createContentMetadata(
					orchestratorConfiguration.getDuMediaUrl(),
					deviceBL.getDeviceSessionId(), contentMetadata);
		} catch (Exception e) {
			LOG.error("", e);
			// Only the message of the cause is passed on, not the exception itself, so the stack
			// trace survives only in the log line above.
			throw new OrchestratorException(OrchestratorExceptionCodes.DUMEDIA_SERVER_ERROR,
					new Object[] { e.getMessage() });
		}
	}

	@Override
	public boolean uploadDuMedia(int flowChunkNumber, long flowChunkSize,
			long flowCurrentChunkSize, long flowTotalSize,
			String flowIdentifier, String flowFilename, int flowTotalChunks,
			String catalog, int mediaId, byte[] file)
			throws OrchestratorException {
		try {
			// The chunk fields go through unchanged and in the same order, so chunk numbering and
			// sizes are entirely the caller's to get right.
			return duMediaClient.uploadDuMedia(
					orchestratorConfiguration.getDuMediaUrl(),
					deviceBL.getDeviceSessionId(), flowChunkNumber,
					flowChunkSize, flowCurrentChunkSize, flowTotalSize,
					flowIdentifier, flowFilename, flowTotalChunks, catalog,
					mediaId, file);
		} catch (Exception e) {
			LOG.error("", e);
			throw new OrchestratorException(OrchestratorExceptionCodes.DUMEDIA_SERVER_ERROR,
					new Object[] { e.getMessage() });
		}
	}

	@Override
	public boolean uploadFile(String fileIdentifier, String filename,
			String catalog, int mediaId, byte[] file)
			throws OrchestratorException {
		try {
			// Unlike uploadDuMedia, there are no chunk fields here, and a fixed empty string fills
			// the argument after the file name.
			return duMediaClient.uploadFile(
					orchestratorConfiguration.getDuMediaUrl(),
					deviceBL.getDeviceSessionId(), fileIdentifier, filename, "",
					catalog, mediaId, file);
		} catch (Exception e) {
			LOG.error("", e);
			throw new OrchestratorException(OrchestratorExceptionCodes.DUMEDIA_SERVER_ERROR,
					new Object[] { e.getMessage() });
		}
	}

}
