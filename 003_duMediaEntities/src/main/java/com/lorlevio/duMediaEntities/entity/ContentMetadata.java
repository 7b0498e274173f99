/*
 * Entity holding a media item's metadata, persisted as a table row and mapped to Solr fields
 * through SolrJ @Field. Business metadata and taxonomy attributes each exist twice, as a
 * @Transient map and as a persisted JSON string: the map setters write the JSON, and the map
 * getters reparse the JSON whenever it is non-blank, replacing the cached map. Media type and
 * subtype are stored by enum name, and thumbnailUrls and sourceUrl are @Transient, reaching Solr
 * but never the table.
 */
package com.lorlevio.duMediaEntities.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.constants.MediaType;
import com.lorlevio.libs.entity.SolrizedEntity;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.solr.client.solrj.beans.Field;

/**
 * Holds all the metadata information for media. 
 */

@JsonRootName(value = "contentMetadata")
@XStreamAlias(value = "contentMetadata")
@Entity
@Table
@SequenceGenerator(name = "idSequence", sequenceName = "mediaid_seq", allocationSize = 1)
public class ContentMetadata extends SolrizedEntity
{
	private static final long serialVersionUID = 1L;

	/**
	 * allocationSize 1: each insert takes the next mediaid_seq value, none cached ahead.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "idSequence")
	@Field
	protected int mediaId;

	@Field
	protected String physicalFileName;
	@Field
	protected String userGivenName;
	@Field
	protected String displayName;

	@Field
	protected int makerId;
	
	@Field
	protected int hostId;
	@Field
	protected int subOrgId;

	@Column(columnDefinition = "varchar(4000)")
	@JsonIgnore
	protected String businessMetadataJSON;

	@Field
	protected String fileFormat;

	/**
	 * Stored by constant name, as is mediaSubType below, so renaming a MediaType or MediaSubType
	 * constant leaves saved rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	protected MediaType mediaType;
	
	@Enumerated(EnumType.STRING)
	protected MediaSubType mediaSubType;

	@Field
	protected Date mediaIngestionDate;
	
	@Field
	protected String searchTags;

	@Field
	protected String language;
	
	@Field
	protected String relativeDirPath;
	
	/**
	 * Persisted but not mapped for Solr, like mediaLocked and expiryDate; defaults to false.
	 */
	private boolean proxyCreationRequired;
	
	private boolean mediaLocked;
	
	private Date expiryDate;

	@Field
	@Transient
	protected List<String> thumbnailUrls;

	@Field
	@Transient
	private String sourceUrl;
	
	/**
	 * Cache of the parsed businessMetadataJSON, overwritten by getBusinessMetadata whenever that
	 * JSON is non-blank.
	 */
	@Transient
	private Map<String, Object> businessMetadata;
	
	@Transient
	private Map<String, String> taxAttrMapForUI;
	
	private String taxAttrJsonForDB;
	

	public boolean isMediaLocked() {
		return mediaLocked;
	}

	public void setMediaLocked(boolean mediaLocked) {
		this.mediaLocked = mediaLocked;
	}

	public boolean isProxyCreationRequired() {
		return proxyCreationRequired;
	}

	public void setProxyCreationRequired(boolean proxyCreationRequired) {
		this.proxyCreationRequired = proxyCreationRequired;
	}
	
	public String getTaxAttrJsonForDB() {
		return taxAttrJsonForDB;
	}

	public void setTaxAttrJsonForDB(String taxAttrJsonForDB) {
		this.taxAttrJsonForDB = taxAttrJsonForDB;
	}

	public Map<String, String> getTaxAttrMapForUI() {
		// Blank or null JSON returns the last map set; a parse failure prints the stack trace and
		// returns the previous map, possibly null. The raw Map.class target leaves value types
		// unchecked.
		if(taxAttrJsonForDB!=null && taxAttrJsonForDB.trim().length()>0)
		{
			try
			{
				taxAttrMapForUI = JsonConverter.fromJsonNoRootValue(taxAttrJsonForDB, Map.class);
			} catch (LibraryException e)
			{
				e.printStackTrace();
			}
		}
		return taxAttrMapForUI;
	}

