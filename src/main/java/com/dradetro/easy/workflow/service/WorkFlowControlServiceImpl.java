/*
 * Forwards every call unchanged to FlowExecutionManage; nothing is checked or stored here.
 */
package com.dradetro.easy.workflow.service;

import com.dradetro.easy.workflow.execution.FlowExecutionException;
import com.dradetro.easy.workflow.execution.FlowExecutionManage;
import com.dradetro.easy.workflow.model.FlowInstance;
import com.dradetro.easy.workflow.model.NodeInstance;

/**
 * 工作流控制服务实现：交给 FlowExecutionManage；工作流编码即流程定义名称
 */
public class WorkFlowControlServiceImpl implements WorkFlowControlService {
	private final FlowExecutionManage flowExecutionManage;

	public WorkFlowControlServiceImpl(FlowExecutionManage flowExecutionManage) {
		this.flowExecutionManage = flowExecutionManage;
	}

	public FlowInstance newInstance(final String workflowCode) throws FlowExecutionException {
		return flowExecutionManage.newInstance(workflowCode);
	}

	public FlowInstance newInstance(final long flowDefinitionId) throws FlowExecutionException {
		return flowExecutionManage.newInstance(flowDefinitionId);
	}

	/**
	 * The boxed id is unboxed on the call, so a null insId throws NullPointerException.
	 */
	public FlowInstance getFlowInstance(final Long insId) throws FlowExecutionException {
		return flowExecutionManage.getFlowInstance(insId);
	}

	public void single(final String transitionName, final FlowInstance flowInstance) throws FlowExecutionException {
		flowExecutionManage.single(transitionName, flowInstance);
	}

	public void single(final FlowInstance flowInstance) throws FlowExecutionException {
		flowExecutionManage.single(flowInstance);
	}

	/**
	 * With FlowExecutionManageImpl behind it, this answers about the instance last created, loaded
	 * or moved through that shared object, which may belong to another caller.
	 */
	public boolean isFlowEnd() throws FlowExecutionException {
		return flowExecutionManage.isFlowEnd();
	}

	public boolean isFlowEnd(final long flowInstanceId) throws FlowExecutionException {
		return flowExecutionManage.isFlowEnd(flowInstanceId);
	}

	/**
	 * Only the name differs from the delegate's getActiveNodeInstanceByFlowInsId, which answers
	 * null for an unknown id.
	 */
	public NodeInstance retrieveActiveNodeInstanceByFlowInstanceId(final long flowInstanceId) {
		return flowExecutionManage.getActiveNodeInstanceByFlowInsId(flowInstanceId);
	}
}
