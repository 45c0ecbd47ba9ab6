/*
 * Turns an XML definition into Definition, Node and Transition objects, and saves them only after
 * every check passes. Each direct child of the root with a known node tag becomes a node; its name
 * is added to a Graph as a vertex and its transitions are collected. Transitions enter the Graph
 * only after all nodes are known, so a transition may point at a later node. An
 * IllegalArgumentException from that work becomes INVALID_NODE_OR_TRANSITION. A search from start
 * to end then lists any path that stops short.
 */
package com.dradetro.easy.workflow.definition;

import com.dradetro.easy.workflow.model.DefinitionExtraPropertyBean;
import com.dradetro.easy.workflow.model.definition.Definition;
import com.dradetro.easy.workflow.model.definition.Graph;
import com.dradetro.easy.workflow.model.definition.Node;
import com.dradetro.easy.workflow.model.definition.Transition;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a definition file, checks with Graph that every path from the start node reaches the end
 * node, and hands the result to DefinitionPersistence.
 */
public class DefinitionParserImpl implements DefinitionParser {
	/**
	 * Element names of the nodes, in the order of FlowNode's node types (START 1 to DECISION 4).
	 */
	private static final List<String> NODE_ELEMENTS = Arrays.asList("start-node", "task-node", "end-node",
			"decision-node");
	/**
	 * Receives the checked objects; it is never called for a refused definition.
	 */
	private final DefinitionPersistence definitionPersistence;

	public DefinitionParserImpl(DefinitionPersistence definitionPersistence) {
		this.definitionPersistence = definitionPersistence;
	}

	public void parseDefinition(InputStream stream, DefinitionExtraPropertyBean extraPropertyBean)
			throws DefinitionManageException {
		Element root;
		try {
			// Any failure of the XML parser, such as an unclosed element, becomes PARSE_FAILED
			// with the cause kept.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
		} catch (Exception e) {
			throw new DefinitionManageException(DefinitionErrorCode.PARSE_FAILED, e, e.getMessage());
		}
		Definition definition = new Definition();
		definition.setDefinitionName(root.getAttribute("name"));
		// Without extra properties, the Chinese name and description stay null.
		if (extraPropertyBean != null) {
			definition.setChinessName(extraPropertyBean.getChinessName());
			definition.setDescription(extraPropertyBean.getDescription());
		}
		List<Node> nodeList = new ArrayList<Node>();
		List<Transition> gotoList = new ArrayList<Transition>();
		Graph graph = new Graph();
		String startName = null, endName = null;
		try {
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (!(children.item(i) instanceof Element))
					continue;
				Element element = (Element) children.item(i);
				// indexOf answers -1 for other tags, so those give 0 and are skipped; end-node
				// sits at index 2 and gives type 3.
				int nodeType = NODE_ELEMENTS.indexOf(element.getTagName()) + 1;
				if (nodeType == 0)
					continue;
				Node node = new Node();
				node.setNodeName(element.getAttribute("name"));
				node.setNodeType(nodeType);
				// A missing handler attribute gives null, and the executor then runs no handler
				// for that task node.
				node.setHandlerClass(element.hasAttribute("handler") ? element.getAttribute("handler") : null);
				// Positions count from 1 over accepted node elements only, in file order.
				node.setNodePosition(nodeList.size() + 1);
				nodeList.add(node);
				graph.addVerts(node.getNodeName());
				// With several start or end elements, the last one read is the one the search runs
				// from or to.
				if (node.isStartNode())
					startName = node.getNodeName();
				if (node.isEndNode())
					endName = node.getNodeName();
				// getElementsByTagName matches transition elements at any depth inside the node,
				// not only direct children.
				NodeList transitions = element.getElementsByTagName("transition");
				for (int j = 0; j < transitions.getLength(); j++) {
					Element t = (Element) transitions.item(j);
					Transition transition = new Transition();
					// A missing name attribute stores null, which getNextNode treats as "take the
					// first transition".
					transition.setTransitionName(t.hasAttribute("name") ? t.getAttribute("name") : null);
					transition.setFromNodeName(node.getNodeName());
					transition.setToNodeName(t.getAttribute("to"));
					gotoList.add(transition);
				}
			}
			if (startName == null)
				throw new DefinitionManageException(DefinitionErrorCode.NO_START_NODE, definition.getDefinitionName());
			if (endName == null)
				throw new DefinitionManageException(DefinitionErrorCode.NO_END_NODE, definition.getDefinitionName());
			for (Transition transition : gotoList)
				graph.addTransition(transition.getFromNodeName(), transition.getToNodeName());
		} catch (IllegalArgumentException e) {
			throw new DefinitionManageException(DefinitionErrorCode.INVALID_NODE_OR_TRANSITION, e, e.getMessage());
		}
		// getNotSuccessPathStr is empty only when the search found no path that stops before
		// endName.
		graph.dfs(startName, endName);
		String notSuccessPath = graph.getNotSuccessPathStr();
		if (notSuccessPath.length() > 0)
			throw new DefinitionManageException(DefinitionErrorCode.PATH_NOT_REACH_END, notSuccessPath);
		// Reached only after all checks, so a refused file stores nothing.
		definitionPersistence.save(definition, nodeList, gotoList);
	}
}
