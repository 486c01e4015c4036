/*
 * Loads the policy address from string resources into a WebView under a toolbar whose only action
 * is the back arrow.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.dorvorix.graffitieffectnameart.R;

/**
 * Shows the privacy policy page.
 */
public class WebActivity extends AppCompatActivity {

    /**
     * The toolbar's title is cleared and its up arrow replaced by the white back icon before the
     * page starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        ((WebView) findViewById(R.id.webView)).loadUrl(getString(R.string.privacy_policy_url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as the back key; other items are ignored but still reported handled.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }
}
