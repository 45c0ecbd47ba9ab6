/*
 * Stand-in for the corenut framework's PageOption, which no registry serves.
 */
package org.mangocube.corenut.pf.core;

import java.io.Serializable;

/**
 * One page request: the page number, counted from 1, and the page size.
 */
public class PageOption implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int pageNo;
	private final int pageSize;

	public PageOption(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}
}
