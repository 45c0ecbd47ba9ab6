/*
 * Creates flow instances whose root token starts on the definition's start node, moves that token
 * node by node, and reads instances back. Stored state lives in flow_instance and flow_token rows,
 * and FlowInstance and FlowToken objects mirror them. single() writes its changes back through
 * store() when it finishes, whatever the outcome. Node lookups and the choice of next node go
 * through DefinitionManage. newInstance, getFlowInstance (and so isFlowEnd(long)) and single all
 * set currentInstance, so the no-argument isFlowEnd() answers about whichever of those calls ran
 * last on this object.
 */
package com.dradetro.easy.workflow.execution;

import com.dradetro.easy.workflow.definition.DefinitionManage;
import com.dradetro.easy.workflow.model.FlowInstance;
import com.dradetro.easy.workflow.model.FlowNode;
import com.dradetro.easy.workflow.model.FlowToken;
import com.dradetro.easy.workflow.model.NodeInstance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

/**
 * Runs flow instances over JDBC, reading nodes and transitions through DefinitionManage. Only the
 * root token is used.
 */
public class FlowExecutionManageImpl implements FlowExecutionManage {
	private final DataSource dataSource;
	/**
	 * Source of nodes and transitions; load() also uses it to attach the token's node.
	 */
	private final DefinitionManage definitionManage;
	/**
	 * The instance that this object last created, loaded or moved; isFlowEnd() asks about it.
	 */
	private FlowInstance currentInstance;

	public FlowExecutionManageImpl(DataSource dataSource, DefinitionManage definitionManage) {
		this.dataSource = dataSource;
		this.definitionManage = definitionManage;
	}

