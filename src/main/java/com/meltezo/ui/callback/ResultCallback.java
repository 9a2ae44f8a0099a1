package com.meltezo.ui.callback;

import com.b.a.b.a.b_2;

/**
 * Invoked from BaseFragment.onActivityCreated with the fragment itself.
 */
public interface ResultCallback<T extends b_2> {
    void onResult(T fragment);
}
