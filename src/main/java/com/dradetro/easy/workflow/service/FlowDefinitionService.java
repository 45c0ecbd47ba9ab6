/*
 * Declares the workflow-definition operations: fetching a definition by id, listing definitions
 * with paging options alongside a total count, and querying a definition's nodes by type. It also
 * covers reading a definition from an input stream with extra properties, deleting by id, and
 * resolving nodes by id or as the successor of a named node.
 */
package com.dradetro.easy.workflow.service;

import com.dradetro.easy.workflow.definition.DefinitionManageException;
import com.dradetro.easy.workflow.model.DefinitionExtraPropertyBean;
import com.dradetro.easy.workflow.model.FlowDefinition;
import com.dradetro.easy.workflow.model.FlowNode;

import java.io.InputStream;
import java.util.List;

import org.mangocube.corenut.pf.core.PageOption;

/**
 * 工作流定义业务接口
 */
public interface FlowDefinitionService {

	public FlowDefinition getFlowDefinitionById(final long flowDefinitionId);

	public List<FlowNode> getFlowNodeListByType(long flowDefinitionId, int nodeType);

	public List<FlowDefinition> getFlowDefinitionList(PageOption pageOption);

	public long getFlowDefinitionCount();

	public void parseDefinition(InputStream inputStream, final DefinitionExtraPropertyBean definitionExtraPropertyBean)
			throws DefinitionManageException;

	public void deleteDefinitionById(long id);

	public FlowNode getNextNode(long flowDefinitionId, String currentNodeName);

	public FlowNode getFlowNodeById(long nextNodeId);

}
