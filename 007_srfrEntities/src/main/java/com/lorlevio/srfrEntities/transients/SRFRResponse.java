/*
 * Adds no fields to DuResponseEntity. It only gives the inherited response fields the root name
 * srfrResponse in Jackson JSON and XStream XML.
 */
package com.lorlevio.srfrEntities.transients;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName("srfrResponse")
@XStreamAlias("srfrResponse")
public class SRFRResponse extends DuResponseEntity {}
