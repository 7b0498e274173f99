/*
 * Wraps a raw, untyped list and a count for JSON under root name "eventList"; numFound is set on
 * its own and is not computed from the list's size.
 */
package com.lorlevio.server.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonRootName(value="eventList")
public class EventListEntity implements Serializable{
    private int numFound;
    private List list;

    public int getNumFound() {
        return numFound;
    }

    public void setNumFound(int numFound) {
        this.numFound = numFound;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
