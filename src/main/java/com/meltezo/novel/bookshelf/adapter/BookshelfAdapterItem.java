/*
 * Binds one saved bookshelf entry to a row of the cell_bookshelf layout: cover image, title,
 * author and last-read chapter name, plus a click that opens the reader at that book. The list
 * adapter gets cells from FACTORY and calls bindView for each row with the entry at that position.
 */
package com.meltezo.novel.bookshelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.image.ImageLoader;
import com.meltezo.novel.book.activity.ReaderActivity;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

public class BookshelfAdapterItem extends BaseCell<Bookshelf>{
    /**
     * Each create call returns a new cell instance.
     */
    public static final CellFactory.Factory FACTORY = new CellFactory.Factory() {
        @Override
        public CellFactory create() {
            return new BookshelfAdapterItem();
        }
    };

    @Override
    public void onViewCreated(LayoutViewHolder viewHolder) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_bookshelf;
    }

    /**
     * A cover URL containing iyoo.png is shown as the bundled default icon without any image
     * request. Any other URL goes through ImageLoader, which is given the default icon for both
     * drawable arguments.
     */
    @Override
    public void bindView(BaseViewHolder holder, final Bookshelf bookshelf, int position) {
        //封面
        if(bookshelf.getCover().contains("iyoo.png")){
            ((ImageView)holder.getView(R.id.iv_book)).setImageResource(R.drawable.icon_book_default);
        }
        else {
            ImageLoader.getInstance().request(
                    ImageLoader.load(holder.getView(R.id.iv_book), bookshelf.getCover(),
                            R.drawable.icon_book_default, R.drawable.icon_book_default)
                            .build());
        }
        //标题
        ((TextView)holder.getView(R.id.tv_book_title)).setText(bookshelf.getName());
        ((TextView)holder.getView(R.id.tv_book_author)).setText(bookshelf.getAllonym());
        ((TextView)holder.getView(R.id.tv_chapter_name)).setText(bookshelf.getHistoryChapterName());
        //点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final bookshelf parameter, so each row opens the book
                // that was bound to it, using the application context.
                ReaderActivity.start(AppContext.getContext(),bookshelf.getBookId());
            }
        });
    }
}
