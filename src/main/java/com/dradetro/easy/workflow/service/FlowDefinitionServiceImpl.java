/*
 * Forwards each definition call to DefinitionManage, or to DefinitionParser for parsing, without
 * adding checks; only getNextNode combines calls of its own.
 */
package com.dradetro.easy.workflow.service;

import com.dradetro.easy.workflow.definition.DefinitionManage;
import com.dradetro.easy.workflow.definition.DefinitionManageException;
import com.dradetro.easy.workflow.definition.DefinitionParser;
import com.dradetro.easy.workflow.model.DefinitionExtraPropertyBean;
import com.dradetro.easy.workflow.model.FlowDefinition;
import com.dradetro.easy.workflow.model.FlowNode;

import java.io.InputStream;
import java.util.List;

import org.mangocube.corenut.pf.core.PageOption;

/**
 * 工作流定义业务实现：交给 DefinitionManage 与 DefinitionParser
 */
public class FlowDefinitionServiceImpl implements FlowDefinitionService {
	private final DefinitionManage definitionManage;
	private final DefinitionParser definitionParser;

	public FlowDefinitionServiceImpl(DefinitionManage definitionManage, DefinitionParser definitionParser) {
		this.definitionManage = definitionManage;
		this.definitionParser = definitionParser;
	}

	public FlowDefinition getFlowDefinitionById(final long flowDefinitionId) {
		return definitionManage.getFlowDefinitionById(flowDefinitionId);
	}

	public List<FlowNode> getFlowNodeListByType(long flowDefinitionId, int nodeType) {
		return definitionManage.getFlowNodeListByType(flowDefinitionId, nodeType);
	}

	public List<FlowDefinition> getFlowDefinitionList(PageOption pageOption) {
		return definitionManage.getFlowDefinitionList(pageOption);
	}

	public long getFlowDefinitionCount() {
		return definitionManage.getFlowDefinitionCount();
	}

	public void parseDefinition(InputStream inputStream, final DefinitionExtraPropertyBean definitionExtraPropertyBean)
			throws DefinitionManageException {
		definitionParser.parseDefinition(inputStream, definitionExtraPropertyBean);
	}

	public void deleteDefinitionById(long id) {
		definitionManage.deleteDefinitionById(id);
	}

	/**
	 * The node to which the first transition of the named node leads, or null.
	 */
	public FlowNode getNextNode(long flowDefinitionId, String currentNodeName) {
		// Searches type by type, from start (1) to decision (4), with one query per type, until a
		// node name matches. For review, a task node, the second query finds it. An unknown name
		// costs four queries and answers null.
		for (int nodeType = FlowNode.START_NODE_TYPE; nodeType <= FlowNode.DECISION_NODE_TYPE; nodeType++) {
			for (FlowNode node : definitionManage.getFlowNodeListByType(flowDefinitionId, nodeType)) {
				// The parser refuses repeated node names, so the first match is the only one; the
				// null name then follows that node's lowest-id transition.
				if (node.getNodeName().equals(currentNodeName))
					return definitionManage.getNextNode(node.getNodeId(), null);
			}
		}
		return null;
	}

	public FlowNode getFlowNodeById(long nextNodeId) {
		return definitionManage.getFlowNodeById(nextNodeId);
	}
}