	/**
	 * Uses the newest stored definition of that name.
	 */
	public FlowInstance newInstance(String definitionName) throws FlowExecutionException {
		// MAX always yields one row; with no matching name its value is SQL NULL, which wasNull
		// tells apart from a real id.
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT MAX(definition_id) FROM flow_definition WHERE definition_name = ?")) {
			ps.setString(1, definitionName);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				long definitionId = rs.getLong(1);
				if (rs.wasNull())
					throw new FlowExecutionException(FlowExecutionErrorCode.DEFINITION_NOT_FOUND, definitionName);
				// The overload opens its own connection while this one is still open.
				return newInstance(definitionId);
			}
		} catch (SQLException e) {
			throw new FlowExecutionException(FlowExecutionErrorCode.DATABASE_ERROR, e);
		}
	}

	public FlowInstance newInstance(long definitionId) throws FlowExecutionException {
		// Ordered by node_position, so with several start nodes the first in the file is used. An
		// empty list covers both an unknown id and a definition without a start node.
		List<FlowNode> startNodes = definitionManage.getFlowNodeListByType(definitionId, FlowNode.START_NODE_TYPE);
		if (startNodes.isEmpty())
			throw new FlowExecutionException(FlowExecutionErrorCode.DEFINITION_NOT_FOUND, definitionId);
		FlowInstance instance = new FlowInstance();
		instance.setDefinitionId(definitionId);
		instance.setStatus(FlowInstance.RUNNING);
		instance.setStartTime(new Timestamp(System.currentTimeMillis()));
		FlowToken token = new FlowToken();
		token.setRootFlag(FlowToken.IS_ROOT_TOKEN);
		token.setNodeId(startNodes.get(0).getNodeId());
		token.setFlowNode(startNodes.get(0));
		instance.setRootFlowToken(token);
		try (Connection conn = dataSource.getConnection()) {
			// Autocommit is off so the instance row and its token row are committed together.
			conn.setAutoCommit(false);
			instance.setFlowInstanceId(insert(conn,
					"INSERT INTO flow_instance (definition_id, status, start_time) VALUES (?, ?, ?)", definitionId,
					instance.getStatus(), instance.getStartTime()));
			// The token row needs the generated instance id, so the instance must be inserted
			// first.
			token.setFlowInstanceId(instance.getFlowInstanceId());
			token.setTokenId(insert(conn, "INSERT INTO flow_token (flow_instance_id, node_id, root_flag) VALUES (?, ?, ?)",
					token.getFlowInstanceId(), token.getNodeId(), token.getRootFlag()));
			conn.commit();
		} catch (SQLException e) {
			throw new FlowExecutionException(FlowExecutionErrorCode.DATABASE_ERROR, e);
		}
		return currentInstance = instance;
	}

	public FlowInstance getFlowInstance(long flowInstanceId) throws FlowExecutionException {
		FlowInstance instance;
		try {
			instance = load(flowInstanceId);
		} catch (SQLException e) {
			throw new FlowExecutionException(FlowExecutionErrorCode.DATABASE_ERROR, e);
		}
		if (instance == null)
			throw new FlowExecutionException(FlowExecutionErrorCode.INSTANCE_NOT_FOUND, flowInstanceId);
		return currentInstance = instance;
	}

	/**
	 * Moves the root token along the named transition. A task node runs its ActionHandler and
	 * waits; a decision node runs its DecisionHandler and leaves by the transition that it names;
	 * the end node ends the instance. A handler that throws ends the instance as ERROR.
	 */
	public void single(String name, FlowInstance fIns) throws FlowExecutionException {
		// Set before any check, so isFlowEnd() refers to this instance even when this call throws.
		currentInstance = fIns;
		if (fIns.isEnd())
			throw new FlowExecutionException(FlowExecutionErrorCode.INSTANCE_ENDED, fIns.getFlowInstanceId());
		FlowToken token = fIns.getRootFlowToken();
		// Handlers receive the root token and this service through the context.
		ExecutionContext context = new ExecutionContext();
		context.setRootFlowToken(token);
		context.setFlowExecutionService(this);
		// Starts as the caller's name; a decision node replaces it with the name its handler
		// answers.
		String transitionName = name;
		try {
			while (true) {
				// Each pass moves the token one node. With the test's leave definition,
				// single(null) on review reaches check; if its DecisionHandler answers "large",
				// the next pass reaches boss, a task node, and the loop stops there.
				FlowNode next = definitionManage.getNextNode(token.getNodeId(), transitionName);
				// Carries the name of the node the token stands on and the transition name that
				// found nothing.
				if (next == null)
					throw new FlowExecutionException(FlowExecutionErrorCode.TRANSITION_NOT_FOUND,
							token.getFlowNode().getNodeName(), transitionName);
				// The token moves before the node's handler runs, so store() records the new node
				// even when the handler fails.
				token.setNodeId(next.getNodeId());
				token.setFlowNode(next);
				// Reaching the end node ends the instance; no handler runs for it.
				if (next.isEndNode()) {
					fIns.setStatus(FlowInstance.END);
					fIns.setEndTime(new Timestamp(System.currentTimeMillis()));
				} else if (next.isDecisionNode()) {
					// continue makes the next pass leave the decision node by the returned name; a
					// null or empty answer takes its first transition.
					transitionName = ((DecisionHandler) newHandler(next)).execute(context);
					continue;
				} else if (next.isTaskNode() && next.getHandlerClass() != null) {
					((ActionHandler) newHandler(next)).execute(context);
				}
				// Task nodes and the end node stop here, and the token waits for the next single()
				// call; a task node without a handler class runs nothing.
				break;
			}
		} catch (FlowExecutionException e) {
			// Rethrown as is, so a missing transition leaves the status unchanged instead of
			// marking ERROR.
			throw e;
		} catch (Exception e) {
			// Any other failure, including a handler class that cannot be loaded, built or cast,
			// marks the instance ERROR with an end time.
			fIns.setStatus(FlowInstance.ERROR);
			fIns.setEndTime(new Timestamp(System.currentTimeMillis()));
			throw new FlowExecutionException(FlowExecutionErrorCode.HANDLER_FAILED, e, token.getFlowNode().getNodeName());
		} finally {
			// Runs on every outcome; if store itself throws, its exception replaces the one in
			// flight.
			store(fIns);
		}
	}

	public void single(FlowInstance fIns) throws FlowExecutionException {
		single(null, fIns);
	}

	/**
	 * Asks the database rather than the cached object, so the stored status decides; it also
	 * reloads currentInstance.
	 */
	public boolean isFlowEnd() throws FlowExecutionException {
		if (currentInstance == null)
			throw new FlowExecutionException(FlowExecutionErrorCode.NO_CURRENT_INSTANCE);
		return isFlowEnd(currentInstance.getFlowInstanceId());
	}

	/**
	 * An unknown id throws INSTANCE_NOT_FOUND rather than answering false.
	 */
	public boolean isFlowEnd(long flowInstanceId) throws FlowExecutionException {
		return getFlowInstance(flowInstanceId).isEnd();
	}

	/**
	 * Unlike getFlowInstance, an unknown id answers null here and currentInstance is left alone.
	 */
	public NodeInstance getActiveNodeInstanceByFlowInsId(long flowInstanceId) {
		FlowInstance instance;
		try {
			instance = load(flowInstanceId);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		if (instance == null)
			return null;
		NodeInstance nodeInstance = new NodeInstance();
		nodeInstance.setFlowInstanceId(flowInstanceId);
		nodeInstance.setFlowNode(instance.getRootFlowToken().getFlowNode());
		return nodeInstance;
	}

	/**
	 * Reads the stored instance with its root token and the token's node; null for an unknown id.
	 */
	private FlowInstance load(long flowInstanceId) throws SQLException {
		// The join on root_flag keeps only the root token; an instance without one reads as
		// unknown.
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT i.definition_id, i.status, i.start_time, i.end_time, t.token_id, t.node_id"
						+ " FROM flow_instance i JOIN flow_token t ON t.flow_instance_id = i.flow_instance_id AND t.root_flag = ?"
						+ " WHERE i.flow_instance_id = ?")) {
			ps.setInt(1, FlowToken.IS_ROOT_TOKEN);
			ps.setLong(2, flowInstanceId);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return null;
				FlowInstance instance = new FlowInstance();
				instance.setFlowInstanceId(flowInstanceId);
				instance.setDefinitionId(rs.getLong(1));
				instance.setStatus(rs.getInt(2));
				instance.setStartTime(rs.getTimestamp(3));
				instance.setEndTime(rs.getTimestamp(4));
				FlowToken token = new FlowToken();
				token.setTokenId(rs.getLong(5));
				token.setNodeId(rs.getLong(6));
				token.setFlowInstanceId(flowInstanceId);
				token.setRootFlag(FlowToken.IS_ROOT_TOKEN);
				// Fetches the node from DefinitionManage over a separate connection.
				token.setFlowNode(definitionManage.getFlowNodeById(token.getNodeId()));
				instance.setRootFlowToken(token);
				return instance;
			}
		}
	}

	/**
	 * Creates the handler that the node names, from the context class loader.
	 */
	private Object newHandler(FlowNode node) throws Exception {
		// The class needs an accessible no-argument constructor; the cast to its handler type is
		// left to the caller.
		return Class.forName(node.getHandlerClass(), true, Thread.currentThread().getContextClassLoader())
				.getDeclaredConstructor().newInstance();
	}

	/**
	 * Stores the instance's status and end time and where its root token stands.
	 */
	private void store(FlowInstance fIns) throws FlowExecutionException {
		// Both updates commit together; a null end time, while the instance runs, is stored as SQL
		// NULL.
		Date endTime = fIns.getEndTime();
		try (Connection conn = dataSource.getConnection();
				PreparedStatement instance = conn.prepareStatement("UPDATE flow_instance SET status = ?, end_time = ? WHERE flow_instance_id = ?");
				PreparedStatement token = conn.prepareStatement("UPDATE flow_token SET node_id = ? WHERE token_id = ?")) {
			conn.setAutoCommit(false);
			instance.setInt(1, fIns.getStatus());
			instance.setTimestamp(2, endTime == null ? null : new Timestamp(endTime.getTime()));
			instance.setLong(3, fIns.getFlowInstanceId());
			instance.executeUpdate();
			token.setLong(1, fIns.getRootFlowToken().getNodeId());
			token.setLong(2, fIns.getRootFlowToken().getTokenId());
			token.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			throw new FlowExecutionException(FlowExecutionErrorCode.DATABASE_ERROR, e);
		}
	}

	/**
	 * Runs one INSERT and answers the generated id.
	 */
	private long insert(Connection conn, String sql, Object... params) throws SQLException {
		// Reads column 1 of the first generated-key row as the new row's id.
		try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getLong(1);
			}
		}
	}
}
