/*
 * JPA entity for one list value of a catalog-scoped taxonomy attribute, adding a sequence id and
 * the catalog id to the inherited value mapping. The unique key over catalogId, attributeName and
 * lovVal lets a value appear once per attribute within a catalog. The same value may still repeat
 * under other attributes or other catalogs.
 */
package com.lorlevio.duMediaEntities.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.solr.taxonomy.TaxonomyAttrLOVValEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Table(name="ContentTaxoAttrForCatLOVVal",
uniqueConstraints=@UniqueConstraint(name="ContentTaxoAttrForCatalogLOVVal_unique_key", columnNames={"catalogId", "attributeName", "lovVal"}))
@Entity
@JsonRootName(value="contentTaxoAttrForCatalogLOVValEntity")
@XStreamAlias("contentTaxoAttrForCatalogLOVValEntity")
@SequenceGenerator(name = "idSequence", sequenceName = "contentTaxoAttrForCatLOVId_seq", allocationSize=1)
public class ContentTaxoAttrForCatalogLOVValEntity extends TaxonomyAttrLOVValEntity {

	private static final long serialVersionUID = 6215868354315496014L;
	
	// The column name is shorter than the field name, so SQL must use
	// contentTaxoAttrForCatLOVValId while JPQL uses the field name. allocationSize=1 makes each
	// insert take exactly one sequence value.
	@Id
	@GeneratedValue(generator="idSequence",strategy = GenerationType.SEQUENCE)
	@Column(name="contentTaxoAttrForCatLOVValId")
	private int contentTaxoAttrForCatalogLOVValId;
	
		
	// Has no @Column, so it maps to a column named catalogId, the name the unique key refers to.
	private int catalogId;
	
	
	public int getContentTaxoAttrForCatalogLOVValId() {
		return contentTaxoAttrForCatalogLOVValId;
	}

	public void setContentTaxoAttrForCatalogLOVValId(
			int contentTaxoAttrForCatalogLOVValId) {
		this.contentTaxoAttrForCatalogLOVValId = contentTaxoAttrForCatalogLOVValId;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
		
}
