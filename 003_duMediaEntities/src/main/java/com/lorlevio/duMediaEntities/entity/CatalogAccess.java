/*
 * JPA entity for the CatalogAccess table, keyed by a CatalogAccessCK object and carrying host and
 * sub-org ids; Jackson and XStream both name its root element catalogAccess.
 */
package com.lorlevio.duMediaEntities.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity @Table(name="CatalogAccess") @JsonRootName(value = "catalogAccess")
@XStreamAlias(value="catalogAccess")
public class CatalogAccess implements Serializable {
	private static final long serialVersionUID = 4638516147801109483L;
	
	@Id
	private CatalogAccessCK catalogAccessCK;
	private int hostId;
	private int subOrgId;
	
	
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
	
	public CatalogAccessCK getCatalogAccessCK() {
		return catalogAccessCK;
	}
	public void setCatalogAccessCK(CatalogAccessCK catalogAccessCK) {
		this.catalogAccessCK = catalogAccessCK;
	}
	
	@Override
	public String toString() {
		// SIMPLE_STYLE prints bare values separated by commas, with no class or field names.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SIMPLE_STYLE);
	}
	
}
