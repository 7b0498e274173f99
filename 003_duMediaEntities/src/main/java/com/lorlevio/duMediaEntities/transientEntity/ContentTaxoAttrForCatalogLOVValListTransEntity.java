/*
 * Wraps a list of ContentTaxoAttrForCatalogLOVValEntity values in one object. Jackson, when root
 * wrapping is on, and XStream then write it under the root name
 * contentTaxoAttrForCatalogLOVValListTransEntity. It has no toString of its own, so printing it
 * shows only the class name and hash.
 */
package com.lorlevio.duMediaEntities.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.entity.ContentTaxoAttrForCatalogLOVValEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * Entity to hold List of Cat LOV Values
 * 
 */

@JsonRootName( "contentTaxoAttrForCatalogLOVValListTransEntity" )
@XStreamAlias( "contentTaxoAttrForCatalogLOVValListTransEntity" )
public class ContentTaxoAttrForCatalogLOVValListTransEntity implements Serializable {

	private static final long serialVersionUID = -4924708559067438832L;

	/**
	 * The list is kept by reference and starts as null. An empty list is stored as given.
	 */
	private List<ContentTaxoAttrForCatalogLOVValEntity> contentTaxoAttrForCatalogLOVValEntityList;

	/**
	 * @return the contentTaxoAttrForCatalogLOVValEntityList
	 */
	public List<ContentTaxoAttrForCatalogLOVValEntity> getContentTaxoAttrForCatalogLOVValEntityList( ) {
		return contentTaxoAttrForCatalogLOVValEntityList;
	}

	/**
	 * @param contentTaxoAttrForCatalogLOVValEntityList
	 *            the contentTaxoAttrForCatalogLOVValEntityList to set
	 */
	public void setContentTaxoAttrForCatalogLOVValEntityList(
			List<ContentTaxoAttrForCatalogLOVValEntity> contentTaxoAttrForCatalogLOVValEntityList ) {
		// This stores the caller's list itself, with no copy or null check, so later edits to that
		// list show through the getter.
		this.contentTaxoAttrForCatalogLOVValEntityList = contentTaxoAttrForCatalogLOVValEntityList;
	}

	
}
