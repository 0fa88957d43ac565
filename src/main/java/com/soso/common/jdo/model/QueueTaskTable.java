package com.soso.common.jdo.model;

import app.crawler.QueueTask;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.FetchGroup;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A queued task kept in the database; the task is stored serialized.
 */
@PersistenceCapable(detachable = "true")
@FetchGroup(name = "serializedField", members = {
        @Persistent(name = "queueTask")})
public class QueueTaskTable implements Serializable {

    private static final long serialVersionUID = 1L;

    // IDENTITY: the database assigns id on insert.
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private String queueKey;

    @Persistent
    private String queueName;

    // Stored serialized outside the default fetch group: a load includes the task only with the
    // serializedField group, so rows detached without it lack the task. QueueTask must stay
    // serialization-compatible for stored rows to load.
    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private QueueTask queueTask;

    @Persistent
    private Date createDate;

    public QueueTaskTable() {
    }

    public void setQueueKey(String queueKey) {
        this.queueKey = queueKey;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public QueueTask getQueueTask() {
        return queueTask;
    }

    public void setQueueTask(QueueTask queueTask) {
        this.queueTask = queueTask;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
