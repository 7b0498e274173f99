/*
 * Gives DuResponseEntity the root name duMediaResponse for Jackson and XStream, and adds no
 * fields.
 */
package com.lorlevio.duMediaEntities.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName( "duMediaResponse" )
@XStreamAlias( "duMediaResponse" )
public class DuMediaResponse extends DuResponseEntity {

}
