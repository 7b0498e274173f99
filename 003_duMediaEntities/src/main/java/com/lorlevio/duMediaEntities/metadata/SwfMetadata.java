/*
 * Adds no fields to MediaTypeMetadata, yet is its own JPA entity and table, named swfMetadata for
 * Jackson and XStream.
 */
package com.lorlevio.duMediaEntities.metadata;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
@JsonRootName(value = "swfMetadata")
@XStreamAlias(value = "swfMetadata")
public class SwfMetadata extends MediaTypeMetadata {
	
	private static final long serialVersionUID = -5770418458614536202L;

}
