/*
 * Exercises the home screen against the Backend's data as user 1. It covers the match list with an
 * ad mixed in, pull-to-refresh, keyword search, the gender, samaj and age filters, the favourite
 * heart and the navigation drawer. Each test starts from home(), which signs in and waits for the
 * first load. It then drives the real views, and before asserting waits with loaded() for the
 * progress dialog and the refresh indicator to clear. Row positions are indexes in
 * getUserMatchesList(), so an ad at index 2 shifts every later match down by one.
 */
package com.elridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.appyvet.materialrangebar.RangeBar;
import com.elridor.apis.ServiceGenerator;
import com.elridor.app.C;
import com.elridor.model.AdvertiseModel;
import com.elridor.model.UserMatchesModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestBase {

    @Test
    public void listShowsMatchesWithAdsAndPullToRefreshReloads() throws Exception {
        UserHomeActivity a = home();
        // Users 2 to 6 in server order; the signed-in user 1 is not among them.
        assertEquals(Arrays.asList("2", "3", "4", "5", "6"), matchIds(a));
        // Six entries for five matches: one ad is inserted, here at index 2.
        assertEquals(6, a.getUserMatchesList().size());
        AdvertiseModel ad = (AdvertiseModel) a.getUserMatchesList().get(2);
        assertEquals(2, ad.modelType);
        // The ad row shows the ad's own title.
        assertEquals(ad.getTitle(), text(row(a, 2).itemView, R.id.txt_title));
        assertEquals("Priya Shah", text(row(a, 0).itemView, R.id.txt_userName));
        assertEquals(View.GONE, a.findViewById(R.id.nodataavailable).getVisibility());

        // Favourites match 2 without going through the screen, so only a reload can show the
        // filled heart.
        ServiceGenerator.getAPIClass().AddToFavourite("1", "2").execute();
        pull(a);
        // A pull refresh uses the swipe indicator, and the blocking progress dialog stays hidden
        // for it.
        assertFalse(a.getCustomDialog().isShowing());
        loaded(a);
        // Position 0 is match 2, which was just favourited, so the reload picked up the server's
        // state.
        assertEquals(R.drawable.ic_fill_favourite, heartRes(a, 0));
    }

    @Test
    public void searchListsOnlyTheKeywordsMatchesAndRefreshForgetsIt() throws Exception {
        UserHomeActivity a = home();
        EditText field = a.findViewById(R.id.edt_search);
        a.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, field.getVisibility());
        // The keyword is padded on both sides; the single hit shows the padding does not stop the
        // match.
        field.setText(" Sharma ");
        // A second tap on the same icon runs the search and hides the field again.
        a.findViewById(R.id.img_search).performClick();
        loaded(a);
        assertEquals(View.GONE, field.getVisibility());
        // A size of 1 shows that search results come back with no ad mixed in.
        assertEquals(1, a.getUserMatchesList().size());
        assertEquals(Arrays.asList("3"), matchIds(a));
        assertEquals("Amit Sharma", text(row(a, 0).itemView, R.id.txt_userName));

        // The refresh drops the keyword and loads all five matches again.
        pull(a);
        loaded(a);
        assertEquals(5, matchIds(a).size());
    }

    @Test
    public void genderAndSamajFiltersNarrowTheListAndResetClearsThem() throws Exception {
        UserHomeActivity a = home();
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList("Age", "Gender", "Samaj").get(i), text(header(a, i), R.id.tvFilterHeaderChildTitle));
            assertEquals("All", text(header(a, i), R.id.tvFilterHeaderChildSubTitle));
        }
        // The gender header is index 1, and row 2 of its drop-down is Female, which leaves matches
        // 2, 4 and 6.
        pick(a, R.id.genderFilterView, 1, 2);
        assertEquals("Female", text(header(a, 1), R.id.tvFilterHeaderChildSubTitle));
        assertEquals(Arrays.asList("2", "4", "6"), matchIds(a));
        // The samaj options load separately, so they must arrive before one can be picked.
        await(() -> !a.getCastDataList().isEmpty());
        // Filters combine: Brahmin at row 1, applied to the Female matches, leaves only 4.
        pick(a, R.id.samajFilterView, 2, 1);
        assertEquals("Brahmin", text(header(a, 2), R.id.tvFilterHeaderChildSubTitle));
        assertEquals(Arrays.asList("4"), matchIds(a));
        // A samaj with no match empties the list and shows the no-data view instead of a blank
        // list.
        pick(a, R.id.samajFilterView, 2, 3);
        assertTrue(a.getUserMatchesList().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodataavailable).getVisibility());

        // The reset icon clears every filter and reloads, bringing back all five matches and the
        // All subtitles.
        a.findViewById(R.id.img_filter_list).performClick();
        loaded(a);
        assertEquals(5, matchIds(a).size());
        assertEquals(View.GONE, a.findViewById(R.id.nodataavailable).getVisibility());
        for (int i = 0; i < 3; i++) {
            assertEquals("All", text(header(a, i), R.id.tvFilterHeaderChildSubTitle));
        }
    }

    @Test
    public void ageRangeAppliedListsOnlyThatRange() throws Exception {
        UserHomeActivity a = home();
        // Expected ids are worked out from each match's dob with C.getAge, skipping the ad, before
        // any filter runs.
        List<String> expected = new ArrayList<>();
        for (UserMatchesModel.BaseTypeModel m : a.getUserMatchesList()) {
            if (m.modelType == 1) {
                int age = C.getAge(((UserMatchesModel.Data) m).getDob());
                if (age >= 25 && age <= 40) {
                    expected.add(((UserMatchesModel.Data) m).getId());
                }
            }
        }
        // Applying with the pins untouched leaves the header at All and keeps all five, so the
        // default range filters nothing out.
        header(a, 0).performClick();
        a.findViewById(R.id.btnApplies).performClick();
        loaded(a);
        assertEquals("All", text(header(a, 0), R.id.tvFilterHeaderChildSubTitle));
        assertEquals(5, matchIds(a).size());

        header(a, 0).performClick();
        RangeBar bar = a.findViewById(R.id.ageRangeBar);
        // Gives the bar a real size, which touch() needs to turn an age into an x position.
        bar.layout(0, 0, 880, 72);
        // One tap at age 40 and then one at age 25 set the range that the header later shows as
        // 25-40.
        touch(bar, 40);
        touch(bar, 25);
        a.findViewById(R.id.btnApplies).performClick();
        loaded(a);
        assertEquals("25-40", text(header(a, 0), R.id.tvFilterHeaderChildSubTitle));
        assertEquals(expected, matchIds(a));
    }

    @Test
    public void heartAddsThenRemovesTheFavourite() throws Exception {
        UserHomeActivity a = home();
        // Position 3 is match 4, past the ad at index 2, and is the existing favourite.
        assertEquals(R.drawable.ic_fill_favourite, heartRes(a, 3));
        assertEquals(R.drawable.ic_favorite, heartRes(a, 0));
        row(a, 0).itemView.findViewById(R.id.img_like).performClick();
        // Adding appends to the server's list, giving [4, 2]; the heart is awaited separately
        // because it changes only after that round trip.
        await(() -> favourites().equals(Arrays.asList("4", "2")));
        await(() -> heartRes(a, 0) == R.drawable.ic_fill_favourite);
        row(a, 0).itemView.findViewById(R.id.img_like).performClick();
        await(() -> favourites().equals(Arrays.asList("4")));
        await(() -> heartRes(a, 0) == R.drawable.ic_favorite);

        // From here the add request fails, so the toast text comes from C.errorToast.
        backend.failWith("user/AddToFavorites", 0);
        row(a, 0).itemView.findViewById(R.id.img_like).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Request failed"));
        // The heart stays empty when the request fails, so the icon follows the server's answer
        // rather than the tap.
        assertEquals(R.drawable.ic_favorite, heartRes(a, 0));
    }

    @Test
    public void drawerShowsTheStoredUserAndOpensEachScreen() throws Exception {
        UserHomeActivity a = home();
        NavigationView nav = a.findViewById(R.id.navigationview);
        // The name and email shown are user 1's, from the record signIn stored.
        assertEquals("Rahul Patel", text(nav.getHeaderView(0), R.id.txt_userName));
        assertEquals("rahul.patel@mail.example", text(nav.getHeaderView(0), R.id.txt_userMail));
        int[] items = {R.id.menu_profile, R.id.menu_matches, R.id.menu_showAds, R.id.menu_settings,
                R.id.menu_help, R.id.menu_about};
        Class<?>[] screens = {UserProfileActivity.class, UserMatchesActivity.class, ShowAllAdsActivity.class,
                UserSettingsActivity.class, HelpActivity.class, AboutUsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the item as a tap would; awaitStarted also takes each
            // launch, so the next pass of the loop sees only its own.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), awaitStarted(a).getComponent().getClassName());
        }
    }

    private static UserHomeActivity home() throws Exception {
        signIn("1");
        UserHomeActivity a = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        await(() -> !a.getUserMatchesList().isEmpty());
        return a;
    }

    private static void loaded(UserHomeActivity a) throws Exception {
        // Loaded means both the blocking dialog and the swipe indicator are gone, whichever one
        // the request used.
        await(() -> !a.getCustomDialog().isShowing() && !((SwipeRefreshLayout) a.findViewById(R.id.refersh_layout)).isRefreshing());
    }

    private static void pull(UserHomeActivity a) throws Exception {
        SwipeRefreshLayout refresh = a.findViewById(R.id.refersh_layout);
        refresh.setRefreshing(true);
        // mListener is the support library's private field, reached by reflection in place of a
        // real swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private static List<String> matchIds(UserHomeActivity a) {
        List<String> ids = new ArrayList<>();
        for (UserMatchesModel.BaseTypeModel m : a.getUserMatchesList()) {
            // modelType 1 marks a match and 2 an ad, so ads drop out of the id lists.
            if (m.modelType == 1) {
                ids.add(((UserMatchesModel.Data) m).getId());
            }
        }
        return ids;
    }

    private static RecyclerView.ViewHolder row(UserHomeActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerview_peoples);
        // 4000 pixels tall, so all six rows are laid out and have view holders; rows not laid out
        // return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static int heartRes(UserHomeActivity a, int position) {
        ImageView heart = row(a, position).itemView.findViewById(R.id.img_like);
        // Reads which drawable resource the heart was set from, because the Drawables themselves
        // can't be compared.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    private static List<String> favourites() throws Exception {
        List<String> ids = new ArrayList<>();
        // User 1's favourites in server order, read synchronously.
        for (UserMatchesModel.Data d : ServiceGenerator.getAPIClass().GetFavourite("1").execute().body().getData()) {
            ids.add(d.getId());
        }
        return ids;
    }

    private static View header(UserHomeActivity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.llFilterHeaderParentView)).getChildAt(i);
    }

    private static void pick(UserHomeActivity a, int dropDown, int header, int position) throws Exception {
        header(a, header).performClick();
        ListView list = a.findViewById(dropDown).findViewById(R.id.lvFilter);
        // A null view is enough here, since the position picks the drop-down row.
        list.performItemClick(null, position, position);
        loaded(a);
    }

    private static void touch(RangeBar bar, int age) {
        // pin pixels are kept clear at each end, and the rest of the width spans ages 18 to 60.
        float pin = 12 * bar.getResources().getDisplayMetrics().density;
        // At density 1 and width 880, pin is 12 and the usable width is 856; age 25 gives 12 + 856
        // × 7 / 42 ≈ 154.7, and age 40 gives about 460.4.
        float x = pin + (bar.getWidth() - 2 * pin) * (age - 18) / 42f;
        // A y of 36 is the middle of the 72-pixel height set in the test; the bar is sent only an
        // ACTION_DOWN.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 36, 0));
    }
}
