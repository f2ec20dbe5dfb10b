// Stand-in for Firebase's app registry (firebase-common is not served here): the first call from
// each new application starts the database stand-in afresh from its seed data.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;

public class FirebaseApp {
	private static Context application;

	/**
	 * Returns void, whereas Firebase's version returns a FirebaseApp.
	 */
	public static void initializeApp(Context context) {
		if (context.getApplicationContext() != application) {
			application = context.getApplicationContext();
			FirebaseDatabase.getInstance().reset();
		}
	}
}
