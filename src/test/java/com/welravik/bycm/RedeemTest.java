/*
 * Exercises the Redeem screen with a payout method passed in its intent extras. A valid request
 * lowers the "Rewards" balance, shows a success dialog and writes a record under "Redeem" in
 * Firebase Realtime Database. Empty fields and amounts above the balance leave the balance
 * untouched. Every test starts from a balance of 1000, a minimum of 100 and a maximum of 5000.
 */
package com.welravik.bycm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private Redeem screen;

    @Before
    public void open() {
        Screens.prefs("Rewards").edit().putString("Coins", "1000").commit();
        // These are the extras that rstore sends when a method is chosen, as RstoreTest checks.
        // The "adress" key is spelled as the code spells it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Redeem.class)
                .putExtra("type", "PayPal").putExtra("minimum", "100").putExtra("maximum", "5000")
                .putExtra("description", "Cash out").putExtra("notice", "Paid in 7 days")
                .putExtra("hint", "Your email").putExtra("adress", "To your email");
        screen = Screens.open(Redeem.class, intent);
    }

    /**
     * Fills in the address and the amount and presses submit; the screen's own checks decide the
     * outcome.
     */
    private void submit(String link, String amount) {
        ((EditText) screen.findViewById(R.id.link)).setText(link);
        ((EditText) screen.findViewById(R.id.quentity)).setText(amount);
        screen.findViewById(R.id.button1).performClick();
    }

    @Test
    public void validAmountWritesRequestAndLowersBalance() {
        assertEquals("1000", ((TextView) screen.findViewById(R.id.balance)).getText().toString());
        // The minimum is shown with a "Min:" prefix.
        assertEquals("Min:100", ((TextView) screen.findViewById(R.id.minimum)).getText().toString());
        submit("me@example.com", "400");
        assertEquals("600", Screens.prefs("Rewards").getString("Coins", ""));
        assertEquals("Congragulations", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        List<HashMap<String, Object>> requests = new ArrayList<>();
        // Reads the whole "Redeem" node once; each child is one request, read as a map of fields.
        FirebaseDatabase.getInstance().getReference("Redeem").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    requests.add(child.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Lets the pending database callback run, so requests is filled before the checks.
        Screens.idle();
        assertEquals(1, requests.size());
        assertEquals("me@example.com", requests.get(0).get("details"));
        assertEquals("PayPal", requests.get(0).get("type"));
        // The amount is stored as the typed string, and both status and dis mark the request as
        // pending.
        assertEquals("400", requests.get(0).get("funds"));
        assertEquals("pending", requests.get(0).get("status"));
        assertEquals("pending for review", requests.get(0).get("dis"));
    }

    @Test
    public void emptyFieldsGetErrors() {
        submit("", "400");
        // An empty address gets the intent's hint as its error.
        assertEquals("Your email", ((EditText) screen.findViewById(R.id.link)).getError().toString());
        submit("me@example.com", "");
        // An empty amount also gets an error, and neither refused submit touches the balance.
        assertNotNull(((EditText) screen.findViewById(R.id.quentity)).getError());
        assertEquals("1000", Screens.prefs("Rewards").getString("Coins", ""));
    }

    @Test
    public void minimumMaximumAndWholeBalanceAreAccepted() {
        // The minimum itself is accepted: 1000 - 100 leaves 900.
        submit("me@example.com", "100");
        assertEquals("900", Screens.prefs("Rewards").getString("Coins", ""));
        // Coins is raised after the screen opened, and a submit of 5000 must then pass both the
        // maximum and the stored balance, leaving 0.
        Screens.prefs("Rewards").edit().putString("Coins", "5000").commit();
        submit("me@example.com", "5000");
        assertEquals("0", Screens.prefs("Rewards").getString("Coins", ""));
    }

    @Test
    public void amountAboveBalanceIsRefused() {
        submit("me@example.com", "1001");
        assertEquals("You Have Low Points", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", Screens.prefs("Rewards").getString("Coins", ""));
        // A refused amount shows only a toast; no dialog is created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
