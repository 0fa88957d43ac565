package com.soso.common.jdo.model;

import com.soso.common.datastore.Blob;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One chunk of a stored file's content.
 */
@PersistenceCapable(detachable = "true")
public class FileChunkEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No value strategy, so setId must give the id before the chunk is stored.
     */
    @PrimaryKey
    @Persistent
    private Long id;

    @Persistent
    private Long fileId;

    /**
     * Stored serialized, so Blob must stay serialization-compatible for stored chunks to load.
     */
    @Persistent(serialized = "true")
    private Blob blob;

    /**
     * The column is named CHUNK_INDEX, not INDEX, which is an SQL keyword.
     */
    @Persistent
    @Column(name = "CHUNK_INDEX")
    private Integer index;

    public FileChunkEntity() {
    }

    public FileChunkEntity(Long fileId, Blob blob, Integer index) {
        this.fileId = fileId;
        this.blob = blob;
        this.index = index;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Blob getBlob() {
        return blob;
    }
}
