// Stand-in for Firebase's DataSnapshot: a copy of one node of the FirebaseDatabase stand-in.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	/** The children in key order. */
	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : new TreeMap<>((Map<?, ?>) value).entrySet()) {
				children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
			}
		}
		return children;
	}

	/** A node with children comes as a HashMap of them. */
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		// Ignores the type argument, whereas Firebase converts the data to the named type.
		return (T) FirebaseDatabase.copy(value);
	}
}
