/*
 * Gives callers one shared entry point for category requests. Each method looks up CategoryApi
 * from ServiceRegistry, builds its form parameters with CategoryParams, and returns the Retrofit
 * Observable after it passes through TaskExecutor's subscribe and observe transformers. No state
 * is kept between calls.
 */
package com.meltezo.novel.model.data.category;

import io.reactivex.Observable;

import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.novel.model.net.http.ServiceRegistry;
import com.meltezo.novel.model.remote.http.response.ApiResponse;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.category.api.CategoryApi;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;
import com.meltezo.novel.model.data.category.params.CategoryParams;

import java.util.List;

/**
 * @program: novel
 *
 * @description: 类别仓库
 **/

public class CategoryRepository {

    private CategoryRepository() {
    }

    /**
     * Holder idiom: the JVM runs this class's initializer only on the first getInstance call, so
     * the instance is created lazily and exactly once without explicit locking.
     */
    private static class CategoryRepositoryHolder {
        private static final CategoryRepository INSTANCE = new CategoryRepository();
    }

    public static CategoryRepository getInstance() {
        return CategoryRepositoryHolder.INSTANCE;
    }

    /**
     * The order argument is sent under the progress key; for example (2, 5, "x") posts pageNum=2,
     * categoryId=5, progress=x along with the common fields.
     */
    public Observable<ApiResponse<List<BookPreviewBean>>> getCategoryBooks(int pageNum,
        int categoryId, String order) {
        CategoryApi categoryApi = ServiceRegistry.getInstance().get(CategoryApi.class);
        return categoryApi.fetchCategoryBooks(CategoryParams.buildParams(pageNum, categoryId, order))
            .compose(TaskExecutor.subscribeTransformer())
            .compose(TaskExecutor.observeTransformer());
    }

    public Observable<ApiResponse<CategoryListBean>> getCategories() {
        CategoryApi categoryApi = ServiceRegistry.getInstance().get(CategoryApi.class);
        return categoryApi.fetchCategories(CategoryParams.createParams())
            .compose(TaskExecutor.subscribeTransformer())
            .compose(TaskExecutor.observeTransformer());
    }
}
