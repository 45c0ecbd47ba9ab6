/*
 * Holds one graph vertex's label and the visited flag that Graph's depth-first search sets when
 * pushing it.
 */
package com.dradetro.easy.workflow.model.definition;

import java.io.Serializable;

public class Vertex implements Serializable{
	private static final long serialVersionUID = 954389888697445129L;
	public String label;
	public boolean wasvisited;

	public Vertex(String label) {
		this.label = label;
		wasvisited = false;
	}

	public String getLabel() {
		return label;
	}
}
