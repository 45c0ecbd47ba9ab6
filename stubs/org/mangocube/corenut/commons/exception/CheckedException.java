/*
 * Stand-in for the corenut framework's CheckedException, which no registry serves.
 */
package org.mangocube.corenut.commons.exception;

import java.util.Arrays;

/**
 * A checked exception that carries an enum error code and the parameters of its message.
 */
public class CheckedException extends Exception {
	private static final long serialVersionUID = 1L;
	private final Enum errorCode;

	public CheckedException(Enum errorCode) {
		this(errorCode, (Throwable) null);
	}

	public CheckedException(Enum errorCode, Object... para) {
		this(errorCode, null, para);
	}

	public CheckedException(Enum errorCode, Throwable throwable) {
		this(errorCode, throwable, new Object[0]);
	}

	public CheckedException(Enum errorCode, Throwable throwable, Object... para) {
		super(para == null || para.length == 0 ? String.valueOf(errorCode)
				: errorCode + " " + Arrays.toString(para), throwable);
		this.errorCode = errorCode;
	}

	public Enum getErrorCode() {
		return errorCode;
	}
}
