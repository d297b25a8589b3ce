/*
 * Exercises the matches list, another user's profile, the signed-in user's own profile and the
 * full-size photo screen by building real activities with Robolectric. Each test signs in a user
 * by id, builds a screen, then waits with await until the asynchronous network answers have
 * reached the views. Only after that does it assert on text, visibility, drawables or the intent
 * the screen started. The row helper forces a layout so RecyclerView view holders exist, and
 * otherProfile fetches a user's record through the API and hands it to the profile screen as an
 * extra. Several tests also call ServiceGenerator directly, either to seed favourites on the
 * server or to confirm what a tap changed there.
 */
package com.elridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elridor.apis.ServiceGenerator;
import com.elridor.app.C;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProfilesTest extends AppTestBase {

    @Test
    public void myMatchesListFavouritesAndHeartRemovesOne() throws Exception {
        // User 1 starts with exactly one favourite: one row is asserted and a single removal later
        // empties the list.
        signIn("1");
        UserMatchesActivity matches = Robolectric.buildActivity(UserMatchesActivity.class).setup().get();
        View card = row(matches, R.id.recyclerview_peoples, 0);
        assertEquals("Neha Joshi", text(card, R.id.txt_userName));
        ImageView heart = card.findViewById(R.id.img_like);
        // getCreatedFromResId reports which drawable resource the heart was loaded from, so this
        // proves a favourite row shows the filled heart.
        assertEquals(R.drawable.ic_fill_favourite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        RecyclerView list = matches.findViewById(R.id.recyclerview_peoples);
        // The removal is answered over the network, so the test polls the adapter count instead of
        // asserting straight after the click.
        await(() -> list.getAdapter().getItemCount() == 0);
        // The server's favourite list must also be empty, showing the heart removed the favourite
        // and did not only hide the row.
        assertTrue(ServiceGenerator.getAPIClass().GetFavourite("1").execute().body().getData().isEmpty());

        // A fresh screen reloads from the server and, with no favourites left, must show the
        // no-data view.
        UserMatchesActivity none = Robolectric.buildActivity(UserMatchesActivity.class).setup().get();
        await(() -> none.findViewById(R.id.nodataavailable).getVisibility() == View.VISIBLE);
    }

    @Test
    public void heartsTappedTogetherRemoveTheirOwnRows() throws Exception {
        signIn("1");
        // Together with the favourite user 1 already has, these seed make three, which is the
        // count the wait loop below watches.
        ServiceGenerator.getAPIClass().AddToFavourite("1", "2").execute();
        ServiceGenerator.getAPIClass().AddToFavourite("1", "3").execute();
        UserMatchesActivity matches = Robolectric.buildActivity(UserMatchesActivity.class).setup().get();
        // The second row's view is captured before any removal, so the later tap hits the user who
        // was originally second and not whatever rebinds into position 1.
        View second = row(matches, R.id.recyclerview_peoples, 1);
        row(matches, R.id.recyclerview_peoples, 0).findViewById(R.id.img_like).performClick();
        // The first removal is answered before the second tap, but reaches the screen after it.
        for (int i = 0; i < 500 && ServiceGenerator.getAPIClass().GetFavourite("1").execute().body().getData().size() == 3; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // The captured view must still remove its own user, so exactly one row is left afterwards.
        second.findViewById(R.id.img_like).performClick();
        RecyclerView list = matches.findViewById(R.id.recyclerview_peoples);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The remaining row must be the third favourite, so neither tap removed the wrong user.
        assertEquals("Amit Sharma", text(row(matches, R.id.recyclerview_peoples, 0), R.id.txt_userName));
    }

    @Test
    public void leavingMyMatchesCancelsItsLoad() throws Exception {
        signIn("1");
        // The controller is kept rather than the activity so the whole lifecycle can be driven
        // inside the synchronized block.
        ActivityController<UserMatchesActivity> left = Robolectric.buildActivity(UserMatchesActivity.class);
        synchronized (backend) { // the stand-in answers nothing while this holds its lock
            // setup starts the load, and the screen is destroyed before any answer can arrive.
            left.setup().pause().stop().destroy();
        }
        // After the lock is released, this waits and drains the main looper so any late answer
        // would be delivered. The list must still be empty and no toast shown.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.get().getUserMatchesList().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchCardOpensThatUsersProfile() throws Exception {
        signIn("1");
        UserMatchesActivity matches = Robolectric.buildActivity(UserMatchesActivity.class).setup().get();
        row(matches, R.id.recyclerview_peoples, 0).performClick();
        // awaitStarted yields the intent the card click launched, and that intent is fed into
        // SelectedUserProfileActivity exactly as the system would.
        Intent opened = awaitStarted(matches);
        Activity profile = Robolectric.buildActivity(SelectedUserProfileActivity.class, opened).setup().get();
        // The view count is filled in asynchronously, so the test waits for it before checking the
        // other fields.
        await(() -> text(profile, R.id.txt_total_views).equals("10"));
        assertEquals("Neha Joshi", text(profile, R.id.txt_toolbar_title));
        // This screen prefixes the status with "Marital Status: ", while the own profile screen
        // shows the bare value.
        assertEquals("Marital Status: Single", text(profile, R.id.status));
        assertEquals("58 kg", text(profile, R.id.txt_weight));
        assertEquals("7654321098", text(profile, R.id.txt_contact_no));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llBio).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llKundli).getVisibility());
        profile.findViewById(R.id.img_profile).performClick();
        Intent photo = awaitStarted(profile);
        assertEquals(FullScreenImageActivity.class.getName(), photo.getComponent().getClassName());
        // The photo extra must be a full https URL ending in the image's file name.
        assertTrue(photo.getStringExtra("imagePath").startsWith("https://"));
        assertTrue(photo.getStringExtra("imagePath").endsWith("/neha.jpg"));
        profile.findViewById(R.id.llBio).performClick();
        // Tapping the biodata row starts an intent whose data is an https URI.
        assertEquals("https", awaitStarted(profile).getData().getScheme());
    }

    @Test
    public void profileShowsStatusTextAndOnlyTheDocumentsPresent() throws Exception {
        // User 3 has a biodata but no kundli; user 5 is a widow with no biodata.
        Activity amit = otherProfile("3");
        assertEquals(View.VISIBLE, amit.findViewById(R.id.llBio).getVisibility());
        assertEquals(View.GONE, amit.findViewById(R.id.llKundli).getVisibility());
        Activity karan = otherProfile("5");
        assertEquals("Marital Status: Widow", text(karan, R.id.status));
        assertEquals(View.GONE, karan.findViewById(R.id.llBio).getVisibility());
    }

    @Test
    public void ownProfileShowsStoredUserAndEditOpensSelection() throws Exception {
        signIn("1");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Rahul Patel", text(profile, R.id.txt_name));
        assertEquals("Single", text(profile, R.id.status));
        assertEquals("72 kg", text(profile, R.id.txt_weight));
        assertEquals("Patel", text(profile, R.id.txt_cast));
        assertEquals("12 Law Garden Road, Ahmedabad", text(profile, R.id.txt_address));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llKundli).getVisibility());
        profile.findViewById(R.id.img_edit).performClick();
        Intent edit = awaitStarted(profile);
        assertEquals(SelectionActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("editMode", false));
    }

    @Test
    public void ownProfileHidesMissingDocumentsAndNamesOtherStatuses() throws Exception {
        // With nobody signed in the own profile screen still opens, with the biodata row hidden.
        Activity nobody = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals(View.GONE, nobody.findViewById(R.id.llBio).getVisibility());
        signIn("3");
        Activity amit = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, amit.findViewById(R.id.llBio).getVisibility());
        assertEquals(View.GONE, amit.findViewById(R.id.llKundli).getVisibility());
        signIn("5");
        Activity karan = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Widow", text(karan, R.id.status));
        assertEquals(View.GONE, karan.findViewById(R.id.llBio).getVisibility());
    }

    @Test
    public void fullSizePhotoShowsGivenImageAndTapCloses() throws Exception {
        // A PNG from the project's own drawables serves as a local file, passed as a file URI
        // string.
        File file = new File("src/main/res/drawable/ic_favorite.png");
        Intent intent = new Intent().putExtra("imagePath", Uri.fromFile(file).toString());
        Activity photo = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        ImageView image = photo.findViewById(R.id.fullSizeImage);
        await(() -> {
            // The image loads asynchronously, so each poll advances the main looper by 250 ms to
            // let posted work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() != null;
        });
        // Matching widths shows the displayed bitmap was decoded from the given file and is not a
        // placeholder.
        assertEquals(BitmapFactory.decodeFile(file.getPath()).getWidth(),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        photo.findViewById(R.id.outerWindow).performClick();
        assertTrue(photo.isFinishing());
    }

    /**
     * Fetches the user's details through the API, passes the first record as the C.USER_DETAILS
     * extra, and waits until the view count shows any text, meaning the screen's own request has
     * finished.
     */
    private Activity otherProfile(String id) throws Exception {
        Intent intent = new Intent().putExtra(C.USER_DETAILS,
                ServiceGenerator.getAPIClass().SelectedUserDetails(id).execute().body().getData().get(0));
        Activity profile = Robolectric.buildActivity(SelectedUserProfileActivity.class, intent).setup().get();
        await(() -> !text(profile, R.id.txt_total_views).isEmpty());
        return profile;
    }

    /**
     * Waits until the adapter holds more than index items, then measures and lays out the list at
     * 1080 by 4000 so the visible rows get bound view holders; without this
     * findViewHolderForAdapterPosition can return null.
     */
    private static View row(Activity activity, int listId, int index) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        await(() -> list.getAdapter().getItemCount() > index);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }
}
