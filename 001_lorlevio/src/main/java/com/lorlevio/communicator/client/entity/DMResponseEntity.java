/*
 * Names a DM reply dmResponse as its root for both Jackson JSON and XStream XML, and adds no
 * fields to DuResponseEntity.
 */
package com.lorlevio.communicator.client.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName(value = "dmResponse")
@XStreamAlias(value = "dmResponse")
/**
 * Contains the response object from DM.
 * 
 * 
 *
 */
public class DMResponseEntity extends DuResponseEntity {

	private static final long serialVersionUID = 1461142697027421187L;

}
