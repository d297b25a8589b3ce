/*
 * Drives the advertising screens under Robolectric against the Backend's reset data. It covers the
 * two-column ad grid and its refresh, the detail screen's visit and close buttons, and the
 * full-screen ad that appears on leaving a profile or the matches list. The counts and titles
 * asserted here follow that data. The full-screen tests share the static PavitraRistaApp.canShowAd
 * flag and its cached ad list, so each one sets the flag and waits for the cache before acting.
 */
package com.elridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elridor.apis.ServiceGenerator;
import com.elridor.app.C;
import com.elridor.app.PavitraRistaApp;
import com.elridor.model.AdvertiseModel;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends AppTestBase {

    @Test
    public void allAdsGridRefreshesAndCardOpensDetail() throws Exception {
        ShowAllAdsActivity ads = Robolectric.buildActivity(ShowAllAdsActivity.class).setup().get();
        RecyclerView grid = ads.findViewById(R.id.recyclerViewAds);
        // Ads load asynchronously, so the looper is idled until all three are bound.
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        SwipeRefreshLayout swipe = ads.findViewById(R.id.swipeRefreshAds);
        swipe.setRefreshing(true);
        // The SwipeRefreshLayout's private listener is called directly because no real swipe
        // gesture is made; setRefreshing(true) first gives the same state a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        await(() -> !swipe.isRefreshing());
        // There are still three after refreshing, so the reload replaces the list rather than
        // adding to it.
        assertEquals(3, grid.getAdapter().getItemCount());
        // RecyclerView creates no view holders until it has been measured and laid out; without
        // this, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        View card = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bridal Jewellery", text(card, R.id.txt_title));
        card.performClick();
        Intent detail = awaitStarted(ads);
        assertEquals(AdScreenDetail.class.getName(), detail.getComponent().getClassName());
        // The whole AdvertiseModel travels as a Serializable extra under the key adModel.
        assertEquals("Bridal Jewellery", ((AdvertiseModel) detail.getSerializableExtra("adModel")).getTitle());
    }

    @Test
    public void adDetailShowsAdAndVisitOpensItsLink() throws Exception {
        AdvertiseModel ad = new AdvertiseModel();
        ad.setImage("https://ads.example/catering.jpg");
        ad.setTitle("Catering Services");
        ad.setDescription("Pure vegetarian menus for every ceremony.");
        ad.setLink("https://ads.example/catering");
        // The screen is built straight from an extra, so this test needs no backend data.
        Activity detail = Robolectric.buildActivity(AdScreenDetail.class,
                new Intent().putExtra("adModel", ad)).setup().get();
        assertEquals("Catering Services", text(detail.getWindow().getDecorView(), R.id.txt_title));
        assertEquals(ad.getDescription(), text(detail.getWindow().getDecorView(), R.id.txt_description));
        detail.findViewById(R.id.btn_visit).performClick();
        Intent visit = awaitStarted(detail);
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://ads.example/catering", visit.getDataString());
        // The close button finishes the screen instead of starting another one.
        detail.findViewById(R.id.closeAd).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void leavingOwnProfileShowsCachedAdAndClosingItPausesAds() throws Exception {
        // canShowAd is static app state, so each test sets it rather than depending on the order
        // tests run in.
        PavitraRistaApp.canShowAd = true;
        // Waits for the app's own preload of full-screen ads to fill the static cache.
        await(() -> !PavitraRistaApp.fullScreenAdvertiseModelData.getData().isEmpty());
        signIn("1");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Pressing back on the profile both finishes it and launches the full-screen ad.
        profile.onBackPressed();
        Intent next = awaitStarted(profile);
        assertTrue(profile.isFinishing());
        // Robolectric only records the launch, so the ad screen is built here from the captured
        // intent.
        Activity full = Robolectric.buildActivity(FullScreenAdsActivity.class, next).setup().get();
        String title = text(full.getWindow().getDecorView(), R.id.txt_description);
        AdvertiseModel shown = null;
        // Works out which cached ad is on screen by comparing the txt_description text with each
        // ad's title.
        for (AdvertiseModel ad : PavitraRistaApp.fullScreenAdvertiseModelData.getData()) {
            shown = ad.getTitle().equals(title) ? ad : shown;
        }
        full.findViewById(R.id.img_advertise).performClick();
        assertEquals(shown.getLink(), awaitStarted(full).getDataString());
        full.onBackPressed();
        assertTrue(full.isFinishing());
        // Closing the ad switches ads off, so the next exit from a profile starts nothing.
        assertFalse(PavitraRistaApp.canShowAd);
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        again.onBackPressed();
        assertNull(shadowOf(again).getNextStartedActivity());
        // After two seconds of main-looper time the flag is true again, so ads are paused rather
        // than turned off for good; idleFor advances the clock without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(PavitraRistaApp.canShowAd);
    }

    @Test
    public void leavingAnotherProfileOrMyMatchesAlsoShowsAnAd() throws Exception {
        PavitraRistaApp.canShowAd = true;
        await(() -> !PavitraRistaApp.fullScreenAdvertiseModelData.getData().isEmpty());
        signIn("1");
        Intent details = new Intent().putExtra(C.USER_DETAILS,
                ServiceGenerator.getAPIClass().SelectedUserDetails("4").execute().body().getData().get(0));
        for (Activity screen : new Activity[] {
                Robolectric.buildActivity(SelectedUserProfileActivity.class, details).setup().get(),
                Robolectric.buildActivity(UserMatchesActivity.class).setup().get()}) {
            screen.onBackPressed();
            // Leaving someone else's profile and the matches list both lead to the same
            // full-screen ad screen.
            assertEquals(FullScreenAdsActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
