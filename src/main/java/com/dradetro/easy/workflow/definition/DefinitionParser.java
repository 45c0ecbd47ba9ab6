/*
 * Parses one flow definition from an input stream, together with its extra name and description
 * properties, failing with DefinitionManageException.
 */
package com.dradetro.easy.workflow.definition;

import com.dradetro.easy.workflow.model.DefinitionExtraPropertyBean;

import java.io.InputStream;

public interface DefinitionParser {
	/**
	 * 解析一个流程定义
	 * */
	public void parseDefinition(InputStream stream, DefinitionExtraPropertyBean extraPropertyBean) throws DefinitionManageException;
}
