/*
 * Declares, as an interface marked @PublishedService, the runtime operations on flow instances:
 * creating one from a workflow code or a definition id, loading one by id, and advancing it with
 * single, optionally through a named transition. It also checks whether a flow has ended and
 * fetches the active node instance. Every method except retrieveActiveNodeInstanceByFlowInstanceId
 * declares FlowExecutionException.
 */
package com.dradetro.easy.workflow.service;

import com.dradetro.easy.workflow.execution.FlowExecutionException;
import com.dradetro.easy.workflow.model.FlowInstance;
import com.dradetro.easy.workflow.model.NodeInstance;

import org.mangocube.corenut.scm.PublishedService;

/**
 * 工作流控制服务
 */
@PublishedService
public interface WorkFlowControlService {

	/**
	 * 创建实例的方法
	 * 
	 * @param workflowCode 工作流编码
	 * @return 新建的流程实例
	 */
	public abstract FlowInstance newInstance(final String workflowCode) throws FlowExecutionException;

	public abstract FlowInstance newInstance(final long flowDefinitionId) throws FlowExecutionException;

	public abstract FlowInstance getFlowInstance(final Long insId) throws FlowExecutionException;

	public abstract void single(final String transitionName, final FlowInstance flowInstance)
			throws FlowExecutionException;

	public abstract void single(final FlowInstance flowInstance) throws FlowExecutionException;

	/**
	 * Takes no instance id, so which flow it checks is left to the implementation.
	 */
	public abstract boolean isFlowEnd() throws FlowExecutionException;

	public abstract boolean isFlowEnd(final long flowInstanceId) throws FlowExecutionException;

	public abstract NodeInstance retrieveActiveNodeInstanceByFlowInstanceId(final long flowInstanceId);
}
