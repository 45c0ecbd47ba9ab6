package com.dradetro.easy.workflow.definition;

/**
 * Error codes of DefinitionManageException.
 */
public enum DefinitionErrorCode {
	/** The definition file is not well-formed XML. */
	PARSE_FAILED,
	NO_START_NODE,
	NO_END_NODE,
	/** A node name used twice, or a transition to an unknown node. */
	INVALID_NODE_OR_TRANSITION,
	/** Some paths from the start node stop before the end node. */
	PATH_NOT_REACH_END,
	SAVE_FAILED
}
