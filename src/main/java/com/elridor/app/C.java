/*
 * Static helpers with no state: toasts for results and failures, an email check, a pick-list
 * dialog that writes into an EditText, and arithmetic for file sizes and for ages from
 * date-of-birth strings.
 */
package com.elridor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared constants and helpers: intent keys, toasts, input checks and date and size arithmetic.
 */
public class C {

    /**
     * Intent extra key for a UserMatchesModel.Data handed to the profile screen.
     */
    public static final String USER_DETAILS = "user_details";

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells what failed, from the Throwable's message.
     */
    public static void errorToast(Context context, Throwable t) {
        // A null Throwable or null message falls back to a fixed reason, so the toast never shows
        // the word null.
        String reason = t == null || t.getMessage() == null ? "unknown error" : t.getMessage();
        showToast(context, "Request failed: " + reason);
    }

    public static void defaultError(Context context) {
        showToast(context, "Something went wrong, please try again");
    }

    public static boolean validEmail(String email) {
        // matches() needs the whole string to be an address, so text or spaces around it fail the
        // check; null gives false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Lists the names in a dialog; the picked name is written into editText, whose text watcher
     * looks its id up in the same position of ids.
     */
    public static void openSpinnerData(final EditText editText, final ArrayList<String> names,
                                       ArrayList<String> ids, Activity activity) {
        // setItems dismisses the dialog when an item is tapped, so onClick only has to copy the
        // name across.
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setText(names.get(which));
                    }
                })
                .show();
    }

    public static double getFileSizeInMB(long bytes) {
        // Binary megabytes in floating point: 1,572,864 bytes gives 1.5 and 5,242,880 gives 5.0.
        return bytes / (1024.0 * 1024.0);
    }

    /**
     * Whole years from a d-M-yyyy date of birth (as the registration's date picker writes it) to
     * today; 0 when the date can't be read.
     */
    public static int getAge(String dob) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("d-M-yyyy", Locale.US).parse(dob));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, but only the difference is used, so that offset cancels
        // out.
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // This step takes one off when the birthday hasn't come yet this year. For example, born
        // 15-8, today 10-8 and 34 years apart by year: the month difference is 0 and 10 < 15, so
        // the age is 33.
        if (month < 0 || month == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
