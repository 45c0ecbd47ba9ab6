/*
 * Serializable holder for one flow_definition row. DefinitionManageImpl fills it from a query, and
 * through its subclass Definition the parser fills it and DefinitionPersistenceImpl saves it. The
 * getters and setters only store and return values.
 */
package com.dradetro.easy.workflow.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 已部署的流程定义
 */
public class FlowDefinition  implements Serializable {
    private static final long serialVersionUID = 2837610694302113857L;
    private long definitionId;
    private String definitionName;
    private String chinessName;
    private String description;
    /**
     * Typed as Date, though the JDBC code sets a java.sql.Timestamp here.
     */
    private Date createTime;

    public long getDefinitionId() {
        return definitionId;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public String getDefinitionName() {
        return definitionName;
    }

    public void setDefinitionName(String definitionName) {
        this.definitionName = definitionName;
    }

    public String getChinessName() {
        return chinessName;
    }

    public void setChinessName(String chinessName) {
        this.chinessName = chinessName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
