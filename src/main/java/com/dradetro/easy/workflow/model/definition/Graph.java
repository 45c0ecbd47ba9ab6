/*
 * Builds a directed graph of uniquely labelled vertices in a fixed 20-slot adjacency matrix and
 * lists the routes from a source label to a target label by depth-first search. Callers add
 * vertices first, then transitions, then call dfs, then read the results. dfs keeps the current
 * route on thestack and marks each pushed vertex as visited. It records routes that reach the
 * target and routes that stop at a vertex with no outgoing transitions. Visited marks are never
 * cleared, so addOtherSuccessPath rebuilds the skipped routes by splicing routes it has already
 * recorded.
 */
package com.dradetro.easy.workflow.model.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 此处的节点数组及邻接矩阵都不做动态扩容的处理，最多支持MAX_VERTS个节点
 */
public class Graph implements Serializable {
	private static final long serialVersionUID = 5039891312006022681L;
	/**
	 * Hard capacity: the 21st addVerts call indexes past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final int MAX_VERTS = 20;
	private Vertex vertexList[];
	/**
	 * adjmat[i][j] is 1 when a transition runs from vertex i to vertex j, otherwise 0; rows are
	 * sources.
	 */
	private int adjmat[][];
	private int nVerts;
	/**
	 * Holds the indices of the route being explored, with the source at the bottom; the target
	 * vertex is never pushed here.
	 */
	private Stack<Integer> thestack;
	private List<List<Integer>> successPathList = new ArrayList<List<Integer>>();
	private List<List<Integer>> notSuccessPathList = new ArrayList<List<Integer>>();

	public Graph() {
		vertexList = new Vertex[MAX_VERTS];
		adjmat = new int[MAX_VERTS][MAX_VERTS];
		nVerts = 0;
		for (int i = 0; i < MAX_VERTS; i++)
		{
			for (int j = 0; j < MAX_VERTS; j++)
				adjmat[i][j] = 0;
		}
		thestack = new Stack<Integer>();
	}

	public void addVerts(String label) {
		for (int i = 0; i < nVerts; i++) {
			if (vertexList[i].getLabel().equals(label)) {
				throw new IllegalArgumentException("The label '" + label
						+ "' has been exist in the vertexList!");
			}
		}
		vertexList[nVerts++] = new Vertex(label);
	}

	/**
	 * Indices are not checked against nVerts; repeating a call leaves the edge unchanged, and
	 * start == end creates a self-loop.
	 */
	public void addTransition(int start, int end) {
		adjmat[start][end] = 1;
	}

	public void addTransition(String startLabel, String endLabel) {
		int start = -1, end = -1;
		for (int i = 0; i < nVerts; i++) {
			if (vertexList[i].getLabel().equals(startLabel))
				start = i;
			if (vertexList[i].getLabel().equals(endLabel))
				end = i;
		}
		if (start == -1) {
			throw new IllegalArgumentException("The startLabel '" + startLabel
					+ "' is not exist!");
		}
		if (end == -1) {
			throw new IllegalArgumentException("The endLabel'" + endLabel
					+ "' is not exist!");
		}
		addTransition(start, end);
	}

	// 判断是否存在下一级点
	private boolean existNextVertex(int v) {
		for (int i = 0; i < nVerts; i++) {
			if (adjmat[v][i] == 1)
				return true;
		}
		return false;
	}

	// 寻找第一个未遍历过的相邻节点的下标,如果不存在就返回-1
	private int getAdjUnvisitedVertex(int v) {
		// The lowest index wins, so successors are explored in the order their vertices were
		// added.
		for (int j = 0; j < nVerts; j++)
			if (adjmat[v][j] == 1 && vertexList[j].wasvisited == false)
				return j;
		return -1;
	}

	// 寻找非遍历过的并且和目标不相同的第一个节点的下标,如果不存在就返回-1
	private int findUnvisitedAndNotMatchLabelVertex(int v, String targetLabel) {
		for (int j = 0; j < nVerts; j++)
			if (adjmat[v][j] == 1 && vertexList[j].wasvisited == false
					&& vertexList[j].getLabel().equals(targetLabel) == false)
				return j;
		return -1;
	}

	// 找出目标的下标，如果不存在就返回-1
	private int findIndex(String label) {
		for (int i = 0; i < nVerts; i++) {
			if (vertexList[i].getLabel().equals(label)) {
				return i;
			}
		}
		return -1;
	}

	// 找到指定下标的后续节点
	private List<Integer> findNextVertexList(int v) {
		List<Integer> nextVertexList = new ArrayList<Integer>();
		for (int j = 0; j < nVerts; j++)
			if (adjmat[v][j] == 1)
				nextVertexList.add(Integer.valueOf(j));
		return nextVertexList;
	}

