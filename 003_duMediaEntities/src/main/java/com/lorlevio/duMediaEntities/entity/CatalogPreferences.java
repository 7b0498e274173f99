/*
 * Entity holding one catalog's settings, persisted as a table row and mapped to Solr fields
 * through SolrJ @Field. Status and content destination are stored by enum name, and makerName and
 * hostName are @Transient, so they reach Solr and callers but never the table. getCatalogStatusStr
 * and setCatalogStatusStr carry the status as a plain string for Solr, since the enum field itself
 * has no @Field.
 */
package com.lorlevio.duMediaEntities.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.constants.CatalogStatus;
import com.lorlevio.duMediaEntities.constants.ContentDestination;
import com.lorlevio.libs.entity.SolrizedEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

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

@JsonRootName(value = "catalogPreferences")
@XStreamAlias(value = "catalogPreferences")
@Entity
@Table
@SequenceGenerator(name = "idSequence", sequenceName = "catalogId_seq", allocationSize = 1)
public class CatalogPreferences extends SolrizedEntity
{
	private static final long serialVersionUID = 1L;

	/**
	 * allocationSize 1 makes each insert take the next value from catalogId_seq with no block of
	 * ids cached ahead.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	@Field
	private int catalogId;
	@Field
	private String catalog;
	@Field
	private int hostId;
	@Field
	private int makerId;
	@Field
	private Date makerDate;

	/**
	 * Stored as the constant name, so renaming a CatalogStatus constant leaves saved rows
	 * unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private CatalogStatus catalogStatus;

	/**
	 * Also stored by name, and not mapped for Solr; null when never set.
	 */
	@Enumerated(EnumType.STRING)
	private ContentDestination contentDestination;
	
	private boolean recoveryMediaIdRequired;
	
	/**
	 * The database default of 90 applies only when an insert leaves this column out; the Java
	 * field itself starts at 0.
	 */
	@Column(columnDefinition = "integer default 90")
	private int purgeThresholdInDays;

	@Transient
	@Field
	private String makerName;
	@Transient
	@Field
	private String hostName;

	/**
	 * SHORT_PREFIX_STYLE prints the simple class name and each instance field as name=value, the
	 * transient makerName and hostName included.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}

	/**
	 * Returns null when no status is set, otherwise the constant name, such as Active.
	 */
	public String getCatalogStatusStr() {
		return (this.catalogStatus != null) ? this.catalogStatus.toString()
				: null;
	}

	@JsonIgnore
	@Field("catalogStatus")
	public void setCatalogStatusStr(String catalogStatus) {
		this.catalogStatus = CatalogStatus.valueOf(catalogStatus);
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public int getHostId() {
		return hostId;
	}

	public void setHostId(int hostId) {
		this.hostId = hostId;
	}

	public int getMakerId() {
		return makerId;
	}

	public void setMakerId(int makerId) {
		this.makerId = makerId;
	}

	public Date getMakerDate() {
		return makerDate;
	}

	public void setMakerDate(Date makerDate) {
		this.makerDate = makerDate;
	}

	public CatalogStatus getCatalogStatus() {
		return catalogStatus;
	}

	public void setCatalogStatus(CatalogStatus catalogStatus) {
		this.catalogStatus = catalogStatus;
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

	public ContentDestination getContentDestination()
	{
		return contentDestination;
	}

	public void setContentDestination(ContentDestination contentDestination)
	{
		this.contentDestination = contentDestination;
	}

	public boolean isRecoveryMediaIdRequired() {
		return recoveryMediaIdRequired;
	}

	public void setRecoveryMediaIdRequired(boolean recoveryMediaIdRequired) {
		this.recoveryMediaIdRequired = recoveryMediaIdRequired;
	}

	public int getPurgeThresholdInDays() {
		return purgeThresholdInDays;
	}

	/**
	 * No range check: zero or negative values are stored as given.
	 */
	public void setPurgeThresholdInDays(int purgeThresholdInDays) {
		this.purgeThresholdInDays = purgeThresholdInDays;
	}

	

}
