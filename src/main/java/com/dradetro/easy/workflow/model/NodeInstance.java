/*
 * getActiveNodeInstanceByFlowInsId builds it from the stored root token's node; changing it moves
 * no token and writes nothing.
 */
package com.dradetro.easy.workflow.model;

import java.io.Serializable;

/**
 * 流程实例的活动节点：令牌所在的节点
 */
public class NodeInstance  implements Serializable {
    private static final long serialVersionUID = -4410327652981843396L;
    private long flowInstanceId;
    private FlowNode flowNode;

    public long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public FlowNode getFlowNode() {
        return flowNode;
    }

    public void setFlowNode(FlowNode flowNode) {
        this.flowNode = flowNode;
    }
}
