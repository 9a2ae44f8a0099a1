/*
 * Builds its content in code: a titleless dialog holding a centered vertical layout with 16 dp
 * padding, a spinner on top and a message below. The message starts hidden, and setMessage shows
 * it only for a non-empty text, so null or an empty string leaves just the spinner.
 */
package com.meltezo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.commonutil.ScreenUtil;

/**
 * A spinner with an optional message below it; an empty message hides the text.
 */
public class LoadingDialog extends Dialog {
    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, which comes at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = ScreenUtil.dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageText = new TextView(context);
        messageText.setVisibility(View.GONE);
        layout.addView(messageText);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
