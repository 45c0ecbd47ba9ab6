/*
 * Checked exception for flow execution failures. It is built from an error-code enum, with
 * optional message parameters, an optional cause, or both. Each constructor forwards its arguments
 * unchanged to CheckedException.
 */
package com.dradetro.easy.workflow.execution;

import org.mangocube.corenut.commons.exception.CheckedException;

public class FlowExecutionException extends CheckedException {
    private static final long serialVersionUID = 5581200539368225038L;

    public FlowExecutionException(Enum errorCode) {
        super(errorCode);
    }

    public FlowExecutionException(Enum errorCode, Object... para) {
        super(errorCode, para);
    }

    public FlowExecutionException(Enum errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }

    public FlowExecutionException(Enum errorCode, Throwable throwable, Object... para) {
        super(errorCode, throwable, para);
    }
}
