/*
 * Checked exception for definition management failures. It is built from an error-code enum, with
 * optional message parameters, an optional cause, or both. Each constructor passes its arguments
 * unchanged to CheckedException.
 */
package com.dradetro.easy.workflow.definition;

import org.mangocube.corenut.commons.exception.CheckedException;

public class DefinitionManageException extends CheckedException {
    private static final long serialVersionUID = 5581200539368225038L;

    public DefinitionManageException(Enum errorCode) {
        super(errorCode);
    }

    public DefinitionManageException(Enum errorCode, Object... para) {
        super(errorCode, para);
    }

    public DefinitionManageException(Enum errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }

    public DefinitionManageException(Enum errorCode, Throwable throwable, Object... para) {
        super(errorCode, throwable, para);
    }
}
