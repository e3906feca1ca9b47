/*
 * Adds to BaseActivity a permission flow that ends in the onPermissionGranted hook, thin wrappers
 * for starting and finishing activities, and an exit dialog. askForPermission either calls the
 * hook at once or asks the system. The system's answer comes back through
 * onRequestPermissionsResult, which calls the same hook with the same request code.
 */
package com.alnenor.lovekeypadlockscreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.alnenor.activity.BaseActivity;

/**
 * A screen that may show ads, asks for permissions and links to the privacy policy.
 */
public class AdBasedActivity extends BaseActivity {

    private static final String PRIVACY_POLICY_URL = "https://policy.example/privacy-policy";

    /**
     * Created in onCreate for this activity and null before that.
     */
    protected AdBannerManager adBannerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adBannerManager = new AdBannerManager(this);
    }

    /**
     * Calls onPermissionGranted(requestCode) once the permission is held, asking for it first
     * when it is not.
     */
    public void askForPermission(String permission, int requestCode) {
        // Before Android 6 permissions are granted at install, so the check is skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Empty by default; subclasses override it and tell requests apart by requestCode.
     */
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since each request asks for one permission. A denial,
        // or the empty array the system sends when the request is interrupted, calls nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        }
    }

    public void startActivityAd(Intent intent) {
        startActivity(intent);
    }

    public void startActivityForResultAd(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void finishAd() {
        finish();
    }

    public void openPrivacyPolicy() {
        openUrl(PRIVACY_POLICY_URL);
    }

    private void openUrl(String url) {
        // Throws ActivityNotFoundException when no installed app can view the url.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Asks before leaving; the url is offered too.
     */
    public void showExitDialog(final String url) {
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAd();
                    }
                })
                .setNeutralButton("Privacy Policy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the url argument, not PRIVACY_POLICY_URL.
                        openUrl(url);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
