/*
 * Exercises deployment through the service, the read and delete queries, the refusal of broken
 * definitions, and the path search of Graph, each test on a database opened under its own name.
 */
package com.dradetro.easy.workflow;

import static org.junit.Assert.*;

import com.dradetro.easy.workflow.definition.DefinitionErrorCode;
import com.dradetro.easy.workflow.definition.DefinitionManage;
import com.dradetro.easy.workflow.definition.DefinitionManageException;
import com.dradetro.easy.workflow.definition.DefinitionManageImpl;
import com.dradetro.easy.workflow.definition.DefinitionParserImpl;
import com.dradetro.easy.workflow.definition.DefinitionPersistenceImpl;
import com.dradetro.easy.workflow.example.WorkflowExample;
import com.dradetro.easy.workflow.model.DefinitionExtraPropertyBean;
import com.dradetro.easy.workflow.model.FlowNode;
import com.dradetro.easy.workflow.model.definition.Graph;
import com.dradetro.easy.workflow.service.FlowDefinitionService;
import com.dradetro.easy.workflow.service.FlowDefinitionServiceImpl;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.mangocube.corenut.pf.core.PageOption;

public class DefinitionTest {
	private DefinitionManage manage;
	private FlowDefinitionService service;

	@Before
	public void setUp() {
		// The nanoTime suffix gives each test a new database name, so the counts asserted below
		// see only that test's rows.
		DataSource dataSource = WorkflowExample.openDatabase("test" + System.nanoTime());
		manage = new DefinitionManageImpl(dataSource);
		service = new FlowDefinitionServiceImpl(manage, new DefinitionParserImpl(new DefinitionPersistenceImpl(dataSource)));
	}

	@Test
	public void deployReadAndDelete() throws Exception {
		DefinitionExtraPropertyBean extra = new DefinitionExtraPropertyBean();
		extra.setChinessName("请假");
		extra.setDescription("leave flow");
		// Deploying the same file twice gives two definitions; the second has no extra properties,
		// so its Chinese name and description stay null.
		service.parseDefinition(getClass().getResourceAsStream("/leave.xml"), extra);
		service.parseDefinition(getClass().getResourceAsStream("/leave.xml"), null);
		assertEquals(2, service.getFlowDefinitionCount());
		// Page 1 of size 1 holds the lowest id and page 2 the next, which this expects to be
		// exactly one higher.
		long id = service.getFlowDefinitionList(new PageOption(1, 1)).get(0).getDefinitionId();
		assertEquals(id + 1, service.getFlowDefinitionList(new PageOption(2, 1)).get(0).getDefinitionId());
		assertEquals("请假", service.getFlowDefinitionById(id).getChinessName());
		// Matches the first deployment only; the second's null description would need a null
		// remark.
		assertTrue(manage.ifExistFlowDefinition("leave", "leave flow"));
		assertFalse(manage.ifExistFlowDefinition("leave", "other"));

		// Task nodes come back in file order; boss at position 4 means three accepted node
		// elements precede it.
		List<FlowNode> tasks = service.getFlowNodeListByType(id, FlowNode.TASK_NODE_TYPE);
		assertEquals("review", tasks.get(0).getNodeName());
		assertEquals("boss", tasks.get(1).getNodeName());
		assertEquals(4, tasks.get(1).getNodePosition());
		FlowNode check = service.getFlowNodeListByType(id, FlowNode.DECISION_NODE_TYPE).get(0);
		// Covers a named transition, the first transition (null name) and an unknown name, which
		// gives null.
		assertEquals("boss", manage.getNextNode(check.getNodeId(), "large").getNodeName());
		assertEquals("end", manage.getNextNode(check.getNodeId(), null).getNodeName());
		assertNull(manage.getNextNode(check.getNodeId(), "none"));
		// The service resolves review by name and follows its first transition.
		assertEquals("check", service.getNextNode(id, "review").getNodeName());
		assertEquals("boss", service.getFlowNodeById(tasks.get(1).getNodeId()).getNodeName());

		// Deleting also removes the nodes, so the node lookup below finds nothing, while the
		// second deployment stays.
		service.deleteDefinitionById(id);
		assertEquals(1, service.getFlowDefinitionCount());
		assertNull(service.getFlowDefinitionById(id));
		assertNull(service.getFlowNodeById(check.getNodeId()));
	}

	@Test
	public void brokenDefinitionsAreRefused() {
		// Each case pairs the expected error code with the body placed inside the root element. In
		// the first, dead has no transitions, so s to a to dead never reaches e. The fourth uses s
		// twice, the fifth points at an unknown node, and the last leaves an element unclosed.
		String[][] cases = {
				{ "PATH_NOT_REACH_END", "<start-node name='s'><transition to='a'/></start-node>"
						+ "<task-node name='a'><transition to='e'/><transition to='dead'/></task-node>"
						+ "<task-node name='dead'/><end-node name='e'/>" },
				{ "NO_START_NODE", "<task-node name='a'><transition to='e'/></task-node><end-node name='e'/>" },
				{ "NO_END_NODE", "<start-node name='s'/>" },
				{ "INVALID_NODE_OR_TRANSITION", "<start-node name='s'><transition to='e'/></start-node><end-node name='s'/>" },
				{ "INVALID_NODE_OR_TRANSITION", "<start-node name='s'><transition to='x'/></start-node><end-node name='e'/>" },
				{ "PARSE_FAILED", "<start-node name='s'>" } };
		for (String[] c : cases) {
			String xml = "<flow-definition name='broken'>" + c[1] + "</flow-definition>";
			try {
				service.parseDefinition(new ByteArrayInputStream(xml.getBytes()), null);
				fail(c[0]);
			} catch (DefinitionManageException e) {
				// valueOf turns the case's first string into the enum constant to compare.
				assertEquals(DefinitionErrorCode.valueOf(c[0]), e.getErrorCode());
				if (c[0].equals("PATH_NOT_REACH_END"))
					assertTrue(e.getMessage(), e.getMessage().contains("s to a to dead"));
			}
		}
		// None of the refused definitions may have been saved.
		assertEquals(0, service.getFlowDefinitionCount());
	}

	@Test
	public void cycleAddsNoPathWithRepeatedNodes() {
		// The a-b-a cycle must not produce a path that repeats a node, so only s to a to b to e is
		// reported.
		Graph graph = new Graph();
		for (String label : new String[] { "s", "a", "b", "e" })
			graph.addVerts(label);
		graph.addTransition("s", "a");
		graph.addTransition("a", "b");
		graph.addTransition("b", "a");
		graph.addTransition("b", "e");
		graph.dfs("s", "e");
		// Paths are joined with " to ", and each one ends with CRLF.
		assertEquals("s to a to b to e\r\n", graph.getSuccessPathStr());
	}
}
