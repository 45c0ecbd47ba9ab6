/*
 * Saves one definition together with its node list and its transition list in a single call,
 * failing with DefinitionManageException.
 */
package com.dradetro.easy.workflow.definition;

import com.dradetro.easy.workflow.model.definition.Definition;
import com.dradetro.easy.workflow.model.definition.Node;
import com.dradetro.easy.workflow.model.definition.Transition;

import java.util.List;

public interface DefinitionPersistence {
	/**
	 * 保存流程定义 
	 */
	public void save(Definition flowDefinition,List<Node> nodeList,List<Transition> gotoList) throws DefinitionManageException;

}
