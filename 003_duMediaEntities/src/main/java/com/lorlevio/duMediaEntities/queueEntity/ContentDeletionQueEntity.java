/*
 * Records the deletion status of one media and sub type pair in ContentDeletionQue, keyed by the
 * embedded ContentDeletionQueCK rather than by a sequence. The caller fills in the key before the
 * row is saved, and each pair can hold only one row.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name="ContentDeletionQue")
public class ContentDeletionQueEntity extends QueueEntity{
	
	private static final long serialVersionUID = -1859359094210060045L;
	
	@Id
	private ContentDeletionQueCK contentDeletionQueCK;
	
	@Enumerated(EnumType.STRING)
	private ProcessStatus deletionStatus;

	public ContentDeletionQueCK getContentDeletionQueCK() {
		return contentDeletionQueCK;
	}

	public void setContentDeletionQueCK(ContentDeletionQueCK contentDeletionQueCK) {
		this.contentDeletionQueCK = contentDeletionQueCK;
	}

	public ProcessStatus getDeletionStatus() {
		return deletionStatus;
	}

	public void setDeletionStatus(ProcessStatus deletionStatus) {
		this.deletionStatus = deletionStatus;
	}
	
	/**
	 * Prints the short class name with field names, the key shown through its own toString.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SHORT_PREFIX_STYLE);
	}

	
	

}
