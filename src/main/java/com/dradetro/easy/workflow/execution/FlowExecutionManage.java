/*
 * Entry points for running flow instances. A caller creates an instance from a definition name or
 * ID, reloads it by instance ID, and pushes it forward with single, optionally passing a name. It
 * then asks through isFlowEnd whether the flow has finished, or fetches the node instance that is
 * currently active. The no-argument isFlowEnd names no instance, so its answer comes from whatever
 * state the implementation holds.
 */
package com.dradetro.easy.workflow.execution;

import com.dradetro.easy.workflow.model.FlowInstance;
import com.dradetro.easy.workflow.model.NodeInstance;

public interface FlowExecutionManage {
	/**
	 * 根据流程定义名称(definitionName)创建一个新的流程实例
	 * */
	public FlowInstance newInstance(String definitionName)throws FlowExecutionException;
	
	/**
	 * 根据流程定义ID(definitionId)创建一个新的流程实例
	 **/
	public FlowInstance newInstance(long definitionId)throws FlowExecutionException;
	
	/**
	 * 通过流程实例ID获得流程实例
	 * */
	public FlowInstance getFlowInstance(long flowInstanceId)throws FlowExecutionException;
	
	/**
	 * 根据给定名称推动流程实例的运行
	 * */
	public void single(String name, FlowInstance fIns)throws FlowExecutionException;

	/**
	 * 推动流程实例的运行
	 * */
	public void single(FlowInstance fIns)throws FlowExecutionException;
	/**
	 * 判断流程实例是否已经执行结束
	 * */
	public boolean isFlowEnd()throws FlowExecutionException;
	
	/**
	 * 判断流程实例是否已经执行结束
	 * */
	public boolean isFlowEnd(long flowInstanceId)throws FlowExecutionException;
	/**
	 * 根据FlowInstanceId获得当前的活动的节点的实例
	 * */
	public NodeInstance getActiveNodeInstanceByFlowInsId(long flowInstanceId);

}
