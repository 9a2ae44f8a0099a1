/*
 * Binds one book preview into a list row: cover, title, summary and author. An add-to-shelf button
 * appears only when the bean's showAddShelfBtn flag is set, which RecommendPresenter does for each
 * book it loads. The button and a tap anywhere on the row route the same way: a book already in
 * the bookshelf store opens the reader, and any other book opens the detail screen. FACTORY is how
 * the list framework obtains a new cell.
 */
package com.meltezo.novel.book.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.image.ImageLoader;
import com.meltezo.novel.book.activity.BookDetailActivity;
import com.meltezo.novel.book.activity.ReaderActivity;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

public class BookCell extends BaseCell<BookPreviewBean> {

    public static final CellFactory.Factory FACTORY = new CellFactory.Factory() {
        @Override
        public CellFactory create() {
            return new BookCell();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cell_book;
    }

    @Override
    public void bindView(final BaseViewHolder vh, final BookPreviewBean book, int index) {
        TextView addShelfButton = vh.getView(R.id.tv_add_bookshelf);
        // Visibility is set on every bind, so a recycled row does not keep the previous book's
        // button state.
        addShelfButton.setVisibility(book.showAddShelfBtn ? View.VISIBLE : View.GONE);

        // a cover pointing at the placeholder image gets the local default
        if (book.getCover().contains("iyoo.png")) {
            ImageView image = vh.getView(R.id.iv_book);
            image.setImageResource(R.drawable.icon_book_default);
        } else {
            ImageLoader.getInstance().request(ImageLoader
                    .load(vh.getView(R.id.iv_book), book.getCover(),
                            R.drawable.icon_book_default, R.drawable.icon_book_default).build());
        }

        // Rewrites the bean's own summary, turning each <br /> into a CRLF line break for the
        // TextView. Rebinding the same bean changes nothing further, because no tags remain.
        book.setSummary(book.getSummary().replaceAll("<br />", "\r\n"));

        // A non-empty showName takes the place of the plain name; as a CharSequence it can carry
        // styled text.
        CharSequence name = ObjectUtil.isNotEmpty(book.showName) ? book.showName : book.getName();
        TextView title = vh.getView(R.id.tv_book_title);
        title.setText(name);

        TextView desc = vh.getView(R.id.tv_book_desc);
        desc.setText(book.getSummary());

        TextView author = vh.getView(R.id.tv_book_author);
        author.setText(book.getAllonym());

        // The shelf lookup runs at tap time, not bind time, so a book added after binding still
        // opens the reader.
        addShelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BookshelfStore.getInstance().exists(book.getBookId())) {
                    // The application context is passed here, which is why both start methods add
                    // the new-task flag.
                    ReaderActivity.start(AppContext.getContext(), book.getBookId());
                } else {
                    BookDetailActivity.start(AppContext.getContext(), book.getBookId());
                }
            }
        });

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BookshelfStore.getInstance().exists(book.getBookId())) {
                    ReaderActivity.start(AppContext.getContext(), book.getBookId());
                } else {
                    BookDetailActivity.start(AppContext.getContext(), book.getBookId());
                }
            }
        });
    }

    @Override
    public void onViewCreated(LayoutViewHolder layoutHolder) {
    }
}
