/*
 * Maps one row of the TLVGroup table through JPA and, through the SolrJ @Field annotations, binds
 * the same fields into a search document; it builds on SolrizedEntity. The getters and setters
 * only copy values, with no checks.
 */
package com.lorlevio.duMediaEntities.tlv;

import com.lorlevio.libs.entity.SolrizedEntity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.solr.client.solrj.beans.Field;

/**
 * @DB_Table TLVGroup
 * @DB_PK tlvGroupId
 */

@Entity
@Table( name = "TLVGroup" )
@SequenceGenerator( name = "idSequence", sequenceName = "tlvGroupId_seq" )
public class TLVGroupEntity extends SolrizedEntity {

	private static final long serialVersionUID = -2200031625024713326L;

	@Field
	@Id
	@GeneratedValue( generator = "idSequence", strategy = GenerationType.SEQUENCE )
	private int tlvGroupId;

	@Field
	private String tlvGroupName;

	@Field
	private int hostId;

	@Field
	private int subOrgId;

	@Field
	private int makerId;

	@Field
	private Date makerDate;

	@Transient
	@Field
	private String makerName;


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
	public int getTlvGroupId() {
		return tlvGroupId;
	}
	public void setTlvGroupId(int tlvGroupId) {
		this.tlvGroupId = tlvGroupId;
	}
	public String getTlvGroupName() {
		return tlvGroupName;
	}
	public void setTlvGroupName(String tlvGroupName) {
		this.tlvGroupName = tlvGroupName;
	}
}
