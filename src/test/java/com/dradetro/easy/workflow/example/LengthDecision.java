package com.dradetro.easy.workflow.example;

import com.dradetro.easy.workflow.execution.DecisionHandler;
import com.dradetro.easy.workflow.execution.ExecutionContext;

/**
 * The sample's decision: odd-numbered requests are long leaves, which go to the boss.
 */
public class LengthDecision implements DecisionHandler {
	public String execute(ExecutionContext executionContext) {
		return executionContext.getRootFlowToken().getFlowInstanceId() % 2 == 1 ? "long" : "short";
	}
}
