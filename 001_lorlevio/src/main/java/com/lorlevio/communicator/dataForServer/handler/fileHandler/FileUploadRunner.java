/*
 * Callable that sends one chunk, described by a FileUploadEntity, through IDAM.uploadDuMedia on a
 * pool thread. Its Boolean is what the uploader's Future.get sees for that chunk.
 */
package com.lorlevio.communicator.dataForServer.handler.fileHandler;

import com.lorlevio.communicator.client.dam.IDAM;

import java.util.concurrent.Callable;

public class FileUploadRunner implements Callable<Boolean> {
	
	private FileUploadEntity fileUploadEntity;
	private IDAM duMediaPlugIn;
	
	/**
	 * Package-private, so instances come from this package, as
	 * FileUploadThreadPoolExecutor.submitFile builds them.
	 */
	FileUploadRunner(FileUploadEntity fileUploadEntity, IDAM duMediaPlugIn) {
		this.fileUploadEntity = fileUploadEntity;
		this.duMediaPlugIn = duMediaPlugIn;
	}
	
	@Override
	public Boolean call() throws Exception {
		try {
			return duMediaPlugIn.uploadDuMedia(fileUploadEntity.getFlowChunkNumber(),
					fileUploadEntity.getFlowChunkSize(),
					fileUploadEntity.getFlowCurrentChunkSize(),
					fileUploadEntity.getFlowTotalSize(),
					fileUploadEntity.getFlowIdentifier(),
					fileUploadEntity.getFlowFilename(),
					fileUploadEntity.getFlowTotalChunks(),
					fileUploadEntity.getCatalog(),
					fileUploadEntity.getMediaId(),
					fileUploadEntity.getChunk());
		} catch (Exception e) {
			// Any exception becomes false, so Future.get returns false instead of throwing
			// ExecutionException, and the uploader's false branch covers both cases.
			e.printStackTrace();
			return false;
		}
	}
}
