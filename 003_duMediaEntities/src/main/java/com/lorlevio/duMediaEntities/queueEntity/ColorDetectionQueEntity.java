/*
 * Maps one row of ColorDetectionQue: a status for one media and sub type pair, whose composite key
 * is the embedded ColorDetectionQueCK. Because the key has no generator, the caller sets it before
 * persisting, and one media id and sub type pair can hold only one row.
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
@Table(name="ColorDetectionQue")
public class ColorDetectionQueEntity extends QueueEntity{
	
	private static final long serialVersionUID = -638474915446428997L;
	
	@Id
	private ColorDetectionQueCK colorDetectionQueCK;
	
	@Enumerated(EnumType.STRING)
	private ProcessStatus processStatus;

	public ColorDetectionQueCK getColorDetectionQueCK() {
		return colorDetectionQueCK;
	}

	public void setColorDetectionQueCK(ColorDetectionQueCK colorDetectionQueCK) {
		this.colorDetectionQueCK = colorDetectionQueCK;
	}

	public ProcessStatus getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(ProcessStatus processStatus) {
		this.processStatus = processStatus;
	}

	/**
	 * Prints the short class name with field names, the key shown through its own toString.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SHORT_PREFIX_STYLE);
	}

	
	
	
}
