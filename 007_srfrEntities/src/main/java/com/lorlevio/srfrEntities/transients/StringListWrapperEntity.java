/*
 * Serializable holder of three independent string lists, so up to three lists can be sent in one
 * object. It is named stringListWrapper for JSON and XML.
 */
package com.lorlevio.srfrEntities.transients;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@JsonRootName("stringListWrapper")
@XStreamAlias("stringListWrapper")
public class StringListWrapperEntity implements Serializable {

  /**
   * Each list is stored and returned by reference with no copying. Any list left unset stays null,
   * not empty, so readers must allow for null.
   */
  private List<String> stringList_1;
  private List<String> stringList_2;
  private List<String> stringList_3;

  public List<String> getStringList_1() {
    return stringList_1;
  }

  public void setStringList_1(List<String> stringList_1) {
    this.stringList_1 = stringList_1;
  }

  public List<String> getStringList_2() {
    return stringList_2;
  }

  public void setStringList_2(List<String> stringList_2) {
    this.stringList_2 = stringList_2;
  }

  public List<String> getStringList_3() {
    return stringList_3;
  }

  public void setStringList_3(List<String> stringList_3) {
    this.stringList_3 = stringList_3;
  }
}
