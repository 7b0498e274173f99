/*
 * Contract for the media calls. One registers content metadata for a file and returns an int, one
 * uploads a single chunk described by flow-style fields, and one uploads a whole file. Each
 * reports its failures as OrchestratorException.
 */
package com.lorlevio.communicator.client.dam;

import com.lorlevio.communicator.exception.OrchestratorException;

import java.util.Map;

public interface IDAM {

	public int createContentMetadata(String fileName, Map<String, Object> metamap,
			int hostId, int subOrgId) throws OrchestratorException;

	public boolean uploadDuMedia(int flowChunkNumber, long flowChunkSize,
			long flowCurrentChunkSize, long flowTotalSize,
			String flowIdentifier, String flowFilename, int flowTotalChunks,
			String catalog, int mediaId, byte[] files)
			throws OrchestratorException;

	public boolean uploadFile(String fileIdentifier, String filename,
			String catalog, int mediaId, byte[] files)
			throws OrchestratorException;

}
