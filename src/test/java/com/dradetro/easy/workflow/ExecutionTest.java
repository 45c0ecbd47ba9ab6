/*
 * Exercises the workflow engine end to end, giving each test a fresh in-memory database. setUp
 * wires the definition and control services over one data source and deploys the leave definition.
 * Each test then starts instances, moves them with single, and checks the active node, the
 * instance flags and the stored status. Refusals are matched through expect on the error code that
 * FlowExecutionException carries.
 */
package com.dradetro.easy.workflow;

import static org.junit.Assert.*;

import com.dradetro.easy.workflow.definition.DefinitionManage;
import com.dradetro.easy.workflow.definition.DefinitionManageImpl;
import com.dradetro.easy.workflow.definition.DefinitionParserImpl;
import com.dradetro.easy.workflow.definition.DefinitionPersistenceImpl;
import com.dradetro.easy.workflow.example.WorkflowExample;
import com.dradetro.easy.workflow.execution.ActionHandler;
import com.dradetro.easy.workflow.execution.DecisionHandler;
import com.dradetro.easy.workflow.execution.ExecutionContext;
import com.dradetro.easy.workflow.execution.FlowExecutionErrorCode;
import com.dradetro.easy.workflow.execution.FlowExecutionException;
import com.dradetro.easy.workflow.execution.FlowExecutionManageImpl;
import com.dradetro.easy.workflow.model.FlowInstance;
import com.dradetro.easy.workflow.service.FlowDefinitionService;
import com.dradetro.easy.workflow.service.FlowDefinitionServiceImpl;
import com.dradetro.easy.workflow.service.WorkFlowControlService;
import com.dradetro.easy.workflow.service.WorkFlowControlServiceImpl;

import java.io.ByteArrayInputStream;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;

public class ExecutionTest {
	/**
	 * Counts Review runs and is static and never reset, so a test compares it with the value read
	 * before a move rather than with zero.
	 */
	static int reviews;

	public static class Review implements ActionHandler {
		public void execute(ExecutionContext executionContext) {
			reviews++;
		}
	}

	public static class Check implements DecisionHandler {
		public String execute(ExecutionContext executionContext) {
			// Chooses the transition named large when the root token stands on a node named check,
			// otherwise small.
			return executionContext.getRootFlowToken().getFlowNode().getNodeName().equals("check") ? "large" : "small";
		}
	}

	public static class Fail implements ActionHandler {
		public void execute(ExecutionContext executionContext) {
			// Throwing here lets refusals check that the engine wraps a handler failure as
			// HANDLER_FAILED, with this exception as the cause.
			throw new IllegalStateException("refused");
		}
	}

	private FlowDefinitionService definitions;
	private WorkFlowControlService control;

	@Before
	public void setUp() throws Exception {
		// The nanoTime suffix gives every test its own database name, so definitions and instances
		// from one test do not leak into the next.
		DataSource dataSource = WorkflowExample.openDatabase("test" + System.nanoTime());
		DefinitionManage manage = new DefinitionManageImpl(dataSource);
		definitions = new FlowDefinitionServiceImpl(manage, new DefinitionParserImpl(new DefinitionPersistenceImpl(dataSource)));
		control = new WorkFlowControlServiceImpl(new FlowExecutionManageImpl(dataSource, manage));
		definitions.parseDefinition(getClass().getResourceAsStream("/leave.xml"), null);
	}

	private String activeNode(FlowInstance instance) {
		return control.retrieveActiveNodeInstanceByFlowInstanceId(instance.getFlowInstanceId()).getFlowNode().getNodeName();
	}

	@Test
	public void runsToTheEnd() throws Exception {
		FlowInstance instance = control.newInstance("leave");
		assertEquals("start", activeNode(instance));
		int before = reviews;
		control.single("submit", instance);
		assertEquals("review", activeNode(instance));
		// Moving into review must have run the Review action exactly once.
		assertEquals(before + 1, reviews);
		control.single(instance);
		assertEquals("boss", activeNode(instance));
		assertFalse(control.isFlowEnd());
		control.single(instance);
		// After the last move the instance must be marked ended and not errored, with an end time,
		// and the stored copy must agree.
		assertTrue(instance.isEnd() && !instance.isError());
		assertNotNull(instance.getEndTime());
		assertTrue(control.isFlowEnd(instance.getFlowInstanceId()));
		assertEquals(FlowInstance.END, control.getFlowInstance(instance.getFlowInstanceId()).getStatus());
		assertEquals("end", activeNode(instance));
		// Starting again from the finished instance's definition id shows that a completed run
		// leaves its definition usable for new instances.
		assertEquals("start", activeNode(control.newInstance(instance.getDefinitionId())));
	}

	@Test
	public void refusals() throws Exception {
		String xml = "<flow-definition name='failing'><start-node name='s'><transition to='a'/></start-node>"
				+ "<task-node name='a' handler='" + Fail.class.getName() + "'><transition to='e'/></task-node>"
				+ "<end-node name='e'/></flow-definition>";
		definitions.parseDefinition(new ByteArrayInputStream(xml.getBytes()), null);
		FlowInstance failing = control.newInstance("failing");
		// Fail's exception surfaces as the cause of the engine's exception, and the instance is
		// flagged as errored both in memory and in storage.
		assertEquals("refused", expect(FlowExecutionErrorCode.HANDLER_FAILED, () -> control.single(failing)).getCause().getMessage());
		assertTrue(failing.isError());
		assertTrue(control.getFlowInstance(failing.getFlowInstanceId()).isError());
		// An errored instance cannot be moved again, and the engine reports it as ended.
		expect(FlowExecutionErrorCode.INSTANCE_ENDED, () -> control.single(failing));

		FlowInstance leave = control.newInstance("leave");
		expect(FlowExecutionErrorCode.TRANSITION_NOT_FOUND, () -> control.single("none", leave));
		expect(FlowExecutionErrorCode.DEFINITION_NOT_FOUND, () -> control.newInstance("unknown"));
		expect(FlowExecutionErrorCode.INSTANCE_NOT_FOUND, () -> control.isFlowEnd(-1));
	}

	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Returns the exception when its code matches and fails the assertion when the code differs.
	 * Any other exception type propagates, and a call that throws nothing fails with the expected
	 * code's name.
	 */
	private static FlowExecutionException expect(FlowExecutionErrorCode code, Call call) throws Exception {
		try {
			call.run();
		} catch (FlowExecutionException e) {
			assertEquals(code, e.getErrorCode());
			return e;
		}
		throw new AssertionError(code.name());
	}
}
