/*
 * Shared Robolectric setup for the app tests. A single Backend is started on first use and
 * published through the elridor.api.url system property, and its data is reset before each test.
 * Helpers wait by idling the main looper in a polling loop instead of sleeping for fixed times.
 * signIn writes the logged-in flag, user id and JSON record into AppPreference, so screens open as
 * that user.
 */
package com.elridor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elridor.app.AppPreference;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.Backend;

/**
 * Starts the backend stand-in once per test JVM, points the app at it and resets its data before
 * each test; helpers to idle the main looper until the stand-in has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Backend backend;

    /** What the app shows when the server's answer has no body (C.defaultError). */
    protected static final String DEFAULT_ERROR = "Something went wrong, please try again";

    @BeforeClass
    public static void startBackend() throws Exception {
        // The null check keeps @BeforeClass from starting a second Backend for each subclass.
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("elridor.api.url", backend.baseUrl());
        }
    }

    @Before
    public void resetBackend() {
        // Runs before every test, so data changed by one test, such as favourites, starts over for
        // the next.
        backend.reset();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass runs all pending main-looper tasks, which is where the app's callbacks
            // deliver their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so one that already holds never times
            // out; the budget is wall-clock time, not looper time.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The short real sleep lets background network threads make progress between idles.
            Thread.sleep(10);
        }
    }

    /** Waits for the next activity this one starts. */
    protected static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each launch is seen once; the
        // one-slot array lets the lambda hand it back.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        // Throws at once when the id doesn't name a TextView under root, failing the test on the
        // spot.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Stores a seed user as signed in, as a right OTP for a registered number does. */
    protected static void signIn(String userId) throws Exception {
        // Writes through the application context, into the same preferences file the screens read.
        AppPreference preference = new AppPreference(RuntimeEnvironment.getApplication());
        preference.setLoggedIn(true);
        preference.setUserID(userId);
        // Fetches the user synchronously with execute() and stores the record serialized with
        // Gson.
        preference.setUserData(new Gson().toJson(
                com.elridor.apis.ServiceGenerator.getAPIClass().SelectedUserDetails(userId).execute().body().getData().get(0)));
    }
}
