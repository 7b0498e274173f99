package com.lorlevio.libs.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@MappedSuperclass
public class QueueEntity implements Serializable {

	private static final long serialVersionUID = -8625036061047492656L;

	private Date queuedTime;

	/**
	 * Only rows with this set can be purged.
	 */
	private Date processedTime;

	/**
	 * The default applies only when Hibernate generates the schema.
	 */
	@Column(columnDefinition = "integer default 0")
	private int retries;

	/**
	 * Null means the item is eligible immediately.
	 */
	private Date nextRetryTime;

	/**
	 * @return the queuedTime
	 */
	public Date getQueuedTime() {
		return queuedTime;
	}

	/**
	 * @param queuedTime
	 *            the queuedTime to set
	 */
	public void setQueuedTime(Date queuedTime) {
		this.queuedTime = queuedTime;
	}

	/**
	 * @return the processedTime
	 */
	public Date getProcessedTime() {
		return processedTime;
	}

	/**
	 * @param processedTime
	 *            the processedTime to set
	 */
	public void setProcessedTime(Date processedTime) {
		this.processedTime = processedTime;
	}

	/**
	 * @return the retries
	 */
	public int getRetries() {
		return retries;
	}

	/**
	 * @param retries
	 *            the retries to set
	 */
	public void setRetries(int retries) {
		this.retries = retries;
	}

	/**
	 * @return the nextRetryTime
	 */
	public Date getNextRetryTime() {
		return nextRetryTime;
	}

	/**
	 * @param nextRetryTime
	 *            the nextRetryTime to set
	 */
	public void setNextRetryTime(Date nextRetryTime) {
		this.nextRetryTime = nextRetryTime;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
