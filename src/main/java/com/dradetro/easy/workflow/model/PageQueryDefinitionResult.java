/*
 * Serializable pairing of one page of flow definitions with the PageOption describing that page.
 * This lets a caller receive the rows and the paging state as one object.
 */
package com.dradetro.easy.workflow.model;

import java.io.Serializable;
import java.util.List;

import org.mangocube.corenut.pf.core.PageOption;

public class PageQueryDefinitionResult implements Serializable {
    private static final long serialVersionUID = -2268336299666883311L;
    private List<FlowDefinition> flowDefinitionList;
    private PageOption pageOption;

    /**
     * 构造流程定义的分页查询结果
     *
     * @param flowDefinitionList flow definition list
     * @param pageOption         page option
     */
    public PageQueryDefinitionResult(List<FlowDefinition> flowDefinitionList, PageOption pageOption) {
        // Stores both references exactly as given. The list is not copied, so later changes to it
        // show through the getter, and null is accepted for either argument.
        this.flowDefinitionList = flowDefinitionList;
        this.pageOption = pageOption;
    }


    public List<FlowDefinition> getFlowDefinitionList() {
        return flowDefinitionList;
    }

    public void setFlowDefinitionList(List<FlowDefinition> flowDefinitionList) {
        this.flowDefinitionList = flowDefinitionList;
    }

    public PageOption getPageOption() {
        return pageOption;
    }

    public void setPageOption(PageOption pageOption) {
        this.pageOption = pageOption;
    }
}
