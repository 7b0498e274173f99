/*
 * Stores one row of the MediaForUser table, keyed by a single MediaForUserCK value and carrying
 * the maker's id and the time the row was made. The fields are read and written only through the
 * plain getters and setters, and toString prints all fields by reflection.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name = "MediaForUser")
public class MediaForUserEntity implements Serializable {
    private static final long serialVersionUID = 3285790639700625093L;
    /**
     * The whole key object is the identity, so two rows can share makerId or makerDate but not a
     * key value.
     */
    @Id
    private MediaForUserCK mediaForUserCK;
    private Date makerDate;
    private int makerId;

    public MediaForUserCK getMediaForUserCK() {
        return mediaForUserCK;
    }

    public void setMediaForUserCK(MediaForUserCK mediaForUserCK) {
        this.mediaForUserCK = mediaForUserCK;
    }

    public Date getMakerDate() {
        return makerDate;
    }

    public void setMakerDate(Date makerDate) {
        this.makerDate = makerDate;
    }

    public int getMakerId() {
        return makerId;
    }

    public void setMakerId(int makerId) {
        this.makerId = makerId;
    }

    @Override
    public String toString() {
        // SIMPLE_STYLE prints only the values, comma separated, with no class or field names; the
        // key shows through its own toString.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
    }
}
