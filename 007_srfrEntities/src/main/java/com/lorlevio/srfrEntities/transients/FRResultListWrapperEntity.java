/*
 * Wraps a list of FRResult in one object so the list can travel as a single body. Unlike its
 * sibling transients, it carries no JSON or XML root-name annotation.
 */
package com.lorlevio.srfrEntities.transients;

import java.util.List;

public class FRResultListWrapperEntity {

  private List<FRResult> frResultList;

  public List<FRResult> getFrResultList() {
    return frResultList;
  }

  public void setFrResultList(List<FRResult> frResultList) {
    this.frResultList = frResultList;
  }
}
