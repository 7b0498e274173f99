package com.lorlevio.libs.transEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of every server call: the status, the error text on ERROR, and whichever of entityId,
 * entity or entities the call returns. Each server's reply class only renames the root.
 */
@JsonRootName(value = "duResponseEntity")
@XStreamAlias("duResponseEntity")
public class DuResponseEntity<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private DuResponseStatus status;

	private String errorText;

	private Object entityId;

	private T entity;

	private List<T> entities;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public DuResponseStatus getStatus() {
		return status;
	}

	public void setStatus(DuResponseStatus status) {
		this.status = status;
	}

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public Object getEntityId() {
		return entityId;
	}

	public void setEntityId(Object entityId) {
		this.entityId = entityId;
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	public List<T> getEntities() {
		return entities;
	}

	public void setEntities(List<T> entities) {
		this.entities = entities;
	}
}
