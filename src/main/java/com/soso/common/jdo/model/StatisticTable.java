package com.soso.common.jdo.model;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A stored statistic of one type.
 */
@PersistenceCapable(detachable = "true")
public class StatisticTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IDENTITY: the database assigns id on insert; nothing in this class sets it.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private String statisticType;

    public StatisticTable() {
    }
}
