/*
 * JPA entity for the StaffTag table that maps a tag id to a staff name. The tag id is the primary
 * key, so each tag maps to at most one staff name.
 */
package com.lorlevio.communicator.dataPersistent.bleTag;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "StaffTag")
public class StaffTagEntity implements Serializable {

    @Id
    private String tagId;
    private String staffName;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

}
