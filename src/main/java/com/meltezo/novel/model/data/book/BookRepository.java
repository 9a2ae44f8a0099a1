/*
 * Turns each book query into a BookApi call. Each method builds a form-field map with BookParams,
 * fetches the BookApi implementation from ServiceRegistry and returns the resulting Observable
 * wrapped in TaskExecutor's transformers. Nothing is sent until a caller subscribes, because the
 * Observable is only described at this point. The service is looked up again on every call and the
 * repository keeps no state of its own. getBookDetail and getCatalog both use bookIdParams, so
 * they send the same single bookId field on top of the common fields.
 */
package com.meltezo.novel.model.data.book;

import io.reactivex.Observable;

import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.novel.model.net.http.ServiceRegistry;
import com.meltezo.novel.model.remote.http.response.ApiResponse;
import com.meltezo.novel.model.data.book.api.BookApi;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.data.book.params.BookParams;
import com.meltezo.novel.model.database.entity.Chapter;

import java.util.List;

public class BookRepository {

    /**
     * Private so that the holder's instance stays the only one.
     */
    private BookRepository() {

    }

    /**
     * The JVM initialises this nested class only on first access, so the single instance is built
     * lazily on the first getInstance call, and class initialisation runs once.
     */
    private static class BookRepositoryHolder {
        private static final BookRepository instance = new BookRepository();
    }

    public static BookRepository getInstance() {
        return BookRepositoryHolder.instance;
    }

    public Observable<ApiResponse<List<BookPreviewBean>>> getBookList(int pageNum) {
        return ServiceRegistry.getInstance().get(BookApi.class)
                .getBookList(BookParams.pageParams(pageNum))
                .compose(TaskExecutor.subscribeTransformer())
                .compose(TaskExecutor.observeTransformer());
    }

    public Observable<ApiResponse<BookDetailBean>> getBookDetail(long bookId) {
        return ServiceRegistry.getInstance().get(BookApi.class)
                .getBookDetail(BookParams.bookIdParams(bookId))
                .compose(TaskExecutor.subscribeTransformer())
                .compose(TaskExecutor.observeTransformer());
    }

    public Observable<ApiResponse<List<String>>> getMatchNames(String keyword) {
        return ServiceRegistry.getInstance().get(BookApi.class)
                .getMatchNames(BookParams.keywordParams(keyword))
                .compose(TaskExecutor.subscribeTransformer())
                .compose(TaskExecutor.observeTransformer());
    }

    /**
     * showHand becomes the form field type, and the keyword goes under the key keywords, both
     * inside searchParams.
     */
    public Observable<ApiResponse<List<BookPreviewBean>>> searchBooks(String keyword, int pageNum, boolean showHand) {
        return ServiceRegistry.getInstance().get(BookApi.class)
                .searchBooks(BookParams.searchParams(keyword, pageNum, showHand))
                .compose(TaskExecutor.subscribeTransformer())
                .compose(TaskExecutor.observeTransformer());
    }

    public Observable<ApiResponse<List<CatalogBean>>> getCatalog(long bookId) {
        return ServiceRegistry.getInstance().get(BookApi.class)
                .getCatalog(BookParams.bookIdParams(bookId))
                .compose(TaskExecutor.subscribeTransformer())
                .compose(TaskExecutor.observeTransformer());
    }

    /**
     * Only subscribeTransformer is composed here, unlike the other methods, so subscribers receive
     * this stream without the observeTransformer step applied.
     */
    public Observable<ApiResponse<Chapter>> getChapter(long chapterId) {
        return ServiceRegistry.getInstance().get(BookApi.class)
                .getChapterContent(BookParams.chapterParams(chapterId))
                .compose(TaskExecutor.subscribeTransformer());
    }
}
