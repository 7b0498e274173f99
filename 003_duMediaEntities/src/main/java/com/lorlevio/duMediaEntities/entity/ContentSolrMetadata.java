/*
 * Maps a content record onto a Solr document through SolrJ's @Field binding, adding list, name and
 * media-file fields to what ContentMetadata holds. The inherited mediaType and mediaSubType enums
 * are converted to and from their names. The Solr binder fills the plain fields directly, but it
 * reaches the two enums only through the string setters tied to the Solr fields mediaType and
 * mediaSubType. A document whose value there is not an exact constant name therefore fails to
 * bind. Every other member is a plain getter or setter, with primitives left at 0 until set.
 */
package com.lorlevio.duMediaEntities.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.constants.MediaType;

import java.util.List;

import org.apache.solr.client.solrj.beans.Field;

/**
 * ContentSolrMetadata class is Proxy file of type ContentMetadata considering some instance variables to be of type 
 * which are not supported by Apache Solr
 */


public class ContentSolrMetadata extends ContentMetadata{
	
	private static final long serialVersionUID = -9035570199250024671L;
	@Field
	private List<String> targetUsers;
	
	@Field
	private List<String> catalogs;
	
	@Field
	private List<String> taxAttrListForSolr;
	
	@Field
	private String makerName; 
	
	@Field
	private String hostName;
	
	@Field
	private String subOrgName;
			
	@Field
	private String mediaQuality;
	
	//Media File Metadata
	@Field
	private long fileSize; 
	
	@Field
	private String checksum; 
	
	@Field
	private String audioCodecName;
		
	@Field
	private int audioBitRate;
	
	@Field
	private int audioChannels;
	
	@Field
	private int audioSamplingRate;
	
	@Field
	private String audioLanguage;
	
	/**
	 * Audio and video keep separate durations, so a file can record a different length for each
	 * stream.
	 */
	@Field
	private double audioDuration;
	
	@Field
	private String videoCodecName;
	
	@Field
	private int frameRate;
	
	@Field
	private int videoBitRate;
		
	@Field
	private String videoLanguage;
	
	@Field
	private double videoDuration;
		
	@Field
	private int width;
	
	@Field
	private int height;
	
	/**
	 * Stored as a number beside the text aspectRatio. Nothing here derives either one from width
	 * and height, so whoever sets them must keep the three consistent.
	 */
	@Field
	private double widthByHeight; 
	
	@Field
	private String aspectRatio;
	
	//Image Color Metadata Information
	@Field
	private List<String> color;
	
	@Field
	private int numberOfPages;
	
	@Field
	private int numberOfSlides;
	
	@Field
	private int numberOfSheets;
	
	@Field
	private String masterFileNameForZIP;
	
	@Field
	private List<String> proxyUrls; 
	
