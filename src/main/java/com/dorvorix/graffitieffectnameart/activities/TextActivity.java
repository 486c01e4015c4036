/*
 * Edits one string passed in the "text" extra and returns it through setResult, so a caller that
 * started this screen for a result gets the new text together with its own extras.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvorix.graffitieffectnameart.R;

/**
 * Edits the text of a text sticker. Done returns every extra it was started with, "text" replaced
 * by what was typed; blank text is refused.
 */
public class TextActivity extends AppCompatActivity {
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        textInput = findViewById(R.id.et_text);
        // The field starts with the current text from the starting intent.
        textInput.setText(getIntent().getStringExtra("text"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves as back and leaves the result unset, so the caller sees RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.btnDone) {
            String text = textInput.getText().toString();
            // Only the trimmed copy is tested: whitespace-only input is refused, but accepted text
            // is returned untrimmed, e.g. "  Ab " keeps its spaces.
            if (text.trim().isEmpty()) {
                Toast.makeText(this, "Please Enter Some Text First", Toast.LENGTH_SHORT).show();
            } else {
                // Extras are copied first and "text" is put after them, so the new value overrides
                // the old one while any other extra comes back unchanged.
                setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("text", text));
                finish();
            }
        }
        // Every item counts as handled.
        return true;
    }
}
