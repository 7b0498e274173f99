/*
 * Wraps a list of CatalogAccess entries in one object. Jackson, when root wrapping is on, and
 * XStream can then write it under the single root name catalogAccessListTransEntity.
 */
package com.lorlevio.duMediaEntities.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.entity.CatalogAccess;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Entity to hold a list of Catalog Access entries
 * 
 */

@JsonRootName( "catalogAccessListTransEntity" )
@XStreamAlias( "catalogAccessListTransEntity" )
public class CatalogAccessListTransEntity implements Serializable {

	private static final long serialVersionUID = 7401574861274193299L;

	/**
	 * The setter stores the caller's list reference and the getter hands back that same list, so
	 * changes on either side are shared. It is null until set.
	 */
	private List<CatalogAccess> catalogAccessList;

	/**
	 * @return the catalogAccessList
	 */
	public List<CatalogAccess> getCatalogAccessList( ) {
		return catalogAccessList;
	}

	/**
	 * @param catalogAccessList
	 *            the catalogAccessList to set
	 */
	public void setCatalogAccessList( List<CatalogAccess> catalogAccessList ) {
		this.catalogAccessList = catalogAccessList;
	}
	
	
	@Override
	public String toString( ) {
		// Reflection in simple style prints the values without field names and leaves out the
		// static serialVersionUID, so the output is mainly the list's own toString.
		return ToStringBuilder.reflectionToString( this, ToStringStyle.SIMPLE_STYLE );
	}
}
