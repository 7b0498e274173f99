package com.lorlevio.communicator.client.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Contains the response object from AM.
 *
 */
@JsonRootName(value = "amResponse")
@XStreamAlias(value = "amResponse")
public class AMResponseEntity extends DuResponseEntity {
}
