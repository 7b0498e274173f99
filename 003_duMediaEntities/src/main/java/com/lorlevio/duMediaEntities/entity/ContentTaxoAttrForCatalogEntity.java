/*
 * JPA entity for a taxonomy attribute scoped to one catalog, adding a sequence-generated id and
 * the catalog id to the inherited attribute mapping. The unique key on catalogId and attributeName
 * allows each attribute name at most once per catalog. A second insert of the same pair is
 * rejected by the database.
 */
package com.lorlevio.duMediaEntities.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.solr.taxonomy.TaxonomyAttributeEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("contentTaxoAttrForCatalogEntity")
@XStreamAlias("contentTaxoAttrForCatalogEntity")	
@Table(name="ContentTaxoAttrForCatalog",
uniqueConstraints=@UniqueConstraint(name="ContentTaxoAttrForCatalog_unique_key", columnNames={"catalogId", "attributeName"}))
@Entity
@SequenceGenerator(name="idSequence", sequenceName="contentTaxoAttrForCatId_seq", allocationSize=1)
public class ContentTaxoAttrForCatalogEntity extends TaxonomyAttributeEntity {

	private static final long serialVersionUID = -1895686859936366952L;
	
	// With allocationSize=1, each new row fetches its own value from contentTaxoAttrForCatId_seq,
	// so ids follow the sequence one by one with no preallocated blocks.
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	@Id	
	private int contentTaxoAttrForCatalogId;
	
	private int catalogId;
		
	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
		
	public int getContentTaxoAttrForCatalogId() {
		return contentTaxoAttrForCatalogId;
	}

	public void setContentTaxoAttrForCatalogId(int contentTaxoAttrForCatalogId) {
		this.contentTaxoAttrForCatalogId = contentTaxoAttrForCatalogId;
	}
	
	@Override
	public String toString()
	{
		// Reflection lists this class's fields and then inherited ones, skipping static fields and
		// those with Java's transient modifier. The result looks like
		// ContentTaxoAttrForCatalogEntity[contentTaxoAttrForCatalogId=5,catalogId=2,...].
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
