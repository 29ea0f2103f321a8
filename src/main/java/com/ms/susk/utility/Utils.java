/*
 * Static helpers that the activities call. They share no state except the request code sent with
 * the location permission prompt. The dialog helpers show their dialog at once, and progressBar
 * returns its dialog so the caller can close it. The bitmap helpers chain from a picked uri, to a
 * decoded bitmap, to a scaled copy.
 */
package com.ms.susk.utility;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: the network check, alerts, navigation, field checks, the
 * location permission, the progress dialog and bitmaps.
 */
public class Utils {
    /**
     * Passed to requestPermissions, so the answer to the location prompt comes back under this
     * code. The camera prompt in the tests uses 1001, so the two stay apart.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1002;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first. A network that exists but is still connecting also counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void AlertDialog(Context context, String message) {
        // A null listener on OK means that tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * OK closes every screen of the app.
     */
    public static void AlertDialogLogout(final Activity activity) {
        // Not cancelable, so back or a tap outside can't close it; OK is the only way out.
        new AlertDialog.Builder(activity)
                .setMessage("Authentication Failed")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finishAffinity();
                    }
                })
                .show();
    }

    /**
     * The calling screen stays open, so back returns to it.
     */
    public static void goToNextActivity(Activity activity, Class<?> next) {
        activity.startActivity(new Intent(activity, next));
    }

    public static boolean blackCheck(EditText editText) {
        // Trims first, so a field holding only spaces counts as blank: "  " gives true, while " a
        // " gives false.
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * Returns true when fine location is granted; else asks for it and returns false.
     */
    public static boolean checkLocationpermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The prompt is asynchronous, so false here means only "not granted yet". The caller has
        // to try again after the user answers.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        return false;
    }

    public static ProgressDialog progressBar(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the caller must dismiss it when its work ends, or it stays on screen.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Returns null when the uri can't be read.
     */
    public static Bitmap uriToBitmap(Uri uri, Context context) {
        // try-with-resources closes the stream even when decoding fails. decodeStream returns null
        // for data it can't decode rather than throwing, so null can also come back from this
        // line.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Example: 1600x1200 with maxSize 800 takes this branch, giving height
        // round(1200*800/1600) = 600 and width 800. A square image goes to the else branch, and
        // images smaller than maxSize are scaled up.
        if (width > height) {
            height = Math.round(height * (float) maxSize / width);
            width = maxSize;
        } else {
            width = Math.round(width * (float) maxSize / height);
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public static Bitmap getBitmapFromImageView(ImageView imageView) {
        // Throws ClassCastException when the drawable isn't a BitmapDrawable, and
        // NullPointerException when the view has no drawable.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    public static String getCurrentDateInDesiredFormat() {
        // Two-digit day and month and a four-digit year, joined by dashes. The form test expects
        // this exact string in the MOBILE part.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }
}
