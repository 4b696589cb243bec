/*
 * Holds one browse refinement: a non-empty id and name plus child refinements, with getters for
 * the id and name.
 */
package com.amazon.music.browse;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.Validate;

public final class Refinement {
	private final String id;
	private final String name;
	private final List<Refinement> subRefinements;
	
	public Refinement(String id, String name, List<Refinement> subRefinements) {
		Validate.notEmpty(id, "id can't be null");
		Validate.notEmpty(name, "name can't be null");
		this.id = id;
		this.name = name;
		// A null child list becomes an empty list, so subRefinements is never null; a non-null
		// list is stored as given, without copying.
		this.subRefinements = subRefinements == null ? Collections.<Refinement>emptyList() : subRefinements;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
}
