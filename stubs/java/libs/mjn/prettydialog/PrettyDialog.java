package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the PrettyDialog library (not served by any registry): a dialog with a tinted icon,
 * a title, a message and coloured buttons, set up by chained calls.
 */
public class PrettyDialog extends Dialog {
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title, message;

    public PrettyDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(32, 32, 32, 32);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        content.addView(icon);
        content.addView(title);
        content.addView(message);
        setContentView(content);
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog setIcon(Integer drawable) {
        icon.setImageResource(drawable);
        return this;
    }

    public PrettyDialog setIconTint(Integer color) {
        icon.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColor, Integer backgroundColor, final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(getContext(), textColor));
        button.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 8;
        content.addView(button, params);
        return this;
    }
}
