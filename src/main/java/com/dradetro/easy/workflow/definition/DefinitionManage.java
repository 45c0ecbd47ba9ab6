/*
 * Declares the published lookups and deletion for stored flow definitions and their nodes. It
 * finds a definition or node by ID, filters a definition's nodes by an int type code, follows a
 * named transition out of a node to the next node, and lists definitions page by page with a
 * separate total count.
 */
package com.dradetro.easy.workflow.definition;

import com.dradetro.easy.workflow.model.FlowDefinition;
import com.dradetro.easy.workflow.model.FlowNode;

import java.util.List;

import org.mangocube.corenut.pf.core.PageOption;
import org.mangocube.corenut.scm.PublishedService;

/**
 * 流程定义管理
 */
@PublishedService
public interface DefinitionManage {


	/**
	 * 通过流程定义ID查找流程定义
	 */
	FlowDefinition getFlowDefinitionById(long definitionId);

	/**
	 * 根据流程定义ID 获取流程定义中指定类型的节点
	 */
	List<FlowNode> getFlowNodeListByType(long definitionId, int nodeType);

	/**
	 * 获取一个节点的下一个节点
	 */
	FlowNode getNextNode(long fromNodeId, String transitionName);

	/**
	 * 获取流程定义的列表
	 */
	List<FlowDefinition> getFlowDefinitionList(PageOption pageOption);

	/**
	 * Takes a definition name and a remark and answers whether such a definition is already
	 * stored.
	 */
	boolean ifExistFlowDefinition(String flowDefinitionName, String flowDefinitionRemark);

	/**
	 * 返回流程定义的总数
	 */
	long getFlowDefinitionCount();

	/**
	 * Returns nothing, so callers get no result telling them what was removed.
	 */
	void deleteDefinitionById(long flowDefinitionId);

	/**
	 * 通过ID获取节点信息
	 */
	FlowNode getFlowNodeById(long nodeId);
}
