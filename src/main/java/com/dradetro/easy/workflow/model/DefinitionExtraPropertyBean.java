/*
 * Serializable holder for the extra properties a DefinitionParser receives alongside the
 * definition stream: a Chinese display name and a description.
 */
package com.dradetro.easy.workflow.model;

import java.io.Serializable;

/**
 * 流程定义扩展属性
 */
public class DefinitionExtraPropertyBean  implements Serializable {
    private static final long serialVersionUID = 4773695699199671893L;
    /**
     * 流程中文名称
     */
    private String chinessName;
    /**
     * 流程描述
     */
    private String description;

    /**
     * Returns whatever setChinessName stored, or null if it was never set.
     */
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


}
