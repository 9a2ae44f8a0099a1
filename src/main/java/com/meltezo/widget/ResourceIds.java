package com.meltezo.widget;

import com.bikan.novel.R;

/**
 * Resource ids the widgets use; each equals the generated R value of the same name.
 */
public final class ResourceIds {

    public static final class LayoutRes {
        public static final int recycler_pull_to_refresh = R.layout.recycler_pull_to_refresh;
    }

    public static final class IdRes2 {
        public static final int refreshLayout = R.id.refreshLayout;
        public static final int refreshLayout_header = R.id.refreshLayout_header;
        public static final int refreshLayout_footer = R.id.refreshLayout_footer;
        public static final int recyclerView = R.id.recyclerView;
    }

    public static final class StringRes {
        public static final int srl_footer_loading = R.string.srl_footer_loading;
        public static final int srl_header_finish = R.string.srl_header_finish;
        public static final int srl_header_pulling = R.string.srl_header_pulling;
        public static final int srl_header_refreshing = R.string.srl_header_refreshing;
        public static final int srl_header_release = R.string.srl_header_release;
    }

    public static final class Styleable {
        public static final int[] DependenceBehavior = R.styleable.DependenceBehavior;
        public static final int DependenceBehavior_dependence_id = R.styleable.DependenceBehavior_dependence_id;
        public static final int DependenceBehavior_dependence_scroll_orientation = R.styleable.DependenceBehavior_dependence_scroll_orientation;
        public static final int DependenceBehavior_relative_to_dependence = R.styleable.DependenceBehavior_relative_to_dependence;
        public static final int[] ScrollBehavior = R.styleable.ScrollBehavior;
        public static final int ScrollBehavior_damping = R.styleable.ScrollBehavior_damping;
        public static final int ScrollBehavior_enable_alpha = R.styleable.ScrollBehavior_enable_alpha;
        public static final int ScrollBehavior_enable_scale = R.styleable.ScrollBehavior_enable_scale;
        public static final int ScrollBehavior_enable_smooth_fling = R.styleable.ScrollBehavior_enable_smooth_fling;
        public static final int ScrollBehavior_enable_translate = R.styleable.ScrollBehavior_enable_translate;
        public static final int ScrollBehavior_fling_anim_duration = R.styleable.ScrollBehavior_fling_anim_duration;
        public static final int ScrollBehavior_scroll_orientation = R.styleable.ScrollBehavior_scroll_orientation;
    }
}
