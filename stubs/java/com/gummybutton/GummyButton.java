package com.gummybutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the GummyButton library (not served by any registry): a frame holding its child
 * views that runs its action when it is tapped.
 */
public class GummyButton extends FrameLayout {

    public interface ActionListener {
        void onAction(MotionEvent event);
    }

    private ActionListener action;

    public GummyButton(Context context) {
        this(context, null);
    }

    public GummyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setAction(ActionListener action) {
        this.action = action;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && action != null) {
            action.onAction(event);
        }
        return true;
    }
}
