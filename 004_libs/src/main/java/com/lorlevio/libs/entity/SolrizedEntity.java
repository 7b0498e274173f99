/*
 * A mapped superclass that gives each extending entity a solrindexstatus column holding a
 * ProcessStatus.
 */
package com.lorlevio.libs.entity;

import com.lorlevio.libs.constants.ProcessStatus;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class SolrizedEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as the constant's name, so reordering ProcessStatus constants is harmless, but
	 * renaming one leaves rows already written unreadable.
	 */
	@Basic
	@Column(name = "solrindexstatus")
	@Enumerated(EnumType.STRING)
	protected ProcessStatus solrIndexStatus;

	/**
	 * @return the solrIndexStatus
	 */
	public ProcessStatus getSolrIndexStatus() {
		return solrIndexStatus;
	}

	/**
	 * @param solrIndexStatus
	 *            the solrIndexStatus to set
	 */
	public void setSolrIndexStatus(ProcessStatus solrIndexStatus) {
		this.solrIndexStatus = solrIndexStatus;
	}
}
