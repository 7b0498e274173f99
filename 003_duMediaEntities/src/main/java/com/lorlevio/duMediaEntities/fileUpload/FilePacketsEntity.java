/*
 * Records one received packet of a chunked file upload in the FilePackets table, keyed by a
 * FilePacketsCK value. Each row holds the packet's name, its checksum and when it was created.
 * Jackson uses filePacketsEntity as the root name when root wrapping is on, and XStream uses the
 * same name for the XML element.
 */
package com.lorlevio.duMediaEntities.fileUpload;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name = "FilePackets")
@JsonRootName("filePacketsEntity")
@XStreamAlias("filePacketsEntity")
public class FilePacketsEntity implements Serializable{
    private static final long serialVersionUID = -4109605439625215093L;
    
    @Id
    private FilePacketsCK filePacketsCK;
    private Date creationDate;
    private String packetName;
    /**
     * Stored as the text given; nothing in this class computes or compares it.
     */
    private String packetChecksum;

    public String getPacketChecksum() {
        return packetChecksum;
    }

    public void setPacketChecksum(String packetChecksum) {
        this.packetChecksum = packetChecksum;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public FilePacketsCK getFilePacketsCK() {
        return filePacketsCK;
    }

    public void setFilePacketsCK(FilePacketsCK filePacketsCK) {
        this.filePacketsCK = filePacketsCK;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE prints the simple class name then each field as name=value in
        // brackets, with the key through its own toString.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
