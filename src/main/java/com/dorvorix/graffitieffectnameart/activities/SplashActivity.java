/*
 * Shows a full-screen splash, makes sure storage read and write permissions are granted, and then
 * opens MainActivity after a 1.5 second delay. onCreate calls checkStoragePermissions; if it
 * returns true, navigation is posted straight away. Otherwise the system permission dialog
 * appears, and onRequestPermissionsResult either posts navigation or closes the screen. The shared
 * handler and runnable let a back press cancel navigation that is still pending.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorvorix.graffitieffectnameart.R;

public class SplashActivity extends AppCompatActivity {
    Handler handler = new Handler();
    /**
     * Finishing after starting MainActivity removes the splash from the back stack, so Back from
     * the main screen does not return here.
     */
    Runnable navigateRunnable = new Runnable() {
        public void run() {
            SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        }
    };

    public void postNavigation() {
        // 1500 ms delay on the main-thread handler; the same runnable instance is what
        // onBackPressed removes.
        this.handler.postDelayed(this.navigateRunnable, 1500);
    }

    @SuppressLint({"InlinedApi"})
    boolean checkStoragePermissions() {
        boolean writeDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean readDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        // Below API 23 (M), permissions are granted at install time, so the method reports success
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (!writeDenied && !readDenied)) {
            return true;
        }
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The request code 201 must match the check in onRequestPermissionsResult. Returning false
        // stops onCreate from posting navigation until the user answers.
        ActivityCompat.requestPermissions(this, permissions, 201);
        return false;
    }

    /**
     * Removing the pending runnable stops MainActivity from opening after the user has already
     * left the splash.
     */
    public void onBackPressed() {
        try {
            this.handler.removeCallbacks(this.navigateRunnable);
        } catch (Exception e) {
        }
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        if (checkStoragePermissions()) {
            postNavigation();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 201) {
            return;
        }
        // Index 0 is the write result and index 1 the read result, in the order of the array
        // passed to requestPermissions; both must be granted to continue.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            postNavigation();
        } else {
            Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
