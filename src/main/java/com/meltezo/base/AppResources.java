package com.meltezo.base;

import com.bikan.novel.R;

/**
 * Resource ids shared by the base classes; each equals the generated R value of the same name.
 */
public final class AppResources {

    public static final class ToolbarIds {
        public static final int toolbar = R.id.toolbar;
    }
}
