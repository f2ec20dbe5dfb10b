// Stand-in for Firebase's GenericTypeIndicator: names the type DataSnapshot.getValue returns.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
