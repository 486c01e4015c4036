/*
 * Shared Robolectric helpers that the tests import statically. They dispatch raw touch events
 * rather than calling click methods, so the app's own touch handling runs. After each step they
 * drain the paused main looper, so posted work such as clicks, dialogs and results is done before
 * a test looks. Screens are opened from the intents the app itself starts.
 */
package com.dorvorix.graffitieffectnameart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvorix.graffitieffectnameart.activities.EditorActivity;
import com.dorvorix.graffitieffectnameart.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/** Taps, screens and the editor as the app reaches them, for the tests. */
class UiSupport {

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a short tap. View posts its click
        // when the up arrives, so idle is needed to run the click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void tap(View view) {
        tap(view, 1, 1);
    }

    /** Taps the item at position of a laid-out list. */
    static void tapItem(RecyclerView list, int position) {
        // This is null if the item is not laid out, and the tap below then fails. The tap goes to
        // the list at the item's top-left corner plus one pixel, so the list routes it to that
        // item.
        View item = list.getLayoutManager().findViewByPosition(position);
        tap(list, item.getLeft() + 1, item.getTop() + 1);
    }

    static void idle() {
        // Runs only the tasks that are due now. Delayed tasks wait until a test advances the
        // clock, as the splash tests do with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the activity that the intent starts, its AsyncTasks run in line. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        // AsyncTasks started during setup then run their background work at once on the calling
        // thread, and the idle below runs what they post back to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The intent must name a component. The cast is unchecked, so a caller that expects a
        // different activity type fails only where it uses the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    static Intent started(Activity activity) {
        // Takes the intent off the queue, so each call returns the next started activity, or null
        // when none was started since.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Home (which records the display size), then Create, then a tap on the first theme. */
    static EditorActivity openEditor() throws Exception {
        MainActivity home = open(new Intent().setClassName("com.dorvorix.graffitieffectnameart", MainActivity.class.getName()));
        tap(home.findViewById(R.id.btnCreate));
        Activity grid = open(started(home));
        tapItem((RecyclerView) grid.findViewById(R.id.recyclerView), 0);
        return open(started(grid));
    }

    /** Types the name into the editor's dialog, through its input filters as a keyboard does, and presses OK. */
    static void enterName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_text)).append(name);
        tap(dialog.findViewById(R.id.gb_ok));
    }

    /** Clicks the button of the latest dialog that shows text. */
    static void press(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    static View find(View view, String text) {
        // A depth-first search in child order: the first view whose text exactly equals the
        // argument wins, and null means no view matched.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
