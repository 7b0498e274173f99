/*
 * JPA entity for table MediaForCatalog whose identity is the embedded MediaForCatalogCK key, with
 * the maker's id and date stored alongside. Rows are distinguished only by that key, so saving a
 * new entity with an existing key collides with the row already there.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name = "MediaForCatalog")
public class MediaForCatalogEntity implements Serializable{

	private static final long serialVersionUID = -1270901171292975043L;

	@Id
	private MediaForCatalogCK mediaForCatalogCK;

	private Date makerDate;

	private int makerId;

	public MediaForCatalogCK getMediaForCatalogCK() {
		return mediaForCatalogCK;
	}

	public void setMediaForCatalogCK(MediaForCatalogCK mediaForCatalogCK) {
		this.mediaForCatalogCK = mediaForCatalogCK;
	}

	public Date getMakerDate() {
		return makerDate;
	}

	public void setMakerDate(Date makerDate) {
		this.makerDate = makerDate;
	}

	public int getMakerId() {
		return makerId;
	}

	public void setMakerId(int makerId) {
		this.makerId = makerId;
	}

	@Override
	public String toString()
	{
		// The key is printed through its own toString, followed by the maker date and id, values
		// only and comma-separated.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
