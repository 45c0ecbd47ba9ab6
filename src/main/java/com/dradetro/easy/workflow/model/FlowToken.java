/*
 * Serializable marker tying a flow instance to the node it currently sits on. It holds the
 * instance ID and node ID, the entering and leaving transition IDs, and optionally the loaded
 * FlowNode. rootFlag tells root tokens from child tokens using IS_ROOT_TOKEN (0) and
 * IS_CHILD_TOKEN (1), and parentId points a token at its parent.
 */
package com.dradetro.easy.workflow.model;

import java.io.Serializable;

public class FlowToken  implements Serializable {
	public final static int IS_ROOT_TOKEN=0;
	public final static int IS_CHILD_TOKEN=1;
    private static final long serialVersionUID = -3911147008958200150L;
    private long tokenId;
	private long nodeId;
	private long flowInstanceId;
    private long enterTransitionId;
    private long leaveTransitionId;
    /**
     * Defaults to 0, which equals IS_ROOT_TOKEN, so a new token counts as a root until setRootFlag
     * changes it.
     */
    private int rootFlag;
    
	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public FlowNode getFlowNode() {
		return flowNode;
	}

	public void setFlowNode(FlowNode flowNode) {
		this.flowNode = flowNode;
	}

	/**
	 * Starts at -1 rather than 0, so a token whose parent was never set can be told apart from one
	 * with parent ID 0.
	 */
	private int parentId=-1;
	
	

	/**
	 * Kept separately from nodeId; setting one does not update the other, so callers must keep the
	 * two consistent.
	 */
	private FlowNode flowNode;

    public long getTokenId() {
        return tokenId;
    }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public long getEnterTransitionId() {
        return enterTransitionId;
    }

    public void setEnterTransitionId(long enterTransitionId) {
        this.enterTransitionId = enterTransitionId;
    }

    public long getLeaveTransitionId() {
        return leaveTransitionId;
    }

    public void setLeaveTransitionId(long leaveTransitionId) {
        this.leaveTransitionId = leaveTransitionId;
    }

	public int getRootFlag() {
		return rootFlag;
	}

	public void setRootFlag(int rootFlag) {
		this.rootFlag = rootFlag;
	}

}
