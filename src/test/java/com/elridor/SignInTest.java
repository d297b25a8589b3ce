/*
 * Covers how the app decides its first screen, phone-number entry, the OTP check and the drawer's
 * logout, using Robolectric activities. Each test drives the real activities against the backend
 * held by AppTestBase, often priming or failing its routes first. It then checks three things: the
 * toast text, the next started Intent and the values left in AppPreference. Main-looper time is
 * advanced by hand, so delays such as the splash timer and the OTP countdown are checked to the
 * millisecond. The helpers below share the same application context and the backend's record of
 * sent codes.
 */
package com.elridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.elridor.apis.ServiceGenerator;
import com.elridor.app.AppPreference;
import com.elridor.app.PavitraRistaApp;
import com.elridor.model.AdvertiseModel;
import com.elridor.model.Data;
import com.elridor.model.FullScreenAdvertiseModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Start routing, mobile entry, OTP check and the drawer's logout. */
public class SignInTest extends AppTestBase {

    /**
     * A number that matches no seed user, so a correct code for it leads to sign-up rather than
     * sign-in.
     */
    private static final String NEW_NUMBER = "9123456780";
    private static final String RAHUL = "9876543210"; // seed user 1

    /**
     * A new AppPreference on the application context each call, so every read sees whatever the
     * activities stored last.
     */
    private static AppPreference preference() {
        return new AppPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Idling the main looper runs the click's posted work, so the toast of a synchronous check is
     * there on return; toasts that follow a network call need await instead.
     */
    private static String toastAfterClick(Activity activity, int field, String text, int button) throws Exception {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Idles the main looper until ms after start (drawing a frame moves the clock a little). */
    private static void idleUntil(long start, long ms) {
        // The wait is measured from the current clock, so the clock lands exactly on start + ms
        // however long setup took: with start 1000, ms 3000 and the clock at 1040, it idles 2960
        // ms and stops at 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + ms - SystemClock.uptimeMillis()));
    }

    private static VerifyOTPActivity openOtp(Intent intent) {
        return Robolectric.buildActivity(VerifyOTPActivity.class, intent).setup().get();
    }

    /**
     * Puts the number under the "mobileNo" extra, the same key the entry screen is shown to pass.
     */
    private static VerifyOTPActivity openOtp(String mobileNo) {
        return openOtp(new Intent(RuntimeEnvironment.getApplication(), VerifyOTPActivity.class)
                .putExtra("mobileNo", mobileNo));
    }

    /**
     * Asks for a code through the API client directly, without the entry screen, and returns the
     * code the backend recorded for that exact number.
     */
    private static String sendOtp(String mobileNo) throws Exception {
        assertTrue(ServiceGenerator.getAPIClass().SendOTP(mobileNo).execute().isSuccessful());
        return backend.lastOtp(mobileNo);
    }

    /** Runs the splash for 3 s and returns what it opened; nothing opens before that. */
    private static Intent splashRoute() {
        // Taken before the activity is built, so the 3 s is counted from creation; at 2999 ms
        // nothing may have started, and at 3000 the splash must be finishing.
        long opened = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(opened, 2999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleUntil(opened, 3000);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Flattens each ad to "title|image|link", so two lists compare by those fields and in order.
     */
    private static List<String> ads(FullScreenAdvertiseModel model) {
        List<String> ads = new ArrayList<>();
        for (AdvertiseModel ad : model.getData()) {
            ads.add(ad.getTitle() + "|" + ad.getImage() + "|" + ad.getLink());
        }
        return ads;
    }

    // ---- start routing ----

    @Test
    public void applicationHoldsTheFullScreenAds() throws Exception {
        // The field is static and outlives a test: empty it and start the Application over.
        PavitraRistaApp.fullScreenAdvertiseModelData = new FullScreenAdvertiseModel();
        // Reruns the application start-up so it fetches the ads again into the emptied field.
        RuntimeEnvironment.getApplication().onCreate();
        await(() -> !PavitraRistaApp.fullScreenAdvertiseModelData.getData().isEmpty());
        // Fetches the same endpoint directly; equal lists show the Application keeps every ad in
        // served order.
        List<String> served = ads(ServiceGenerator.getAPIClass().FullScreenAds().execute().body());
        assertFalse(served.isEmpty());
        assertEquals(served, ads(PavitraRistaApp.fullScreenAdvertiseModelData));
    }

    @Test
    public void loggedInSplashOpensHome() throws Exception {
        signIn("1");
        assertEquals(UserHomeActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void verifiedSplashOpensSelectionWithStoredNumber() {
        // Verified but never logged in: the splash must go to selection and hand over the stored
        // number.
        preference().setVerify(true);
        preference().setMobileNumber(NEW_NUMBER);
        Intent next = splashRoute();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_NUMBER, next.getStringExtra("mobileNo"));
    }

    // ---- mobile entry ----

    @Test
    public void mobileEntryChecksTheNumber() throws Exception {
        EnterMobileActivity activity = Robolectric.buildActivity(EnterMobileActivity.class).setup().get();
        assertEquals(activity.getString(R.string.emptymobileNo),
                toastAfterClick(activity, R.id.edt_phone, "", R.id.btn_contiune));
        assertEquals(activity.getString(R.string.validmobileNo),
                toastAfterClick(activity, R.id.edt_phone, "12345", R.id.btn_contiune));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(backend.lastOtp("12345"));

        // From here the OTP route answers HTTP 500; the error toast comes only after the call
        // returns, hence await.
        backend.failWith("user/sendOTP", 500);
        toastAfterClick(activity, R.id.edt_phone, NEW_NUMBER, R.id.btn_contiune);
        await(() -> DEFAULT_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Mobile entry into OTP check: the number goes out without +91, and the code sent for it signs a new user up. */
    @Test
    public void validNumberGetsAnOtpAndTheRightCodeOfANewNumberOpensSelection() throws Exception {
        EnterMobileActivity entry = Robolectric.buildActivity(EnterMobileActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.edt_phone)).setText(NEW_NUMBER);
        entry.findViewById(R.id.btn_contiune).performClick();
        Intent otpScreen = awaitStarted(entry);
        assertEquals(VerifyOTPActivity.class.getName(), otpScreen.getComponent().getClassName());
        assertEquals(NEW_NUMBER, otpScreen.getStringExtra("mobileNo"));
        String code = backend.lastOtp(NEW_NUMBER);
        assertNotNull(code);
        // No code exists under the "+91" form, so the number was sent exactly as typed.
        assertNull(backend.lastOtp("+91" + NEW_NUMBER));

        VerifyOTPActivity verify = openOtp(otpScreen);
        assertEquals(NEW_NUMBER, ((TextView) verify.findViewById(R.id.txt_mobile_no)).getText().toString());
        ((EditText) verify.findViewById(R.id.edt_otp)).setText(code);
        verify.findViewById(R.id.layout_next).performClick();
        Intent next = awaitStarted(verify);
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_NUMBER, next.getStringExtra("mobileNo"));
        // A new number ends verified with its number stored but not logged in, because
        // registration still lies ahead on the selection screen.
        assertTrue(preference().getVerify());
        assertEquals(NEW_NUMBER, preference().getMobileNumber());
        assertFalse(preference().getLoggedIn());
    }

    // ---- OTP check ----

    @Test
    public void otpScreenChecksTheCodeAndCountsDown() throws Exception {
        // The code is sent before the screen opens, so the countdown is the only timer running.
        String code = sendOtp(RAHUL);
        long opened = SystemClock.uptimeMillis();
        VerifyOTPActivity activity = openOtp(RAHUL);
        idleUntil(opened, 1000);
        // One second into a five-minute countdown: 5:00 minus 1 s shows as "4 : 59".
        assertEquals("4 : 59", ((TextView) activity.findViewById(R.id.timerText)).getText().toString());
        assertEquals(activity.getString(R.string.emptyotp),
                toastAfterClick(activity, R.id.edt_otp, "", R.id.layout_next));
        assertEquals(activity.getString(R.string.validotp),
                toastAfterClick(activity, R.id.edt_otp, "123", R.id.layout_next));

        // A code sure to differ from the real one: if the real code is "000000", "111111" is
        // typed, so the server answers "Invalid OTP".
        toastAfterClick(activity, R.id.edt_otp, code.equals("000000") ? "111111" : "000000", R.id.layout_next);
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Even the right code must not sign in when the verify route fails; the default error
        // toast shows instead.
        backend.failWith("user/verifyOTP", 500);
        toastAfterClick(activity, R.id.edt_otp, code, R.id.layout_next);
        await(() -> DEFAULT_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(preference().getLoggedIn());
    }

    @Test
    public void rightCodeOfARegisteredNumberSignsIn() throws Exception {
        // The screen opens before the code is sent; only the typed value, not the order, matters
        // to the check.
        VerifyOTPActivity activity = openOtp(RAHUL);
        ((EditText) activity.findViewById(R.id.edt_otp)).setText(sendOtp(RAHUL));
        activity.findViewById(R.id.layout_next).performClick();
        Intent next = awaitStarted(activity);
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(preference().getLoggedIn());
        // The registered seed number belongs to user id "1", and the user is stored as JSON that
        // Gson reads back into Data.
        assertEquals("1", preference().getUserID());
        Data user = new Gson().fromJson(preference().getUserData(), Data.class);
        assertEquals("Rahul", user.getFirstname());
        assertEquals(RAHUL, user.getContact_no());
    }

    // ---- logout ----

    @Test
    public void drawerLogoutSignsOut() throws Exception {
        signIn("1");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigationview);
        // Fires the logout menu item as the drawer would; true means a listener handled it.
        assertTrue(drawer.getMenu().performIdentifierAction(R.id.menu_logout, 0));
        Intent next = awaitStarted(home);
        assertEquals(EnterMobileActivity.class.getName(), next.getComponent().getClassName());
        // Logout clears the logged-in flag, sends the user back to mobile entry and finishes home.
        assertFalse(preference().getLoggedIn());
        assertTrue(home.isFinishing());
    }
}
