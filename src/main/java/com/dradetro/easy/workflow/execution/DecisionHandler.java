package com.dradetro.easy.workflow.execution;

/**
 * 该接口描述了环节可以产生多个路由分支的条件处理
 * */
public interface DecisionHandler {

	/**
	 * 该方法会根据环节当前的业务状态决定令牌该流向哪一个出口。
	 * @return 出口环节的名称
	 * */
	public String execute(ExecutionContext executionContext)  throws Exception;

}
