// Stand-in for Firebase's DatabaseError; the in-memory FirebaseDatabase stand-in never fails.
package com.google.firebase.database;

public class DatabaseError {
}
