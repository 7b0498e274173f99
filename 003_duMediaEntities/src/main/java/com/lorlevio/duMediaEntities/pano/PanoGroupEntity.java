/*
 * Defines a pano group row in the PanoGroup table that can also be indexed in Solr through @Field
 * annotations. The enum mediaType is stored in the database by name. It maps to the Solr field
 * mediaType through the mediaTypeStr string accessors. makerName is indexed but is never a
 * database column.
 */
package com.lorlevio.duMediaEntities.pano;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lorlevio.duMediaEntities.constants.MediaType;
import com.lorlevio.libs.entity.SolrizedEntity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.solr.client.solrj.beans.Field;

@Entity
@Table(name = "PanoGroup")
@SequenceGenerator(name = "idSequence", sequenceName = "panoGroupId_seq")
public class PanoGroupEntity extends SolrizedEntity {

	private static final long serialVersionUID = 3246671868796035394L;

	/**
	 * Taken from panoGroupId_seq on insert and also indexed in Solr.
	 */
	@Field
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private int panoGroupId;

	@Field
	private String panoGroupName;

	/**
	 * Stored by constant name, and not annotated for Solr on the field itself.
	 */
	@Enumerated(EnumType.STRING)
	private MediaType mediaType;

	@Field
	private int hostId;
	@Field
	private int subOrgId;

	@Field
	private int makerId;
	@Field
	private Date makerDate;

	/**
	 * Indexed in Solr but not a database column, so it holds a value only when set on this
	 * instance.
	 */
	@Transient
	@Field
	private String makerName;

	/**
	 * Returns null when no media type is set, and otherwise the toString() of the constant.
	 */
	public String getMediaTypeStr() {
		return mediaType != null ? mediaType.toString() : null;
	}

	@JsonIgnore
	@Field("mediaType")
	public void setMediaTypeStr(String mediaTypeStr) {
		this.mediaType = MediaType.valueOf(mediaTypeStr);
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

	public String getMakerName() {
		return makerName;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public int getHostId() {
		return hostId;
	}

	public void setHostId(int hostId) {
		this.hostId = hostId;
	}

	public int getSubOrgId() {
		return subOrgId;
	}

	public void setSubOrgId(int subOrgId) {
		this.subOrgId = subOrgId;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public int getPanoGroupId() {
		return panoGroupId;
	}

	public void setPanoGroupId(int panoGroupId) {
		this.panoGroupId = panoGroupId;
	}

	public String getPanoGroupName() {
		return panoGroupName;
	}

	public void setPanoGroupName(String panoGroupName) {
		this.panoGroupName = panoGroupName;
	}

}
