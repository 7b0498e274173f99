/*
 * JPA entity for the personCategory lookup table, whose single column, the category string, is
 * also its primary key. The class also has root name personCategoryEntity for Jackson JSON and
 * XStream XML.
 */
package com.lorlevio.srfrEntities.staticEntities;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "personCategory")
@XStreamAlias("personCategoryEntity")
@JsonRootName("personCategoryEntity")
public class PersonCategoryEntity {

  /**
   * Being the id, each category string appears at most once in the table.
   */
  @Id private String personCategory;

  public String getPersonCategory() {
    return personCategory;
  }

  public void setPersonCategory(String personCategory) {
    this.personCategory = personCategory;
  }
}
