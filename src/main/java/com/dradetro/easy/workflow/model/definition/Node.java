/*
 * Adds nothing to FlowNode; persistence sets its id, definition id and creation time.
 */
package com.dradetro.easy.workflow.model.definition;

import com.dradetro.easy.workflow.model.FlowNode;

/**
 * 从定义文件解析出的节点，保存前使用
 */
public class Node extends FlowNode {
	private static final long serialVersionUID = 6418207361370985512L;
}
