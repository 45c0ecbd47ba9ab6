/*
 * Inserts the definition row, then each node, then each transition, passing generated ids forward.
 * The definition id goes into every node row, and node ids, looked up by node name, go into every
 * transition row. The generated ids and the shared creation time are also set on the passed
 * objects, so callers see them after save returns.
 */
package com.dradetro.easy.workflow.definition;

import com.dradetro.easy.workflow.model.definition.Definition;
import com.dradetro.easy.workflow.model.definition.Node;
import com.dradetro.easy.workflow.model.definition.Transition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Stores a definition with its nodes and transitions over JDBC, in one transaction.
 */
public class DefinitionPersistenceImpl implements DefinitionPersistence {
	private final DataSource dataSource;

	public DefinitionPersistenceImpl(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void save(Definition flowDefinition, List<Node> nodeList, List<Transition> gotoList)
			throws DefinitionManageException {
		// One timestamp serves the definition and all its nodes, so they share a creation time.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try (Connection conn = dataSource.getConnection()) {
			// Autocommit is off so a failure at any insert leaves none of the rows behind.
			conn.setAutoCommit(false);
			try {
				flowDefinition.setCreateTime(now);
				flowDefinition.setDefinitionId(insert(conn,
						"INSERT INTO flow_definition (definition_name, chiness_name, description, create_time) VALUES (?, ?, ?, ?)",
						flowDefinition.getDefinitionName(), flowDefinition.getChinessName(),
						flowDefinition.getDescription(), now));
				// Maps node name to generated id; the parser refuses repeated names, so each name
				// maps to one node.
				Map<String, Long> nodeIds = new HashMap<String, Long>();
				for (Node node : nodeList) {
					node.setDefinitionId(flowDefinition.getDefinitionId());
					node.setCreateTime(now);
					node.setNodeId(insert(conn,
							"INSERT INTO flow_node (definition_id, node_name, node_type, handler_class, node_position, create_time) VALUES (?, ?, ?, ?, ?, ?)",
							node.getDefinitionId(), node.getNodeName(), node.getNodeType(), node.getHandlerClass(),
							node.getNodePosition(), now));
					nodeIds.put(node.getNodeName(), node.getNodeId());
				}
				// Runs after all nodes exist, so a transition can point at a node that comes later
				// in the list.
				for (Transition transition : gotoList)
					insert(conn,
							"INSERT INTO flow_transition (definition_id, transition_name, from_node_id, to_node_id) VALUES (?, ?, ?, ?)",
							flowDefinition.getDefinitionId(), transition.getTransitionName(),
							nodeIds.get(transition.getFromNodeName()), nodeIds.get(transition.getToNodeName()));
				conn.commit();
			} catch (SQLException e) {
				// Rolls back, then rethrows so the outer catch turns the error into SAVE_FAILED.
				conn.rollback();
				throw e;
			}
		} catch (SQLException e) {
			throw new DefinitionManageException(DefinitionErrorCode.SAVE_FAILED, e, e.getMessage());
		}
	}

	/**
	 * Runs one INSERT and answers the generated id.
	 */
	private long insert(Connection conn, String sql, Object... params) throws SQLException {
		// Reads column 1 of the first generated-key row as the id of the one row inserted.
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
