/*
 * Checks the rstore list: it shows three rows whose images load in the background. A tap on each
 * row acts differently: one shows a toast, one opens an outside link and one opens Redeem with
 * that method's extras.
 */
package com.welravik.bycm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RstoreTest {
    private static ImageView image(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.imageview1);
    }

    @Test
    public void listsSeedItemsAsImagesAndEachTapActs() throws Exception {
        rstore store = Screens.open(rstore.class);
        ListView list = store.findViewById(R.id.listview1);
        // Makes the list create its row views, so getChildAt can return them.
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        for (int row = 0; row < 3; row++) {
            // Images arrive asynchronously, so each row is polled up to 100 times, 50 ms apart,
            // about 5 seconds in all, running the main looper between tries.
            for (int i = 0; i < 100 && image(list, row).getDrawable() == null; i++) {
                Screens.idle();
                Thread.sleep(50);
            }
            assertNotNull(image(list, row).getDrawable());
        }

        // Rows are tapped from last to first, and each started intent is read before the next tap.
        shadowOf(list).performItemClick(2);
        assertEquals("Gift cards are coming soon", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(1);
        Intent ad = Screens.next(store);
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("https://example.com/partner-offer", ad.getDataString());
        shadowOf(list).performItemClick(0);
        Intent details = Screens.next(store);
        assertEquals(Redeem.class.getName(), details.getComponent().getClassName());
        assertEquals("PayPal", details.getStringExtra("type"));
        assertEquals("100", details.getStringExtra("minimum"));
        assertEquals("Enter your PayPal email", details.getStringExtra("hint"));
        assertEquals("Paid to the email you enter", details.getStringExtra("adress"));
    }
}
