package com.soso.common.jdo.model;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A folder of the file store, found by its full path.
 */
@PersistenceCapable(detachable = "true")
public class FolderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IDENTITY: the database assigns id on insert, so getId is null before the folder is stored.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    @Column(length = 1000)
    private String name;

    @Persistent
    @Column(length = 2000)
    private String parentFullName;

    @Persistent
    @Column(length = 2000)
    private String fullName;

    public FolderEntity() {
    }

    /**
     * Stores the names as given; fullName is not derived from parentFullName and name here.
     */
    public FolderEntity(String name, String parentFullName, String fullName) {
        this.name = name;
        this.parentFullName = parentFullName;
        this.fullName = fullName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
