/*
 * Names a cdn server reply cdnServerResponse as its root for both Jackson JSON and XStream XML,
 * and adds no fields to DuResponseEntity.
 */
package com.lorlevio.communicator.client.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName(value = "cdnServerResponse")
@XStreamAlias(value = "cdnServerResponse")
/**
 * Contains the response object from cdn server.
 * 
 *
 */
public class CDNServerResponse extends DuResponseEntity {

	private static final long serialVersionUID = -5791745288992928764L;

}
