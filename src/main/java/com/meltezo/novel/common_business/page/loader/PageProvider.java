/*
 * Turns pages as views, checks whether a turn is possible, and frees resources.
 */
package com.meltezo.novel.common_business.page.loader;

import android.view.View;

public interface PageProvider {

    View prevPage();

    View nextPage();

    boolean hasNext();

    boolean hasPrev();

    void release();
}
