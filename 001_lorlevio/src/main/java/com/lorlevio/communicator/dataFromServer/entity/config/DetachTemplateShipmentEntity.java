/*
 * Declares a serializable type with no fields, whose only content is the root name
 * detachTemplateShipmentEntity for XStream and Jackson.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("detachTemplateShipmentEntity")
@JsonRootName("detachTemplateShipmentEntity")
public class DetachTemplateShipmentEntity implements Serializable {
}
