/*
 * Drives registration end to end: choosing a samaj, step one with personal details, chained
 * country, state and city spinners and a photo, then step two with family details and biodata and
 * kundli files, plus edit mode started from the own profile. Each screen is built from an intent
 * shaped like the one the previous screen sends. Tests type into fields, click next, and read
 * either the latest toast or the intent that was started. Picked is a content provider that lets a
 * content URI resolve to a real photo file. The jpeg and sized helpers write files into the cache
 * dir, and resized names the place where step one is expected to keep its shrunk copy of a photo.
 */
package com.elridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.elridor.apis.ServiceGenerator;
import com.elridor.app.AppPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

public class RegistrationTest extends AppTestBase {

    @Test
    public void nextOpensStepOneWithTheTappedSamaj() throws Exception {
        // open waits until the four samaj rows have been loaded from the server.
        SelectionActivity a = open(SelectionActivity.class, new Intent().putExtra("mobileNo", "9000000001"));
        assertEquals("Patel Brahmin Jain Agarwal", rows(a, R.id.txtCast));
        // The third row, Jain, must travel on as samaj id 3.
        row(a, 2).performClick();
        click(a, R.id.btn_next);
        Intent next = awaitStarted(a);
        assertEquals(UserRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", next.getStringExtra("mobileNo"));
        assertEquals("3", next.getStringExtra("samajId"));
        // The default passed is true, so a false here can only come from an extra that was
        // actually set.
        assertFalse(next.getBooleanExtra("editMode", true));
    }

    @Test
    public void samajTapChecksOnlyThatRowAndNoneGivesToast() throws Exception {
        SelectionActivity a = open(SelectionActivity.class, new Intent().putExtra("mobileNo", "9000000001"));
        // With no samaj chosen, next only shows a toast.
        click(a, R.id.btn_next);
        assertEquals("Please select your samaj", ShadowToast.getTextOfLatestToast());
        row(a, 0).performClick();
        row(a, 3).performClick();
        // checked joins the names of every row whose tick is visible, so a result of just
        // "Agarwal" proves the earlier tick on row 0 was cleared.
        await(() -> checked(a).equals("Agarwal"));
    }

    @Test
    public void editModeChecksTheStoredSamaj() throws Exception {
        signIn("4");
        SelectionActivity a = open(SelectionActivity.class, new Intent().putExtra("editMode", true));
        // User 4's stored samaj is preselected in edit mode without any tap.
        await(() -> checked(a).equals("Brahmin"));
    }

    @Test
    public void completeStepOneOpensStepTwoWithIds() throws Exception {
        UserRegistrationActivity a = stepOne();
        type(a, R.id.edt_firstname, "Ravi");
        type(a, R.id.edt_lastname, "Desai");
        type(a, R.id.edt_emailid, "ravi@mail.example");
        type(a, R.id.edt_address, "1 Ring Road");
        click(a, R.id.edt_dob);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the field shows 5-3-1995,
        // day-month-year with no padding.
        d.updateDate(1995, 2, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(a, R.id.edt_dob).equals("5-3-1995"));
        // Every spinner starts with a "Select ..." placeholder at position 0, so position 1 is the
        // first real entry.
        assertEquals("Select Country India United Kingdom", items(a, R.id.spn_country));
        pick(a, R.id.spn_country, 1, R.id.spn_state, "Select State Gujarat Maharashtra");
        // Position 2 in the state list is Maharashtra, and city position 2 below is Pune, which
        // the extras expect as city id 4.
        pick(a, R.id.spn_state, 2, R.id.spn_city, "Select City Mumbai Pune");
        ((Spinner) a.findViewById(R.id.spn_city)).setSelection(2);
        File photo = jpeg("face.jpg", 300, 400);
        // Request code 1 is the photo pick; its result is delivered directly instead of going
        // through a gallery.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(a, R.id.btn_next);
        Intent next = awaitStarted(a);
        assertEquals(UserRegistrationActivityPart2.class.getName(), next.getComponent().getClassName());
        // Key and expected value pairs. imagepath must point to the resized copy, not the original
        // photo.
        String[] extras = {"firstname", "Ravi", "lastname", "Desai", "mobileno", "9000000001", "emailid",
                "ravi@mail.example", "dob", "5-3-1995", "countryid", "1", "stateid", "2", "cityid", "4",
                "address", "1 Ring Road", "imagepath", resized(photo).getPath(), "samajId", "2"};
        for (int i = 0; i < extras.length; i += 2) {
            // The key doubles as the assertion message, so a failure names the extra that was
            // wrong.
            assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
        }
        assertFalse(next.getBooleanExtra("editMode", true));
    }

    @Test
    public void stepOneChecksFieldsInOrder() throws Exception {
        UserRegistrationActivity a = stepOne();
        // Triples of field id (0 means type nothing), text to type, and the toast expected after
        // next. The first triple clicks on an empty form, and later ones show that the email
        // format is checked only after the email is present.
        Object[] steps = {0, "", "Please enter first name", R.id.edt_firstname, "Ravi", "Please enter last name",
                R.id.edt_lastname, "Desai", "Please enter email id", R.id.edt_emailid, "ravi@mail",
                "Please enter valid email id", R.id.edt_emailid, "ravi@mail.example", "Please enter date of birth",
                R.id.edt_dob, "5-3-1995", "Please select country"};
        for (int i = 0; i < steps.length; i += 3) {
            if ((int) steps[i] != 0) {
                type(a, (int) steps[i], (String) steps[i + 1]);
            }
            click(a, R.id.btn_next);
            assertEquals(steps[i + 2], ShadowToast.getTextOfLatestToast());
        }
        // Country position 2 is United Kingdom, whose states then replace the list.
        pick(a, R.id.spn_country, 2, R.id.spn_state, "Select State England Scotland");
        click(a, R.id.btn_next);
        assertEquals("Please select state", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.spn_state, 1, R.id.spn_city, "Select City London Leicester");
        click(a, R.id.btn_next);
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        ((Spinner) a.findViewById(R.id.spn_city)).setSelection(1);
        click(a, R.id.btn_next);
        assertEquals("Please select profile picture", ShadowToast.getTextOfLatestToast());
        // The photo is checked before the address, so the address toast appears only once a
        // picture is set.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("me.jpg", 200, 150))));
        click(a, R.id.btn_next);
        assertEquals("Please enter address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateAndCityListsTheServerFailsKeepWhatTheyHad() throws Exception {
        UserRegistrationActivity a = stepOne();
        pick(a, R.id.spn_country, 1, R.id.spn_state, "Select State Gujarat Maharashtra");
        // failWith makes that endpoint answer HTTP 500, so choosing a state fails the city load
        // and the city spinner keeps only its placeholder.
        backend.failWith("area/getCitiesByState", 500);
        ((Spinner) a.findViewById(R.id.spn_state)).setSelection(1);
        awaitDefaultError();
        assertEquals("Select City", items(a, R.id.spn_city));
        backend.failWith("area/getStateByCountry", 500);
        // Reset so the next wait needs a fresh error toast and cannot match the one already shown.
        ShadowToast.reset();
        ((Spinner) a.findViewById(R.id.spn_country)).setSelection(2);
        awaitDefaultError();
        // The failed state load leaves the states fetched earlier for India untouched.
        assertEquals("Select State Gujarat Maharashtra", items(a, R.id.spn_state));
    }

    @Test
    public void galleryPhotoIsCheckedResizedPreviewedAndRemovable() throws Exception {
        UserRegistrationActivity a = stepOne();
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // 4096 zero bytes with a .txt name are refused as not being an image.
        Files.write(notes.toPath(), new byte[4096]);
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals("Please Select Image File Only!", ShadowToast.getTextOfLatestToast());
        // 3 << 20 is 3,145,728 bytes, exactly 3 MB of zeros, and the file is refused with the size
        // toast.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sized("huge.jpg", 3 << 20))));
        assertEquals("Please Select Valid Image with Size Max. 3 MB!", ShadowToast.getTextOfLatestToast());
        File photo = jpeg("portrait.jpg", 300, 400);
        // Registers Picked under the authority picked.test so the content URI below can be
        // queried; path is static and is set after registration.
        Robolectric.setupContentProvider(Picked.class, "picked.test");
        Picked.path = photo.getPath();
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.test/1")));
        ViewGroup previews = a.findViewById(R.id.layout_direct_cemara);
        assertEquals(1, previews.getChildCount());
        // The preview row shows the path of the resized copy, not the original.
        assertEquals(resized(photo).getPath(), ((TextView) previews.getChildAt(0).findViewById(R.id.txt_imagePath)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.img_add).getVisibility());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resized(photo).getPath(), bounds);
        // The 300 by 400 photo is stored at 595 by 793, which keeps its aspect ratio to within a
        // pixel: 595/300 and 793/400 are both about 1.98.
        assertEquals(595, bounds.outWidth);
        assertEquals(793, bounds.outHeight);
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        // The original file stays 300 wide, so resizing wrote a separate copy.
        assertEquals(300, bounds.outWidth);
        // Removing the only preview brings the add button back.
        previews.getChildAt(0).findViewById(R.id.img_remove).performClick();
        assertEquals(0, previews.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_add).getVisibility());
    }