	public void setTaxAttrMapForUI(Map<String, String> map) {
		// Only a non-empty map rewrites the JSON; setting null or an empty map keeps the old
		// taxAttrJsonForDB, so the next getTaxAttrMapForUI call reparses and returns the old
		// attributes.
		if(map!=null && !map.isEmpty())
		{
			this.taxAttrJsonForDB = JsonConverter.toJsonQuietlyNoRootValue(map);
		}
		this.taxAttrMapForUI = map;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getFileFormat()
	{
		return fileFormat;
	}

	public void setFileFormat(String fileFormat)
	{
		this.fileFormat = fileFormat;
	}

	public int getMediaId()
	{
		return mediaId;
	}

	public void setMediaId(int mediaId)
	{
		this.mediaId = mediaId;
	}

	public int getMakerId()
	{
		return makerId;
	}

	public void setMakerId(int makerId)
	{
		this.makerId = makerId;
	}
	
	public Date getMediaIngestionDate()
	{
		return mediaIngestionDate;
	}

	public void setMediaIngestionDate(Date mediaIngestionDate)
	{
		this.mediaIngestionDate = mediaIngestionDate;
	}

	public String getRelativeDirPath() {
		return relativeDirPath;
	}

	public void setRelativeDirPath(String relativeDirPath) {
		this.relativeDirPath = relativeDirPath;
	}

	public String getSearchTags()
	{
		return searchTags;
	}

	public void setSearchTags(String searchTags)
	{
		this.searchTags = searchTags;
	}

	public String getSourceUrl()
	{
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl)
	{
		this.sourceUrl = sourceUrl;
	}

	public List<String> getThumbnailUrls()
	{
		return thumbnailUrls;
	}

	public void setThumbnailUrls(List<String> thumbnailUrls)
	{
		this.thumbnailUrls = thumbnailUrls;
	}

	public MediaType getMediaType()
	{
		return mediaType;
	}

	public void setMediaType(MediaType mediaType)
	{
		this.mediaType = mediaType;
	}

	public MediaSubType getMediaSubType()
	{
		return mediaSubType;
	}

	public void setMediaSubType(MediaSubType mediaSubType)
	{
		this.mediaSubType = mediaSubType;
	}

	public String getPhysicalFileName()
	{
		return physicalFileName;
	}

	public void setPhysicalFileName(String physicalFileName)
	{
		this.physicalFileName = physicalFileName;
	}

	public String getUserGivenName()
	{
		return userGivenName;
	}

	public void setUserGivenName(String userGivenName)
	{
		this.userGivenName = userGivenName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public int getHostId()
	{
		return hostId;
	}

	public void setHostId(int hostId)
	{
		this.hostId = hostId;
	}

	public int getSubOrgId()
	{
		return subOrgId;
	}

	public void setSubOrgId(int subOrgId)
	{
		this.subOrgId = subOrgId;
	}

	public Map<String, Object> getBusinessMetadata()
	{
		if (businessMetadataJSON != null
				&& businessMetadataJSON.trim().length() > 0)
		{
			try
			{
				// new HashMap<String, Object>().getClass() is just HashMap.class, so the parsed
				// result is requested as a HashMap.
				businessMetadata = JsonConverter.fromJsonNoRootValue(
						businessMetadataJSON, new HashMap<String, Object>()
								.getClass());
			} catch (LibraryException e)
			{
				e.printStackTrace();
			}
		}
		return businessMetadata;
	}

	@Field(value = "*BM")
	public void setBusinessMetadata(Map<String, Object> businessMetadata)
	{
		if (businessMetadata != null)
			this.businessMetadataJSON = JsonConverter
					.toJsonQuietlyNoRootValue(businessMetadata);
		this.businessMetadata = businessMetadata;
	}

	public String getBusinessMetadataJSON()
	{
		return businessMetadataJSON;
	}

	/**
	 * Does not touch the cached map: a non-blank string is reparsed on the next
	 * getBusinessMetadata call, while null or blank leaves the old map returned.
	 */
	public void setBusinessMetadataJSON(String businessMetadataJSON)
	{
		this.businessMetadataJSON = businessMetadataJSON;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Override
	public String toString() {
		// reflectionToString reads fields directly, so the maps show their cached values and no
		// JSON is reparsed.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}

	
}
