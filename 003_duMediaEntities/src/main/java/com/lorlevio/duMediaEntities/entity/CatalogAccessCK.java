/*
 * Embeddable composite key of a catalog id and a user id, read and written through plain getters
 * and setters. Both ints start at 0 until they are set.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Composite key of CatalogAccess: catalogId and userId.
 * JPA requires key classes to be Serializable.
 */
@Embeddable
public class CatalogAccessCK implements Serializable {

	private static final long serialVersionUID = 1L;

	private int catalogId;

	private int userId;

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// SIMPLE_STYLE prints only the values in field order, for example "3,7" for catalogId 3
		// and userId 7.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
