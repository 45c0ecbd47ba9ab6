/*
 * Carries what action and decision handlers receive: the flow's root token, the execution service,
 * and a map of string variables.
 */
package com.dradetro.easy.workflow.execution;

import com.dradetro.easy.workflow.model.FlowToken;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ExecutionContext {
	private FlowToken rootFlowToken;
	private FlowExecutionManage flowExecutionService;
	private Map<String,String> variableMap = new HashMap<String,String>(); 
	public void addVariable(String name, String value) {
		// StringUtils.isEmpty rejects both null and empty names. A null value is still stored, and
		// a repeated name replaces the earlier value.
		if(StringUtils.isEmpty(name)){
			throw new IllegalArgumentException("The name is not allowed to be null!");
		}
		this.variableMap.put(name, value);
	}
 

	/**
	 * Returns the live map rather than a copy, so entries put here skip the name check in
	 * addVariable.
	 */
	public Map<String,String> getVariableMap() {
		return variableMap;
	}
	public FlowToken getRootFlowToken() {
		return rootFlowToken;
	}
	public void setRootFlowToken(FlowToken rootFlowToken) {
		this.rootFlowToken = rootFlowToken;
	}

	
	public FlowExecutionManage getFlowExecutionService() {
		return flowExecutionService;
	}
	public void setFlowExecutionService(FlowExecutionManage flowExecutionService) {
		this.flowExecutionService = flowExecutionService;
	}
	
}