    @Test
    public void submitRegistersStoresUserAndOpensHome() throws Exception {
        File photo = jpeg("ravi.jpg", 200, 300);
        UserRegistrationActivityPart2 a = open(UserRegistrationActivityPart2.class, stepTwoIntent(photo));
        fillStepTwo(a);
        File bio = sized("bio.pdf", 2048);
        // Request code 2 picks the biodata and 3 the kundli; each field shows only the file name,
        // and a name without an extension is accepted.
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bio)));
        a.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sized("kundli", 1024))));
        assertEquals("bio.pdf kundli", text(a, R.id.edt_biodata) + " " + text(a, R.id.edt_kundli));
        click(a, R.id.btn_next);
        assertEquals(UserHomeActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        // The newly registered user gets id 7, and the stored server record is read back field by
        // field.
        JsonObject user = new Gson().toJsonTree(ServiceGenerator.getAPIClass().SelectedUserDetails("7")
                .execute().body().getData().get(0)).getAsJsonObject();
        String[] fields = {"firstname", "Ravi", "lastname", "Desai", "contact_no", "9000000001", "email",
                "ravi@mail.example", "dob", "5-3-1995", "country_id", "1", "state_id", "2", "city_id", "4",
                "address", "1 Ring Road", "samaj_id", "2", "education", "B.Sc.", "occupation", "Teacher",
                "height", "5.8", "weight", "70", "father_name", "Anil Desai", "mother_name", "Rita Desai",
                "total_members", "4", "gender", "Male", "status", "2", "has_brothers", "0", "has_sisters", "1",
                "profile_image", "ravi.jpg", "biodata", "bio.pdf", "kundali", "kundli"};
        for (int i = 0; i < fields.length; i += 2) {
            assertEquals(fields[i], fields[i + 1], user.get(fields[i]).getAsString());
        }
        // The uploaded biodata is served from userfiles/Biodatas on the same host, and all 2048
        // bytes must have arrived.
        URL served = new URL(backend.baseUrl().replace("/api/", "/userfiles/Biodatas/bio.pdf"));
        assertEquals(2048, served.openStream().readAllBytes().length);
        // A successful registration also signs the user in locally, storing the id and the user
        // JSON.
        AppPreference preference = new AppPreference(a);
        assertTrue(preference.getLoggedIn());
        assertEquals("7", preference.getUserID());
        assertTrue(preference.getUserData().contains("\"occupation\":\"Teacher\""));
    }

    @Test
    public void stepTwoChecksEachChoiceInOrderAndRefusesBigBiodata() throws Exception {
        UserRegistrationActivityPart2 a = open(UserRegistrationActivityPart2.class, stepTwoIntent(jpeg("p.jpg", 90, 90)));
        int[] ids = {R.id.edt_education, R.id.edt_occupation, R.id.edt_height, R.id.edt_weight,
                R.id.edt_fathername, R.id.edt_mothername, R.id.edt_totalmember, R.id.rb_male, R.id.rb_widow};
        String[] toasts = {"Please enter your educational details", "Please enter your occupation",
                "Please enter height", "Please enter weight", "Please enter father name", "Please enter mother name",
                "Please enter total members", "Please select gender", "Please select marital status"};
        // Each pass clicks next, expects the toast for the first field still empty, then fills
        // that field: check boxes and radio buttons are ticked, text fields get "1".
        for (int i = 0; i < ids.length; i++) {
            click(a, R.id.btn_next);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            View field = a.findViewById(ids[i]);
            if (field instanceof CompoundButton) {
                ((CompoundButton) field).setChecked(true);
            } else {
                type(a, ids[i], "1");
            }
        }
        // 5 << 20 is 5 MB, over the 4 MB biodata limit, so the file is refused and the field stays
        // empty.
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sized("big.pdf", 5 << 20))));
        assertEquals("Please select Bio-Data max. size of 4 MB", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.edt_biodata));

        // Every required field is now filled, so next reaches the register call; its 500 answer
        // yields the default error and leaves the user signed out.
        backend.failWith("user/register", 500);
        click(a, R.id.btn_next);
        await(() -> DEFAULT_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new AppPreference(a).getLoggedIn());
    }

    @Test
    public void editFromProfileUpdatesTheUser() throws Exception {
        // User 2's stored samaj is Jain, and the stored city is Mumbai, at position 1 of its list.
        signIn("2");
        Activity profile = open(UserProfileActivity.class, new Intent());
        click(profile, R.id.img_edit);
        SelectionActivity samaj = open(SelectionActivity.class, awaitStarted(profile));
        await(() -> checked(samaj).equals("Jain"));
        click(samaj, R.id.btn_next);
        UserRegistrationActivity one = open(UserRegistrationActivity.class, awaitStarted(samaj));
        // The city list is filled only after the state list, so waiting for its preselection means
        // all three spinners are set.
        await(() -> ((Spinner) one.findViewById(R.id.spn_city)).getSelectedItemPosition() == 1);
        assertEquals("India Maharashtra Mumbai", selected(one, R.id.spn_country) + " "
                + selected(one, R.id.spn_state) + " " + selected(one, R.id.spn_city));
        assertEquals("Priya", text(one, R.id.edt_firstname));
        type(one, R.id.edt_lastname, "Mehra");
        click(one, R.id.btn_next);
        UserRegistrationActivityPart2 two = open(UserRegistrationActivityPart2.class, awaitStarted(one));
        assertEquals("Accountant", text(two, R.id.edt_occupation));
        assertTrue(((CompoundButton) two.findViewById(R.id.rb_female)).isChecked());
        type(two, R.id.edt_occupation, "Auditor");
        click(two, R.id.btn_next);
        assertEquals(UserHomeActivity.class.getName(), awaitStarted(two).getComponent().getClassName());
        JsonObject user = new Gson().toJsonTree(ServiceGenerator.getAPIClass().SelectedUserDetails("2")
                .execute().body().getData().get(0)).getAsJsonObject();
        // Only the edited fields change; gender and city id 3 keep their stored values.
        assertEquals("Mehra Auditor Female 3", user.get("lastname").getAsString() + " "
                + user.get("occupation").getAsString() + " " + user.get("gender").getAsString() + " "
                + user.get("city_id").getAsString());
        String stored = new AppPreference(two).getUserData();
        assertTrue(stored.contains("\"lastname\":\"Mehra\"") && stored.contains("\"occupation\":\"Auditor\""));
    }

    /**
     * A content provider whose only real method is query, which returns one row with a _data
     * column holding path for any URI.
     */
    public static class Picked extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * For SelectionActivity this also waits until the list shows its four children, since the rows
     * come from the server.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        if (activity instanceof SelectionActivity) {
            await(() -> ((RecyclerView) activity.findViewById(R.id.recycler_selction)).getChildCount() == 4);
        }
        return activity;
    }

    /**
     * Opens step one with the extras the samaj screen sends and waits until the country spinner
     * holds its placeholder plus two countries.
     */
    private static UserRegistrationActivity stepOne() throws Exception {
        UserRegistrationActivity a = open(UserRegistrationActivity.class,
                new Intent().putExtra("mobileNo", "9000000001").putExtra("samajId", "2"));
        await(() -> ((Spinner) a.findViewById(R.id.spn_country)).getAdapter().getCount() == 3);
        return a;
    }

    /**
     * Mirrors the extras step one sends, as checked in completeStepOneOpensStepTwoWithIds, except
     * that imagepath is the given file itself.
     */
    private static Intent stepTwoIntent(File photo) {
        return new Intent().putExtra("firstname", "Ravi").putExtra("lastname", "Desai")
                .putExtra("mobileno", "9000000001").putExtra("emailid", "ravi@mail.example")
                .putExtra("dob", "5-3-1995").putExtra("imagepath", photo.getPath()).putExtra("countryid", "1")
                .putExtra("stateid", "2").putExtra("cityid", "4").putExtra("address", "1 Ring Road")
                .putExtra("samajId", "2");
    }

    /**
     * Fills every step-two field with valid values and ticks male, married and has a sister.
     */
    private static void fillStepTwo(Activity a) {
        String[] values = {"B.Sc.", "Teacher", "5.8", "70", "Anil Desai", "Rita Desai", "4"};
        int[] ids = {R.id.edt_education, R.id.edt_occupation, R.id.edt_height, R.id.edt_weight,
                R.id.edt_fathername, R.id.edt_mothername, R.id.edt_totalmember};
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
        for (int id : new int[]{R.id.rb_male, R.id.rb_married, R.id.cb_sister}) {
            ((CompoundButton) a.findViewById(id)).setChecked(true);
        }
    }

    /**
     * Selects a position and then waits until the dependent spinner shows exactly the expected
     * items.
     */
    private static void pick(Activity a, int spinner, int position, int next, String expected) throws Exception {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        await(() -> items(a, next).equals(expected));
    }

    /**
     * Joins every adapter item with single spaces, placeholder included, for one-line comparison.
     */
    private static String items(Activity a, int spinner) {
        Spinner s = a.findViewById(spinner);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : " ").append(s.getAdapter().getItem(i));
        }
        return names.toString();
    }

    private static String selected(Activity a, int spinner) {
        return String.valueOf(((Spinner) a.findViewById(spinner)).getSelectedItem());
    }

    /**
     * Returns the laid-out child at that index, or null if it is not there yet, which is why
     * checked tests for null.
     */
    private static View row(Activity a, int index) {
        return ((RecyclerView) a.findViewById(R.id.recycler_selction)).getChildAt(index);
    }

    private static String rows(Activity a, int id) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            names.append(i == 0 ? "" : " ").append(((TextView) row(a, i).findViewById(id)).getText());
        }
        return names.toString();
    }

    private static String checked(Activity a) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (row(a, i) != null && row(a, i).findViewById(R.id.img_check).getVisibility() == View.VISIBLE) {
                names.append(((TextView) row(a, i).findViewById(R.id.txtCast)).getText());
            }
        }
        return names.toString();
    }

    private static File jpeg(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Random pixels from a fixed seed keep the image the same on every run and big enough
        // after JPEG compression to pass the 1 KB check below.
        bitmap.setPixels(new Random(1).ints(width * height).toArray(), 0, width, 0, 0, width, height);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(file.length() > 1024);
        return file;
    }

    /** Waits for the error toast, then for the answers to any repeated selection event. */
    private static void awaitDefaultError() throws Exception {
        await(() -> DEFAULT_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // Sleeps 300 ms, then drains the main looper, so a late answer lands before the spinner
        // contents are asserted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where step 1 keeps its resized copy of a photo. */
    private static File resized(File photo) {
        // The copy keeps the original file name, so two photos with the same name map to the same
        // copy.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                photo.getName());
    }

    private static File sized(String name, long bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength produces a zero-filled file of exactly that size; only the size and name
            // matter to the callers.
            out.setLength(bytes);
        }
        return file;
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
