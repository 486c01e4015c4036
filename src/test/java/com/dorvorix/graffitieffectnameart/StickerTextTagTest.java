/*
 * Tests the editor's sticker, text and tag tools and the sticker picker under Robolectric. Each
 * editor test reaches the editor through UiSupport.openEditor and names the art with enterName. It
 * then plays the child screen's part: a picker result is faked with receiveResult, while the text
 * screen is really opened from the editor's own intent and its result intent is fed back. The
 * tests then find the new views on the stickerLayout canvas and check their text, layout or drawn
 * pixels.
 */
package com.dorvorix.graffitieffectnameart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvorix.graffitieffectnameart.activities.EditorActivity;
import com.dorvorix.graffitieffectnameart.activities.StickerActivity;
import com.dorvorix.graffitieffectnameart.activities.TextActivity;
import com.dorvorix.graffitieffectnameart.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import msl.sticker.view.StickerView;
import msl.textmodule.TextStickerView;

import static com.dorvorix.graffitieffectnameart.UiSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTagTest {

    /**
     * Clicks the image of the first laid-out sticker. The picker must then finish with RESULT_OK
     * and return that sticker's asset path in the sticker_id extra.
     */
    private static String pickFirst(StickerActivity picker) {
        RecyclerView grid = picker.findViewById(R.id.rv_sticker);
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_sticker_list_item).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent().getStringExtra("sticker_id");
    }

    @Test
    public void stickerPickerCategoriesReturnTheirAssets() throws Exception {
        StickerActivity picker = open(new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class));
        RecyclerView categories = picker.findViewById(R.id.rv_sticker_category);
        assertEquals(8, categories.getAdapter().getItemCount());
        // With no category tapped, the grid shows smiley stickers. A returned id is the folder
        // path plus a file name, here the first name that AssetManager.list gives.
        assertEquals("stickers/smiley/" + picker.getAssets().list("stickers/smiley")[0], pickFirst(picker));
        // The finished picker can still be used, since finish under Robolectric only marks it as
        // finishing. Tapping the second category refills the grid from the animal folder.
        tap(categories.getLayoutManager().findViewByPosition(1));
        assertEquals("stickers/animal/" + picker.getAssets().list("stickers/animal")[0], pickFirst(picker));
    }

    @Test
    public void pickedStickerIsDrawnOnTheCanvas() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        tap(editor.findViewById(R.id.btnAddSticker));
        Intent request = started(editor);
        assertEquals(StickerActivity.class.getName(), request.getComponent().getClassName());
        String sticker = "stickers/heart/" + editor.getAssets().list("stickers/heart")[0];
        // Stands in for the picker: the editor receives RESULT_OK with the first heart sticker's
        // asset path, just as pickFirst would return it.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("sticker_id", sticker));
        RelativeLayout canvas = editor.findViewById(R.id.stickerLayout);
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof StickerView);
        idle();
        int middle = EditorActivity.dpToPx(editor, 170);
        // After idle has run the layout and drawing, the canvas pixel at 170 dp on both axes must
        // equal the sticker bitmap's top-left pixel. This means the sticker's corner is drawn
        // there.
        assertEquals(AppState.loadBitmap(editor, sticker).getPixel(0, 0), AppState.toBitmap(canvas).getPixel(middle, middle));
    }

    /** Types into the text screen that the editor started and presses done. */
    private static Intent typeText(EditorActivity editor, String text) throws Exception {
        // The editor's intent is peeked, not taken, so typeText can be called twice for one
        // request, as the text test does, and open the same intent both times.
        TextActivity screen = open(shadowOf(editor).peekNextStartedActivity());
        ((EditText) screen.findViewById(R.id.et_text)).setText(text);
        shadowOf(screen).clickMenuItem(R.id.btnDone);
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void textIsAddedThenEditedInPlace() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        tap(editor.findViewById(R.id.btnAddText));
        Intent request = shadowOf(editor).peekNextStartedActivity();
        assertEquals(TextActivity.class.getName(), request.getComponent().getClassName());
        // Two spaces count as no text: the screen sets no result and shows the toast instead.
        assertEquals(null, typeText(editor, "  "));
        assertEquals("Please Enter Some Text First", ShadowToast.getTextOfLatestToast());
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, typeText(editor, "Hello"));
        RelativeLayout canvas = editor.findViewById(R.id.stickerLayout);
        int stickers = canvas.getChildCount();
        TextStickerView text = (TextStickerView) canvas.getChildAt(stickers - 1);
        assertEquals("Hello", text.getTextInfo().getText());
        assertEquals(EditorActivity.dpToPx(editor, 100), text.getTextInfo().getPosX(), 0);
        // The tag is added after the text, so the text is no longer the last child, and the child
        // count checked at the end includes the tag.
        tap(editor.findViewById(R.id.btnAddTag));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_add_tag)).setText("Crew");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.gb_add_tag));
        long now = SystemClock.uptimeMillis(), x = EditorActivity.dpToPx(editor, 110);
        // Two down-up pairs 100 ms apart at 110 dp on both axes of the text view form a double
        // tap. This must start the text screen again, carrying the current text in the text extra.
        for (long time : new long[]{now, now + 100}) {
            text.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, x, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, x, 0));
        }
        Intent edit = shadowOf(editor).peekNextStartedActivity();
        assertEquals("Hello", edit.getStringExtra("text"));
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, typeText(editor, "Bye"));
        // Only the tag was added since the count was taken, so the edit changed the existing
        // TextStickerView rather than adding a new one.
        assertEquals(stickers + 1, canvas.getChildCount());
        assertEquals("Bye", text.getTextInfo().getText());
    }

    @Test
    public void tagIsAddedDraggedAndRemoved() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        tap(editor.findViewById(R.id.btnAddTag));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_add_tag);
        input.setText("   ");
        tap(dialog.findViewById(R.id.gb_add_tag));
        assertEquals("Please Enter Some Text First", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are trimmed: the label must read Crew, and the dialog closes.
        input.setText("  Crew  ");
        tap(dialog.findViewById(R.id.gb_add_tag));
        assertFalse(dialog.isShowing());
        RelativeLayout canvas = editor.findViewById(R.id.stickerLayout);
        View tag = canvas.getChildAt(canvas.getChildCount() - 1);
        TextView label = tag.findViewById(R.id.tv_tag_view);
        assertEquals("Crew", label.getText().toString());
        long now = SystemClock.uptimeMillis();
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 10, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 60, 0));
        // Dragging the label down 50 px, from y 10 to y 60, must move the whole tag's top margin
        // to 50.
        assertEquals(50, ((RelativeLayout.LayoutParams) tag.getLayoutParams()).topMargin);
        tag.findViewById(R.id.iv_remove_tag).performClick();
        assertEquals(-1, canvas.indexOfChild(tag));
    }
}
