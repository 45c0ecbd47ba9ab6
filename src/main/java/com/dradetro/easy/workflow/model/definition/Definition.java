/*
 * Adds nothing to FlowDefinition; the parser fills it and persistence assigns its id.
 */
package com.dradetro.easy.workflow.model.definition;

import com.dradetro.easy.workflow.model.FlowDefinition;

/**
 * 从定义文件解析出的流程定义，保存前使用
 */
public class Definition extends FlowDefinition {
	private static final long serialVersionUID = -7166093532465129803L;
}
