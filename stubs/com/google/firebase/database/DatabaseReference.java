// Stand-in for Firebase's DatabaseReference: a path into the in-memory FirebaseDatabase stand-in.
package com.google.firebase.database;

import java.util.Locale;
import java.util.Map;

public class DatabaseReference {
	private static long lastPushTime;
	private final FirebaseDatabase database;
	private final String path;

	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = path;
	}

	public DatabaseReference child(String name) {
		return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
	}

	/** A new child under a fresh key; later keys sort after earlier ones. */
	public DatabaseReference push() {
		lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
		// Firebase push keys are 20 characters with random parts; here they are a dash and 13
		// digits.
		return child(String.format(Locale.US, "-%013d", lastPushTime));
	}

	/**
	 * Returns void here, not Firebase's Task.
	 */
	public void updateChildren(Map<String, Object> values) {
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			database.set(child(entry.getKey()).path, entry.getValue());
		}
	}

	public void addChildEventListener(ChildEventListener listener) {
		database.addChildEventListener(path, listener);
	}

	public void removeEventListener(ChildEventListener listener) {
		database.removeChildEventListener(listener);
	}

	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		DataSnapshot snapshot = database.snapshot(path);
		FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
	}
}
