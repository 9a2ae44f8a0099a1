/*
 * Single-method callback that receives a fragment; BaseFragment passes itself from
 * onActivityCreated.
 */
package com.meltezo.ui.callback;

import com.trello.rxlifecycle2.components.support.RxFragment;

public interface ResultCallback<T extends RxFragment> {
    void onResult(T fragment);
}
