/*
 * Builds the same service graph the tests use over one named in-memory database, deploys a
 * definition with extra display properties, then steps a new instance of the first listed
 * definition, printing the active node and state after each move. The definition and control
 * services share the data source and the DefinitionManageImpl, so what parseDefinition stores is
 * what newInstance finds.
 */
package com.dradetro.easy.workflow.example;

import com.dradetro.easy.workflow.definition.DefinitionManage;
import com.dradetro.easy.workflow.definition.DefinitionManageException;
import com.dradetro.easy.workflow.definition.DefinitionManageImpl;
import com.dradetro.easy.workflow.definition.DefinitionParserImpl;
import com.dradetro.easy.workflow.definition.DefinitionPersistenceImpl;
import com.dradetro.easy.workflow.execution.FlowExecutionManageImpl;
import com.dradetro.easy.workflow.model.DefinitionExtraPropertyBean;
import com.dradetro.easy.workflow.model.FlowDefinition;
import com.dradetro.easy.workflow.model.FlowInstance;
import com.dradetro.easy.workflow.service.FlowDefinitionService;
import com.dradetro.easy.workflow.service.FlowDefinitionServiceImpl;
import com.dradetro.easy.workflow.service.WorkFlowControlService;
import com.dradetro.easy.workflow.service.WorkFlowControlServiceImpl;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.mangocube.corenut.pf.core.PageOption;

/**
 * Does the service container's part: creates the implementations over an in-memory database,
 * deploys a definition file (the sample leave.xml when none is given) and runs a flow of it to its end.
 */
public class WorkflowExample {

	/**
	 * An in-memory H2 database, created from the shipped schema.
	 */
	public static DataSource openDatabase(String name) {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so data survives between service calls, and INIT runs the classpath schema script when a
		// connection is made.
		dataSource.setURL("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:easy-workflow.sql'");
		return dataSource;
	}

	public static void main(String[] args) throws Exception {
		DataSource dataSource = openDatabase("example");
		DefinitionManage definitionManage = new DefinitionManageImpl(dataSource);
		FlowDefinitionService definitionService = new FlowDefinitionServiceImpl(definitionManage,
				new DefinitionParserImpl(new DefinitionPersistenceImpl(dataSource)));
		WorkFlowControlService controlService = new WorkFlowControlServiceImpl(
				new FlowExecutionManageImpl(dataSource, definitionManage));

		DefinitionExtraPropertyBean extra = new DefinitionExtraPropertyBean();
		extra.setChinessName("示例流程");
		extra.setDescription("deployed by the example");
		try (InputStream in = args.length > 0 ? new FileInputStream(args[0])
				: WorkflowExample.class.getResourceAsStream("leave.xml")) {
			definitionService.parseDefinition(in, extra);
		} catch (DefinitionManageException e) {
			System.err.println("Refused: " + e.getMessage());
			// A refused definition ends the program with status 1 before any instance is started.
			System.exit(1);
		}
		// A first page of size one yields a single definition, whose name is what newInstance
		// takes.
		String name = definitionService.getFlowDefinitionList(new PageOption(1, 1)).get(0).getDefinitionName();

		FlowInstance instance = controlService.newInstance(name);
		// The cap of 50 moves stops the loop for a flow that never reaches an end.
		for (int move = 1; move <= 50 && !controlService.isFlowEnd(); move++) {
			controlService.single(instance);
			System.out.println("move " + move + ": "
					+ controlService.retrieveActiveNodeInstanceByFlowInstanceId(instance.getFlowInstanceId()).getFlowNode().getNodeName()
					+ ", " + (instance.isError() ? "ERROR" : instance.isEnd() ? "END" : "RUNNING"));
		}
		for (FlowDefinition definition : definitionService.getFlowDefinitionList(new PageOption(1, 20)))
			System.out.println("definition " + definition.getDefinitionId() + ": " + definition.getDefinitionName()
					+ " (" + definition.getChinessName() + ")");
		System.out.println("definitions: " + definitionService.getFlowDefinitionCount());
	}
}
