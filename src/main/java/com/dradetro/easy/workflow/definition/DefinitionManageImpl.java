/*
 * Answers lookups of definitions, nodes and transitions, and removes a definition together with
 * all its rows. Each call opens a fresh connection from the DataSource. Every read builds its SQL
 * and hands it to query() with a RowReader that maps one row to an object, and single-row lookups
 * pass the list through first(). Nodes can be read by definition and type, by id, or by following
 * a transition from a node id, which is how the executor moves tokens.
 */
package com.dradetro.easy.workflow.definition;

import com.dradetro.easy.workflow.model.FlowDefinition;
import com.dradetro.easy.workflow.model.FlowNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.mangocube.corenut.pf.core.PageOption;

/**
 * Reads and deletes stored definitions over JDBC. An SQLException surfaces as a RuntimeException.
 */
public class DefinitionManageImpl implements DefinitionManage {
	/**
	 * Supplies a new connection to every method; no connection is kept between calls.
	 */
	private final DataSource dataSource;

	public DefinitionManageImpl(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Null when no definition has this id.
	 */
	public FlowDefinition getFlowDefinitionById(long definitionId) {
		return first(query("SELECT * FROM flow_definition WHERE definition_id = ?",
				DefinitionManageImpl::readDefinition, definitionId));
	}

	/**
	 * Ordered by node_position, so the list follows the order of the node elements in the
	 * definition file.
	 */
	public List<FlowNode> getFlowNodeListByType(long definitionId, int nodeType) {
		return query("SELECT * FROM flow_node WHERE definition_id = ? AND node_type = ? ORDER BY node_position",
				DefinitionManageImpl::readNode, definitionId, nodeType);
	}

	/**
	 * A null or empty transition name takes the node's first transition.
	 */
	public FlowNode getNextNode(long fromNodeId, String transitionName) {
		// Joins each transition leaving fromNodeId to the node it points at; ordering by
		// transition_id makes "first" mean the transition with the lowest id.
		String sql = "SELECT n.* FROM flow_transition t JOIN flow_node n ON n.node_id = t.to_node_id WHERE t.from_node_id = ?";
		if (transitionName == null || transitionName.isEmpty())
			return first(query(sql + " ORDER BY t.transition_id", DefinitionManageImpl::readNode, fromNodeId));
		// If several transitions share the name, the lowest id wins; a name with no match answers
		// null.
		return first(query(sql + " AND t.transition_name = ? ORDER BY t.transition_id", DefinitionManageImpl::readNode,
				fromNodeId, transitionName));
	}

	/**
	 * pageNo counts from 1: page 2 with size 10 gives LIMIT 10 OFFSET 10. The cast to long applies
	 * before the multiply, so a large page number does not overflow int.
	 */
	public List<FlowDefinition> getFlowDefinitionList(PageOption pageOption) {
		return query("SELECT * FROM flow_definition ORDER BY definition_id LIMIT ? OFFSET ?",
				DefinitionManageImpl::readDefinition, pageOption.getPageSize(),
				(long) (pageOption.getPageNo() - 1) * pageOption.getPageSize());
	}

	/**
	 * IS NOT DISTINCT FROM lets a null remark match a definition stored with a null description,
	 * which = would never match.
	 */
	public boolean ifExistFlowDefinition(String flowDefinitionName, String flowDefinitionRemark) {
		return !query("SELECT definition_id FROM flow_definition WHERE definition_name = ? AND description IS NOT DISTINCT FROM ?",
				rs -> rs.getLong(1), flowDefinitionName, flowDefinitionRemark).isEmpty();
	}

	/**
	 * COUNT(*) yields exactly one row even on an empty table, so get(0) always finds an element.
	 */
	public long getFlowDefinitionCount() {
		return query("SELECT COUNT(*) FROM flow_definition", rs -> rs.getLong(1)).get(0);
	}

	public void deleteDefinitionById(long flowDefinitionId) {
		try (Connection conn = dataSource.getConnection()) {
			// Autocommit is off so the three deletes either commit together or are all rolled
			// back.
			conn.setAutoCommit(false);
			try {
				// Transitions go first, then nodes, then the definition, so rows that refer to a
				// node or to the definition are gone before it is.
				for (String table : new String[] { "flow_transition", "flow_node", "flow_definition" }) {
					// Only table names from the fixed array are joined into the SQL; the id is
					// bound as a parameter.
					try (PreparedStatement ps = conn.prepareStatement("DELETE FROM " + table + " WHERE definition_id = ?")) {
						ps.setLong(1, flowDefinitionId);
						ps.executeUpdate();
					}
				}
				conn.commit();
			} catch (SQLException e) {
				// Undoes the partial delete, then rethrows so the outer catch wraps the error.
				conn.rollback();
				throw e;
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public FlowNode getFlowNodeById(long nodeId) {
		return first(query("SELECT * FROM flow_node WHERE node_id = ?", DefinitionManageImpl::readNode, nodeId));
	}

	/**
	 * Works like a mapping function but may throw SQLException, so the row readers can be method
	 * references.
	 */
	private interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	/**
	 * Binds params in order to placeholders 1..n and collects one object per row; no rows gives an
	 * empty list, never null.
	 */
	private <T> List<T> query(String sql, RowReader<T> reader, Object... params) {
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			List<T> list = new ArrayList<T>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					list.add(reader.read(rs));
			}
			return list;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null for an empty list, otherwise its first element; any further rows are ignored.
	 */
	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Maps one flow_definition row by column name, so the select list may also carry other
	 * columns.
	 */
	private static FlowDefinition readDefinition(ResultSet rs) throws SQLException {
		FlowDefinition definition = new FlowDefinition();
		definition.setDefinitionId(rs.getLong("definition_id"));
		definition.setDefinitionName(rs.getString("definition_name"));
		definition.setChinessName(rs.getString("chiness_name"));
		definition.setDescription(rs.getString("description"));
		definition.setCreateTime(rs.getTimestamp("create_time"));
		return definition;
	}

	/**
	 * Maps one flow_node row; getNextNode selects n.*, which keeps these column names available.
	 */
	private static FlowNode readNode(ResultSet rs) throws SQLException {
		FlowNode node = new FlowNode();
		node.setNodeId(rs.getLong("node_id"));
		node.setNodeName(rs.getString("node_name"));
		node.setDefinitionId(rs.getLong("definition_id"));
		node.setNodeType(rs.getInt("node_type"));
		node.setHandlerClass(rs.getString("handler_class"));
		node.setNodePosition(rs.getInt("node_position"));
		node.setCreateTime(rs.getTimestamp("create_time"));
		return node;
	}
}