	// 深度遍历
	public void dfs(String sourceLabel, String targetLabel) {
		// Example with A->B, B->C, A->C and target C: push A, push B, record [A,B,C]; B has no
		// other successor, so pop it; back at A, B is visited and C is not, so record [A,C], then
		// pop A and finish with both routes.
		int sourceIndex = findIndex(sourceLabel);
		if (sourceIndex == -1)
			throw new IllegalArgumentException("The sourceLabel '"
					+ sourceLabel + "' must be exist in the vertexList!");
		vertexList[sourceIndex].wasvisited = true;
		thestack.push(sourceIndex);

		while (!thestack.isEmpty()) {
			// 栈顶节点没有下一级节点时，说明这条路径没有到达目标节点
			if (!existNextVertex(thestack.peek())) {
				// Popping the clone yields top-to-bottom order, so the list is reversed to start
				// at the source.
				Stack<Integer> copyStack = (Stack<Integer>) thestack.clone();
				List<Integer> path = new ArrayList<Integer>();
				while (!copyStack.isEmpty()) {
					path.add(copyStack.pop());
				}
				Collections.reverse(path);
				if (!notSuccessPathList.contains(path))
					notSuccessPathList.add(path);
			}
			int v = getAdjUnvisitedVertex(thestack.peek().intValue());
			// 没有未遍历过的相邻节点时进行回压
			if (v == -1) {
				// Must run before the pop because it reads the vertex on top of the stack.
				addOtherSuccessPath();
				thestack.pop();
			} else {
				// 假如发现目标，记录路径，目标节点不压栈也不标示，保证其他路径还能到达目标
				if (vertexList[v].getLabel().equals(targetLabel)) {
					Stack<Integer> copyStack = (Stack<Integer>) thestack.clone();
					List<Integer> path = new ArrayList<Integer>();
					while (!copyStack.isEmpty()) {
						path.add(copyStack.pop());
					}
					Collections.reverse(path);
					path.add(v);
					if (!successPathList.contains(path))
						successPathList.add(path);
					// 寻找下一个未被遍历过并且名称不是目标名称的节点，以确保不会回到之前被遍历过的节点上，而导致死循环
					int index = findUnvisitedAndNotMatchLabelVertex(
							thestack.peek().intValue(), targetLabel);
					// The target stays unvisited, so getAdjUnvisitedVertex would keep returning
					// it; this branch must either push another vertex or pop to make progress.
					if (index == -1) {
						// 假如没有找到就进行回压
						addOtherSuccessPath();
						thestack.pop();
					}else {
						vertexList[index].wasvisited = true;
						thestack.push(index);
					}
				} else {
					// Marks are not undone on pop, so during a dfs call each vertex is pushed at
					// most once.
					vertexList[v].wasvisited = true;
					thestack.push(v);
				}
			}
		}
	}

	// 添加其他的成功的路径
	private void addOtherSuccessPath() {
		// For the top vertex u and each successor n, any recorded route that holds n more than one
		// step after u yields a shortcut: its prefix through u plus its suffix from n. Example:
		// route [A,B,C,D] with edge A->C gives [A,C,D].
		List<Integer> nextVertexList = findNextVertexList(thestack.peek()
				.intValue());
		List<List<Integer>> otherSuccessPathList = new ArrayList<List<Integer>>();
		for (Iterator<Integer> iterator = nextVertexList.iterator(); iterator
				.hasNext();) {
			Integer next = iterator.next();
			for (Iterator<List<Integer>> iterator2 = successPathList
					.iterator(); iterator2.hasNext();) {
				List<Integer> successPath = iterator2.next();
				int index = successPath.indexOf(thestack.peek());
				int nextIndex = successPath.indexOf(next);
				if (index != -1 && nextIndex != -1 && nextIndex > (index + 1)) {
					List<Integer> otherSuccessPath = new ArrayList<Integer>();
					otherSuccessPath.addAll(successPath.subList(0, index + 1));
					otherSuccessPath.addAll(successPath.subList(nextIndex,
							successPath.size()));
					if (!otherSuccessPathList.contains(otherSuccessPath)
							&& !successPathList.contains(otherSuccessPath))
						otherSuccessPathList.add(otherSuccessPath);
				}
			}
		}
		// New routes are gathered separately and appended after the loops, since adding to
		// successPathList while iterating it would throw ConcurrentModificationException.
		successPathList.addAll(otherSuccessPathList);
	}

	// 找到成功路径全部名字集合
	public List<List<String>> getAllSuccessPath() {
		List<List<String>> allSuccessPathWithName = new ArrayList<List<String>>();
		for (Iterator<List<Integer>> iterator = successPathList.iterator(); iterator
				.hasNext();) {
			List<Integer> successPath = iterator.next();
			List<String> successPathWithName = new ArrayList<String>();
			for (Iterator<Integer> iterator2 = successPath.iterator(); iterator2
					.hasNext();) {
				Integer index = iterator2.next();
				successPathWithName.add(vertexList[index.intValue()].getLabel());
			}
			allSuccessPathWithName.add(successPathWithName);
		}
		return allSuccessPathWithName;
	}

	// 拼接路径节点字符串
	private StringBuffer getPathStr(List<Integer> path) {
		StringBuffer pathBuffer = new StringBuffer();
		for (Iterator<Integer> iterator2 = path.iterator(); iterator2.hasNext();) {
			Integer index = iterator2.next();
			// Produces for example A to B to C followed by CRLF; an empty path gives an empty
			// buffer with no line break.
			if (pathBuffer.length() == 0)
				pathBuffer.append(vertexList[index.intValue()].getLabel());
			else
				pathBuffer.append(" to "
						+ vertexList[index.intValue()].getLabel());
		}
		if (pathBuffer.length() > 0)
			pathBuffer.append("\r\n");
		return pathBuffer;
	}

	// 获取所有未到达目标的路径字符串
	public String getNotSuccessPathStr() {
		StringBuffer allPathBuffer = new StringBuffer();
		for (Iterator<List<Integer>> iterator = notSuccessPathList.iterator(); iterator
				.hasNext();) {
			List<Integer> notSuccessPath = iterator.next();
			StringBuffer pathBuffer = getPathStr(notSuccessPath);
			allPathBuffer.append(pathBuffer);
		}
		return allPathBuffer.toString();
	}

	// 获取所有成功路径字符串
	public String getSuccessPathStr() {
		StringBuffer allPathBuffer = new StringBuffer();
		for (Iterator<List<Integer>> iterator = successPathList.iterator(); iterator
				.hasNext();) {
			List<Integer> successPath = iterator.next();
			StringBuffer pathBuffer = getPathStr(successPath);
			allPathBuffer.append(pathBuffer);
		}
		return allPathBuffer.toString();
	}
}
