package com.dradetro.easy.workflow.execution;

/**
 * Error codes of FlowExecutionException.
 */
public enum FlowExecutionErrorCode {
	DEFINITION_NOT_FOUND,
	INSTANCE_NOT_FOUND,
	/** isFlowEnd() was called before any instance was created, loaded or moved. */
	NO_CURRENT_INSTANCE,
	INSTANCE_ENDED,
	TRANSITION_NOT_FOUND,
	/** An ActionHandler or DecisionHandler threw, or could not be created. */
	HANDLER_FAILED,
	DATABASE_ERROR
}
