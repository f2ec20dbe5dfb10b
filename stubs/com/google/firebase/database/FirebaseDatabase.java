// Stand-in for Firebase's Realtime Database client (firebase-database is not served here): an
// in-memory tree of maps and values, seeded from firebase-seed.json on the class path (stubs/).
// Listeners are called on the main thread, as with the real client.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
	private static final FirebaseDatabase instance = new FirebaseDatabase();
	private Map<String, Object> root = new HashMap<>();
	private final List<String> listenerPaths = new ArrayList<>();
	private final List<ChildEventListener> listeners = new ArrayList<>();

	public static FirebaseDatabase getInstance() {
		return instance;
	}

	public DatabaseReference getReference() {
		return new DatabaseReference(this, "");
	}

	public DatabaseReference getReference(String path) {
		return getReference().child(path);
	}

	/** Drops every listener and loads the seed data anew. */
	@SuppressWarnings("unchecked")
	public void reset() {
		listenerPaths.clear();
		listeners.clear();
		try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-seed.json")) {
			root = (Map<String, Object>) fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read firebase-seed.json", e);
		}
	}

	void addChildEventListener(String path, ChildEventListener listener) {
		listenerPaths.add(path);
		listeners.add(listener);
		for (DataSnapshot child : snapshot(path).getChildren()) {
			// previousChildName is always null here, whereas Firebase passes the key of the
			// preceding sibling, or null only for the first.
			post(() -> listener.onChildAdded(child, null));
		}
	}

	void removeChildEventListener(ChildEventListener listener) {
		int i = listeners.indexOf(listener);
		if (i < 0) return;
		listenerPaths.remove(i);
		listeners.remove(i);
	}

	@SuppressWarnings("unchecked")
	void set(String path, Object value) {
		String[] keys = path.split("/");
		// Each child listener above the written path hears of its direct child on that path.
		List<Runnable> events = new ArrayList<>();
		for (int i = 0; i < listeners.size(); i++) {
			String above = listenerPaths.get(i);
			if (!above.isEmpty() && !path.startsWith(above + "/")) continue;
			String child = (above.isEmpty() ? "" : above + "/") + keys[above.isEmpty() ? 0 : above.split("/").length];
			// Writing an unchanged value still raises onChildChanged here, whereas Firebase raises
			// no event when the data is equal.
			boolean existed = get(child) != null;
			ChildEventListener listener = listeners.get(i);
			events.add(() -> {
				DataSnapshot snapshot = snapshot(child);
				post(() -> {
					if (existed) listener.onChildChanged(snapshot, null);
					else listener.onChildAdded(snapshot, null);
				});
			});
		}
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new HashMap<String, Object>());
		}
		node.put(keys[keys.length - 1], copy(value));
		for (Runnable event : events) event.run();
	}

	DataSnapshot snapshot(String path) {
		return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), copy(get(path)));
	}

	private Object get(String path) {
		Object node = root;
		for (String key : path.split("/")) {
			if (key.isEmpty()) continue;
			if (!(node instanceof Map)) return null;
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** A deep copy, each map a HashMap, so no caller shares the stored tree. */
	static Object copy(Object value) {
		if (!(value instanceof Map)) return value;
		HashMap<String, Object> map = new HashMap<>();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
		return map;
	}

	private static Object fromJson(Object json) throws Exception {
		// Values pass through as org.json parses them, so a whole number may come back as an
		// Integer where Firebase gives a Long.
		if (!(json instanceof JSONObject)) return json;
		JSONObject object = (JSONObject) json;
		Map<String, Object> map = new HashMap<>();
		for (Iterator<String> it = object.keys(); it.hasNext(); ) {
			String key = it.next();
			map.put(key, fromJson(object.get(key)));
		}
		return map;
	}
}
