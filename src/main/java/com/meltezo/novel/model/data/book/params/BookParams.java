/*
 * Builds the form-field maps sent to BookApi. Each method starts from the common device fields
 * from createParams and adds one to three request-specific keys. None of the added keys clash with
 * the common ones, so no common value is overwritten. Each call returns a new map.
 */
package com.meltezo.novel.model.data.book.params;

import com.meltezo.novel.model.common.CommonParams;

import java.util.Map;

public class BookParams extends CommonParams {

    public static Map<String, Object> pageParams(int pageNum) {
        final Map<String, Object> params = BookParams.createParams();
        params.put("pageNum", pageNum);

        return params;
    }

    public static Map<String, Object> bookIdParams(long bookId) {
        final Map<String, Object> params = BookParams.createParams();
        params.put("bookId", bookId);

        return params;
    }

    public static Map<String, Object> keywordParams(String keyword) {
        final Map<String, Object> params = BookParams.createParams();
        params.put("keywords", keyword);

        return params;
    }

    public static Map<String, Object> searchParams(String keyword, int pageNum, boolean showHand) {
        final Map<String, Object> params = BookParams.createParams();
        params.put("keywords", keyword);
        // The boolean travels as an int field: showHand true gives type=1 and false gives type=0.
        params.put("type", showHand ? 1 : 0);
        params.put("pageNum", pageNum);

        return params;
    }

    public static Map<String, Object> chapterParams(long chapterId) {
        final Map<String, Object> params = BookParams.createParams();
        params.put("chapterId", chapterId);

        return params;
    }
}
