/*
 * Installs an activity's TitleBarView as its action bar, shows the given title and makes the back
 * button finish the activity. release drops the activity, so later setupToolbar calls do nothing.
 */
package com.meltezo.helper;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bikan.novel.R;
import com.meltezo.commonutil.StringUtils;
import com.meltezo.widget.titlebar.TitleBarView;

public class ToolbarHelper {


    private Activity activity;

    public ToolbarHelper(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        if (activity != null) {
            activity = null;
        }
    }

    public void setupToolbar(final CharSequence title) {
        if (this.activity == null) {
            return;
        }
        // The extra is set before the view lookup, so it is present even when the layout has no
        // toolbar.
        this.activity.getIntent().putExtra("isInitToolbar", true);

        final TitleBarView tb = this.activity.findViewById(R.id.toolbar);
        if(tb == null)
            return;

        // The action bar's own title is hidden so that only the TitleBarView text shows. A plain
        // Activity below Lollipop gets no action bar, only the title and the back handler.
        if (this.activity instanceof AppCompatActivity) {
            ((AppCompatActivity) this.activity).setSupportActionBar((Toolbar) this.activity.findViewById(R.id.toolbar));
            if (((AppCompatActivity) this.activity).getSupportActionBar() != null) {
                ((AppCompatActivity) this.activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.activity.setActionBar((android.widget.Toolbar) this.activity.findViewById(R.id.toolbar));
            if (this.activity.getActionBar() != null) {
                this.activity.getActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        // A null or empty title becomes "".
        tb.setTitleText(StringUtils.isNotEmpty(title) ? title : "");
        tb.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

    }
}
