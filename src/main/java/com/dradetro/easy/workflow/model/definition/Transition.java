/*
 * Refers to nodes by name, because node ids exist only after saving; DefinitionPersistenceImpl
 * maps each name to the generated id. A null transitionName means the file gave the transition no
 * name.
 */
package com.dradetro.easy.workflow.model.definition;

import java.io.Serializable;

/**
 * 从定义文件解析出的转移，以节点名称连接两个节点
 */
public class Transition implements Serializable {
	private static final long serialVersionUID = 3290455127063512719L;
	private String transitionName;
	private String fromNodeName;
	private String toNodeName;

	public String getTransitionName() {
		return transitionName;
	}

	public void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}

	public String getFromNodeName() {
		return fromNodeName;
	}

	public void setFromNodeName(String fromNodeName) {
		this.fromNodeName = fromNodeName;
	}

	public String getToNodeName() {
		return toNodeName;
	}

	public void setToNodeName(String toNodeName) {
		this.toNodeName = toNodeName;
	}
}
