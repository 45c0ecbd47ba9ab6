package com.dradetro.easy.workflow.execution;

/**
 * 环节的行为处理，Action处理器。
 * */
public interface ActionHandler {
	/**
	 * 执行环节的行为
	 * */
	public void execute(ExecutionContext executionContext) throws Exception;
}
