/*
 * Each instance edits the shared AppState size lists at its own index: it remembers that letter's
 * size when it is created and rewrites the list entry from it on every bar move, then asks the
 * shared GraffitiView to compose again.
 */
package com.dorvorix.graffitieffectnameart.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.utils.AppState;

/**
 * The settings page of one letter of the name: two bars scale its width and height, from 0 to
 * 200 % of the size it was loaded at, and the graffiti image is drawn again.
 */
public class LetterFragment extends Fragment {
    /**
     * loadedWidth and loadedHeight are the base of every percentage, so moves don't compound: with
     * 120 loaded, 150 gives 180 and a later 50 gives 60, not 90.
     */
    private int index, loadedWidth, loadedHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry INDEX_KEY and both lists must already hold that index, or get
        // throws.
        index = getArguments().getInt(AppState.INDEX_KEY);
        loadedWidth = AppState.letterWidths.get(index);
        loadedHeight = AppState.letterHeights.get(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_letter, container, false);
        ((SeekBar) view.findViewById(R.id.widthSeekbar)).setOnSeekBarChangeListener(new ScaleListener(true));
        ((SeekBar) view.findViewById(R.id.heightSeekbar)).setOnSeekBarChangeListener(new ScaleListener(false));
        return view;
    }

    private class ScaleListener implements SeekBar.OnSeekBarChangeListener {
        private final boolean width;

        ScaleListener(boolean width) {
            this.width = width;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (width) {
                // Multiplying before dividing keeps precision, e.g. 120 * 33 / 100 = 39; progress
                // 0 would give 0, so the size is held at 1 or more.
                AppState.letterWidths.set(index, Math.max(1, loadedWidth * progress / 100));
            } else {
                AppState.letterHeights.set(index, Math.max(1, loadedHeight * progress / 100));
            }
            AppState.graffitiView.refreshGraffitiImage();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
