/*
 * Withdrawal form: the launching Intent supplies the description, input hint, minimum, maximum,
 * type, notice and address, and the user enters payout details and an amount. On submit the amount
 * must lie between minimum and maximum and must not exceed the "Coins" balance. A request with
 * status "pending" is then pushed under the "Redeem" node in Firebase Realtime Database, a
 * confirmation dialog opens and the amount is deducted locally. A child listener is attached to
 * the same node during setup and detached in onDestroy.
 */
package com.welravik.bycm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class Redeem extends AppCompatActivity {

    private TextView descriptionView;
    private EditText linkInput;
    private EditText quantityInput;
    private TextView minimumView;
    private TextView maximumView;
    private Button submitButton;
    private AlertDialog.Builder alertBuilder;
    public SharedPreferences rewardsPrefs;
    private String coins;
    /**
     * Points at the "Redeem" child of the database root; each valid submit adds a new entry
     * beneath it.
     */
    private DatabaseReference databaseRef;
    private ChildEventListener childListener;

    /**
     * Rebuilt on each valid submit from the current field values and extras.
     */
    private HashMap<String, Object> payload = new HashMap<>();


    /**
     * Calls the framework back behaviour directly, bypassing the override below.
     */
    public void backpress(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onBackPressed()
    {

        Redeem.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aredeem);
        FirebaseApp.initializeApp(this);
        rewardsPrefs = getSharedPreferences("Rewards",Context.MODE_PRIVATE);
        coins = rewardsPrefs.getString("Coins", "0");
        // The balance label is filled once here; the screen finishes from the confirmation dialog
        // rather than refreshing it.
        TextView balance = findViewById(R.id.balance);
        balance.setText(coins);
        // Must be set before setupViews, which registers the child listener on this reference.
        databaseRef = FirebaseDatabase.getInstance().getReference().child("Redeem");
        setupViews(savedInstanceState);
        // Runs after setupViews because it writes into the views that method looked up.
        populateDetails();


    }

    /**
     * Uses the builder created in setupViews. Its message is the "notice" extra and its only
     * button closes this screen, so each confirmed request ends the visit.
     */
    private void showCongratsDialog() {
        alertBuilder.setTitle("Congragulations");
        alertBuilder.setMessage(getIntent().getStringExtra("notice"));
        alertBuilder.setIcon(R.drawable.logo);

        alertBuilder.setNegativeButton("Got It", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                finish();
            }
        });

        alertBuilder.create();
        alertBuilder.show();
    }

    private void setupViews(Bundle savedInstanceState) {
        descriptionView = findViewById(R.id.des);
        linkInput = findViewById(R.id.link);
        quantityInput = findViewById(R.id.quentity);
        minimumView = findViewById(R.id.minimum);
        maximumView = findViewById(R.id.maximum);
        submitButton = findViewById(R.id.button1);
        alertBuilder = new AlertDialog.Builder(this);

        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Validates on every keystroke by parsing the typed amount and the "minimum" and
                // "maximum" extras as doubles. Example: with minimum 10 and maximum 100, "5" gets
                // the minimum error, "50" gets none and "500" gets the maximum error.
                if (quantityInput.getText().toString().length() > 0) {
                    if (Double.parseDouble(getIntent().getStringExtra("minimum")) > Double.parseDouble(quantityInput.getText().toString())) {

                        quantityInput.setError("Please Enter Balance High then Minimum");

                    }
                    if (Double.parseDouble(quantityInput.getText().toString()) > Double.parseDouble(getIntent().getStringExtra("maximum"))) {

                        quantityInput.setError("Please Enter Balance Less then Max Limit");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: details present, amount present, amount at most the
                // maximum, at least the minimum, and at most the stored balance. An amount above
                // the maximum gets no toast here; only the text watcher's error marks it.
                if (linkInput.getText().toString().length() > 0) {

                    if (quantityInput.getText().toString().length() == 0) {
                        quantityInput.setError("Please Enter Balance High then Minimum");
                        return;
                    }
                    if (Double.parseDouble(quantityInput.getText().toString()) <= Double.parseDouble(getIntent().getStringExtra("maximum"))) {

                        if (Double.parseDouble(quantityInput.getText().toString()) >= Double.parseDouble(getIntent().getStringExtra("minimum"))) {

                            // The balance is re-read from preferences at click time, so it
                            // reflects any deduction already made in this session.
                            if (Double.parseDouble(quantityInput.getText().toString()) <= Double.parseDouble(rewardsPrefs.getString("Coins", "0"))) {

                                payload = new HashMap<>();

                                payload.put("details", linkInput.getText().toString());
                                payload.put("type", getIntent().getStringExtra("type"));
                                payload.put("dis", "pending for review");
                                payload.put("status", "pending");
                                payload.put("funds", quantityInput.getText().toString());
                                // push() generates a new unique child key, so repeated submits
                                // create separate entries instead of overwriting one.
                                databaseRef.push().updateChildren(payload);
                                payload.clear();

                                // The dialog opens before the deduction below, but both happen in
                                // the same click, so the balance is already updated by the time
                                // Got It can be pressed.
                                showCongratsDialog();

                                // Example: a balance of "120" and an amount of "50.5" give 69.5,
                                // which the int cast below stores as "69".
                                double val = Integer.parseInt(rewardsPrefs.getString("Coins", "0")) - Double.parseDouble(quantityInput.getText().toString());

                                SharedPreferences.Editor editor = rewardsPrefs.edit();
                                // Stored as a whole number, since other screens read it with Integer.parseInt
                                editor.putString("Coins", String.valueOf((int) val));
                                editor.apply();


                            } else {

                                Toast.makeText(Redeem.this, "You Have Low Points", Toast.LENGTH_SHORT).show();

                            }
                        } else {

                            Toast.makeText(Redeem.this, "You Have Enough Balance", Toast.LENGTH_SHORT).show();
                        }
                    }


                } else {

                    // With no details entered, the "hint" extra is reused as the error text.
                    linkInput.setError(getIntent().getStringExtra("hint"));


                }
            }
        });

        // Every callback is empty; the listener is kept in a field only so onDestroy can remove
        // the same instance.
        childListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };
        databaseRef.addChildEventListener(childListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that setupViews attached, so the database stops delivering events
        // to this finished activity.
        databaseRef.removeEventListener(childListener);
    }

    /**
     * Each extra is shown as passed, with "Min:" and "Max:" prefixes on the limits. concat needs
     * both of those extras to be present.
     */
    private void populateDetails() {
        descriptionView.setText(getIntent().getStringExtra("description"));
        linkInput.setHint(getIntent().getStringExtra("hint"));
        minimumView.setText("Min:".concat(getIntent().getStringExtra("minimum")));
        maximumView.setText("Max:".concat(getIntent().getStringExtra("maximum")));
        TextView notice = findViewById(R.id.textview2);
        TextView adress = findViewById(R.id.textview4);
        notice.setText(getIntent().getStringExtra("notice"));
        adress.setText(getIntent().getStringExtra("adress"));
    }
}