	public List<String> getProxyUrls() {
		return proxyUrls;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this object and
	 * into anything indexed from it; the other list setters behave the same way.
	 */
	public void setProxyUrls(List<String> proxyUrls) {
		this.proxyUrls = proxyUrls;
	}

	/**
	 * Turns the inherited enum into text and returns null when no type is set, so an unset type
	 * does not throw here.
	 */
	public String getMediaTypeStr() {
		
		return mediaType != null? mediaType.toString(): null;
	}
	
	@Field(value="mediaType")
	@JsonIgnore
	public void setMediaTypeStr(String mediaType) {
		// valueOf needs an exact constant name. A misspelled or differently cased value throws
		// IllegalArgumentException, and a null value throws NullPointerException, so a document
		// that lacks mediaType or mangles it stops binding.
		this.mediaType = MediaType.valueOf(mediaType);
	}
	
	/**
	 * Same null-safe conversion as getMediaTypeStr, applied to the sub type.
	 */
	public String getMediaSubTypeStr(){
		
		return mediaSubType != null? mediaSubType.toString():null;
		
	}
	
	@Field(value="mediaSubType")
	@JsonIgnore
	public void setMediaSubTypeStr(String mediaSubType) {
		// Same exact-name rule as setMediaTypeStr: an unknown name or a null mediaSubType field in
		// the document throws.
		this.mediaSubType = MediaSubType.valueOf(mediaSubType);
	}

	public List<String> getTaxAttrListForSolr() {
		return taxAttrListForSolr;
	}

	public void setTaxAttrListForSolr(List<String> taxAttrListForSolr) {
		this.taxAttrListForSolr = taxAttrListForSolr;
	}

	public List<String> getTargetUsers() {
		return targetUsers;
	}

	public void setTargetUsers(List<String> targetUsers) {
		this.targetUsers = targetUsers;
	}
	
	public List<String> getCatalogs() {
		return catalogs;
	}

	public void setCatalogs(List<String> catalogs) {
		this.catalogs = catalogs;
	}

	public List<String> getColor() {
		return color;
	}

	public void setColor(List<String> color) {
		this.color = color;
	}

	public String getMakerName() {
		return makerName;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getSubOrgName() {
		return subOrgName;
	}

	public void setSubOrgName(String subOrgName) {
		this.subOrgName = subOrgName;
	}
	
	public String getMediaQuality() {
		return mediaQuality;
	}
	
	
	public void setMediaQuality(String mediaQuality) {
		this.mediaQuality = mediaQuality;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getVideoCodecName() {
		return videoCodecName;
	}

	public void setVideoCodecName(String videoCodecName) {
		this.videoCodecName = videoCodecName;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public int getVideoBitRate() {
		return videoBitRate;
	}

	public void setVideoBitRate(int videoBitRate) {
		this.videoBitRate = videoBitRate;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public double getWidthByHeight() {
		return widthByHeight;
	}

	public void setWidthByHeight(double widthByHeight) {
		this.widthByHeight = widthByHeight;
	}
	
	public String getAudioCodecName() {
		return audioCodecName;
	}

	public void setAudioCodecName(String audioCodecName) {
		this.audioCodecName = audioCodecName;
	}

	public int getNumberOfPages() {
		return numberOfPages;
	}

	public void setNumberOfPages(int numberOfPages) {
		this.numberOfPages = numberOfPages;
	}

	public int getNumberOfSlides() {
		return numberOfSlides;
	}

	public void setNumberOfSlides(int numberOfSlides) {
		this.numberOfSlides = numberOfSlides;
	}

	public int getNumberOfSheets() {
		return numberOfSheets;
	}

	public void setNumberOfSheets(int numberOfSheets) {
		this.numberOfSheets = numberOfSheets;
	}
		
	public String getMasterFileNameForZIP() {
		return masterFileNameForZIP;
	}

	public void setMasterFileNameForZIP(String masterFileNameForZIP) {
		this.masterFileNameForZIP = masterFileNameForZIP;
	}

	public int getAudioBitRate() {
		return audioBitRate;
	}

	public void setAudioBitRate(int audioBitRate) {
		this.audioBitRate = audioBitRate;
	}

	public int getAudioChannels() {
		return audioChannels;
	}

	public void setAudioChannels(int audioChannels) {
		this.audioChannels = audioChannels;
	}

	public int getAudioSamplingRate() {
		return audioSamplingRate;
	}

	public void setAudioSamplingRate(int audioSamplingRate) {
		this.audioSamplingRate = audioSamplingRate;
	}

	public String getAudioLanguage() {
		return audioLanguage;
	}

	public void setAudioLanguage(String audioLanguage) {
		this.audioLanguage = audioLanguage;
	}

	public double getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(double audioDuration) {
		this.audioDuration = audioDuration;
	}

	public String getVideoLanguage() {
		return videoLanguage;
	}

	public void setVideoLanguage(String videoLanguage) {
		this.videoLanguage = videoLanguage;
	}

	public double getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(double videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}
	
}
