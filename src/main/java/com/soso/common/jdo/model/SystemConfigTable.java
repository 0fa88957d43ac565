package com.soso.common.jdo.model;

import com.soso.common.datastore.Text;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A named setting of a project.
 */
@PersistenceCapable(detachable = "true")
public class SystemConfigTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No value strategy, so setId must give the id before storing; primaryKey returns the same
     * value.
     */
    @PrimaryKey
    @Persistent
    private Long id;

    @Persistent
    private String name;

    /**
     * Stored as a serialized Text in CONFIG_VALUE, so Text must stay serialization-compatible for
     * stored settings to load.
     */
    @Persistent(serialized = "true")
    @Column(name = "CONFIG_VALUE")
    private Text value;

    @Persistent
    private String project;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public SystemConfigTable() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Text getValue() {
        return value;
    }

    public void setValue(Text value) {
        this.value = value;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Long primaryKey() {
        return id;
    }
}
