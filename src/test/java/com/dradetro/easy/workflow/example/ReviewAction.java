package com.dradetro.easy.workflow.example;

import com.dradetro.easy.workflow.execution.ActionHandler;
import com.dradetro.easy.workflow.execution.ExecutionContext;

/**
 * The sample's action: tells that a leave request is being reviewed.
 */
public class ReviewAction implements ActionHandler {
	public void execute(ExecutionContext executionContext) {
		System.out.println("  reviewing request " + executionContext.getRootFlowToken().getFlowInstanceId());
	}
}
