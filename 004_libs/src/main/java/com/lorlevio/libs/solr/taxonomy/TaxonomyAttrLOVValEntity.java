/*
 * Holds one allowed list-of-values entry, pairing an attribute name with a value string, as a JPA
 * mapped superclass whose fields become columns of each entity that extends it.
 */
package com.lorlevio.libs.solr.taxonomy;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class TaxonomyAttrLOVValEntity implements Serializable{
	

	private static final long serialVersionUID = 993870539493860278L;
	protected String attributeName;
	protected String lovVal;
	
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public String getLovVal() {
		return lovVal;
	}
	public void setLovVal(String lovVal) {
		this.lovVal = lovVal;
	}
	
}
