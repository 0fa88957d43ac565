package com.soso.common.jdo.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A stored file in a folder; its content is kept in FileChunkEntity rows.
 */
@PersistenceCapable(detachable = "true")
public class FileEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No value strategy, so setId must give the id before storing; FileChunkEntity rows refer to
     * it by fileId.
     */
    @PrimaryKey
    @Persistent
    private Long id;

    @Persistent
    private Long folderId;

    /**
     * Names up to 1000 characters fit the column.
     */
    @Persistent
    @Column(length = 1000)
    private String filename;

    @Persistent
    private String mimeType;

    /**
     * Kept in FILE_SIZE; an Integer holds at most 2147483647, so larger sizes do not fit.
     */
    @Persistent
    @Column(name = "FILE_SIZE")
    private Integer size;

    @Persistent
    private Date lastModifiedTime;

    public FileEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
