/*
 * Opens the licence list, waits for its adapter, and clicks the row named "Glide". It then builds
 * LicenseDetailsActivity from the intent that click started and checks the action bar title.
 */
package com.fenrarel.galleryprotector.view.settings.license;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrarel.galleryprotector.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicensesTest {

    @Test
    public void aLicenceFromTheListOpensUnderItsName() throws Exception {
        LicenseListActivity activity = Robolectric.buildActivity(LicenseListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.license_list_list);
        // The adapter is set later, so the loop polls up to 100 rounds of 20 ms sleep and looper
        // idle.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is a map; its "name" entry is compared, and every matching row is clicked.
            if ("Glide".equals(((Map<?, ?>) rows.getItem(i)).get("name"))) {
                list.performItemClick(null, i, i);
            }
        }
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The details screen is built from the started intent, so it receives the extras the list
        // put in it.
        LicenseDetailsActivity shown = Robolectric.buildActivity(LicenseDetailsActivity.class, details).setup().get();
        assertEquals("Glide", shown.getSupportActionBar().getTitle().toString());
    }
}
