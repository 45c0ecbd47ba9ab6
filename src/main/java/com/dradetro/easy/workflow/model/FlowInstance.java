/*
 * Serializable record of one flow instance. It holds the instance ID, the definition it runs, an
 * int status, its start and end times, and its root token. The status is compared against RUNNING
 * (1), END (2) and ERROR (3).
 */
package com.dradetro.easy.workflow.model;

import java.io.Serializable;
import java.util.Date;

public class FlowInstance  implements Serializable {
    public static final int RUNNING = 1;
    public static final int END = 2;
    public static final int ERROR = 3;
    private static final long serialVersionUID = -6890479081704004287L;
    private long flowInstanceId;
    private long definitionId;
    private int status;
    private Date startTime;
    private Date endTime;
    
    public FlowToken getRootFlowToken() {
		return rootFlowToken;
	}

	public void setRootFlowToken(FlowToken rootFlowToken) {
		this.rootFlowToken = rootFlowToken;
	}

	private FlowToken rootFlowToken;

    public long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted. A status of 0, which is the default, or any other unlisted value makes
     * isRunning, isEnd and isError all return false.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRunning() {
        return status == RUNNING;
    }

    public boolean isEnd() {
        // ERROR counts as ended, so with status 3 both isEnd and isError are true while isRunning
        // is false.
        return status == END || status == ERROR;
    }

    public boolean isError() {
        return status == ERROR;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
