/*
 * Serializable description of one node in a flow definition. It holds the node ID and name, the
 * owning definition ID, an int type code, a handler class name, a position and a creation time.
 * The type code is matched against four constants, start (1), task (2), end (3) and decision (4).
 * Each of the four type predicates compares nodeType with one constant, so at most one of them is
 * true for a node.
 */
package com.dradetro.easy.workflow.model;

import java.io.Serializable;
import java.util.Date;

public class FlowNode  implements Serializable {
    public static final int START_NODE_TYPE = 1;
    public static final int TASK_NODE_TYPE = 2;
    public static final int END_NODE_TYPE = 3;
    public static final int DECISION_NODE_TYPE = 4;
    private static final long serialVersionUID = -153097356191852483L;
    private long nodeId;
    private String nodeName;
    private long definitionId;
    private int nodeType;
    /**
     * Held only as a class-name String; nothing in this class loads the class or checks that it
     * exists.
     */
    private String handlerClass;
    private int nodePosition;
    private Date createTime;

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public int getNodeType() {
        return nodeType;
    }

    /**
     * Any int is accepted. With the default 0, or any value outside 1 to 4, all four type
     * predicates return false.
     */
    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public boolean isStartNode() {
        return nodeType == START_NODE_TYPE;
    }

    public boolean isEndNode() {
        return nodeType == END_NODE_TYPE;
    }

    public boolean isTaskNode() {
        return nodeType == TASK_NODE_TYPE;
    }

    public boolean isDecisionNode() {
        return nodeType == DECISION_NODE_TYPE;
    }

    public int getNodePosition() {
        return nodePosition;
    }

    public void setNodePosition(int nodePosition) {
        this.nodePosition = nodePosition;
    }

    public String getHandlerClass() {
        return handlerClass;
    }

    public void setHandlerClass(String handlerClass) {
        this.handlerClass = handlerClass;
    }

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
