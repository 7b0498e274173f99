/*
 * Holds the fields of one chunked upload step: the chunk's number out of flowTotalChunks, its
 * nominal and actual sizes, the whole file's size, identifier and name, plus a catalog name, a
 * media id and the raw chunk bytes. It is a plain holder with no checks, so whatever fills it must
 * keep the numbers consistent with one another.
 */
package com.lorlevio.communicator.dataForServer.handler.fileHandler;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * One chunk of a file to upload to the DAM server, with the flow* values of its request.
 */
public class FileUploadEntity {

	private int flowChunkNumber;
	/**
	 * flowChunkSize and flowCurrentChunkSize are kept apart because the size of this chunk need
	 * not equal the nominal one.
	 */
	private long flowChunkSize;
	private long flowCurrentChunkSize;
	private long flowTotalSize;
	private String flowIdentifier;
	private String flowFilename;
	private int flowTotalChunks;
	private String catalog;
	private int mediaId;
	/**
	 * The setter and getter store and return the same array reference, so a caller that changes
	 * the array afterwards also changes this entity's chunk.
	 */
	private byte[] chunk;

	/**
	 * The chunk bytes are left out.
	 */
	@Override
	public String toString() {
		// The string is built field by field rather than by reflection, so the byte array never
		// reaches a log line however large it is.
		return new ToStringBuilder(this)
				.append("flowChunkNumber", flowChunkNumber)
				.append("flowChunkSize", flowChunkSize)
				.append("flowCurrentChunkSize", flowCurrentChunkSize)
				.append("flowTotalSize", flowTotalSize)
				.append("flowIdentifier", flowIdentifier)
				.append("flowFilename", flowFilename)
				.append("flowTotalChunks", flowTotalChunks)
				.append("catalog", catalog)
				.append("mediaId", mediaId)
				.toString();
	}

	public int getFlowChunkNumber() {
		return flowChunkNumber;
	}

	public void setFlowChunkNumber(int flowChunkNumber) {
		this.flowChunkNumber = flowChunkNumber;
	}

	public long getFlowChunkSize() {
		return flowChunkSize;
	}

	public void setFlowChunkSize(long flowChunkSize) {
		this.flowChunkSize = flowChunkSize;
	}

	public long getFlowCurrentChunkSize() {
		return flowCurrentChunkSize;
	}

	public void setFlowCurrentChunkSize(long flowCurrentChunkSize) {
		this.flowCurrentChunkSize = flowCurrentChunkSize;
	}

	public long getFlowTotalSize() {
		return flowTotalSize;
	}

	public void setFlowTotalSize(long flowTotalSize) {
		this.flowTotalSize = flowTotalSize;
	}

	public String getFlowIdentifier() {
		return flowIdentifier;
	}

	public void setFlowIdentifier(String flowIdentifier) {
		this.flowIdentifier = flowIdentifier;
	}

	public String getFlowFilename() {
		return flowFilename;
	}

	public void setFlowFilename(String flowFilename) {
		this.flowFilename = flowFilename;
	}

	public int getFlowTotalChunks() {
		return flowTotalChunks;
	}

	public void setFlowTotalChunks(int flowTotalChunks) {
		this.flowTotalChunks = flowTotalChunks;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public byte[] getChunk() {
		return chunk;
	}

	public void setChunk(byte[] chunk) {
		this.chunk = chunk;
	}
}
