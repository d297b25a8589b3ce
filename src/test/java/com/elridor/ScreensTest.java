/*
 * Covers the simple screens: Settings, Help and About Us must show their toolbar titles and close
 * from the back arrow, and the final registration screen must show its done text. It also binds
 * FileArrayAdapter rows and checks that a recycled row is rebound.
 */
package com.elridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elridor.helper.FileArrayAdapter;
import com.elridor.helper.Item;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTestBase {

    @Test
    public void settingsHelpAboutShowTitleAndBackArrowClosesThem() {
        Object[][] screens = {{UserSettingsActivity.class, "Settings"}, {HelpActivity.class, "Help"},
                {AboutUsActivity.class, "About Us"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals(screen[1], toolbar.getTitle().toString());
            // The back arrow is an ImageButton among the toolbar's children, so clicking each
            // ImageButton child presses it.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(activity.isFinishing());
        }
        Activity part3 = Robolectric.buildActivity(UserRegistrationActivityPart3.class).setup().get();
        // The screen's root layout is the first child of the content view, and its second child is
        // the text view holding registration_done.
        ViewGroup root = (ViewGroup) ((ViewGroup) part3.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(part3.getString(R.string.registration_done), ((TextView) root.getChildAt(1)).getText().toString());
    }

    @Test
    public void fileRowsShowNameDataAndDateWithIconHidden() {
        FileArrayAdapter adapter = new FileArrayAdapter(RuntimeEnvironment.getApplication(), R.layout.layout_file_item,
                Arrays.asList(new Item("report.pdf", "120 KB", "01-02-2024", "pdf"),
                        new Item("photo.jpg", "2 MB", "03-04-2024", "jpg")));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        assertEquals("report.pdf", text(row, R.id.TextView01));
        assertEquals("120 KB", text(row, R.id.TextView02));
        assertEquals("01-02-2024", text(row, R.id.TextViewDate));
        // The icon view is hidden on every bound row.
        assertEquals(View.GONE, row.findViewById(R.id.fd_Icon1).getVisibility());
        // Passing the row back as convertView must return the same view rebound to item 1, so the
        // adapter reuses rows and does not inflate new ones.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("photo.jpg", text(row, R.id.TextView01));
        assertEquals("03-04-2024", text(row, R.id.TextViewDate));
    }
}
