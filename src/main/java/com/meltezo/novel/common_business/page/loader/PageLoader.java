/*
 * Cuts a book's chapters into screen-sized text pages and serves them one turn at a time. open
 * picks a middle chapter from the reading history, or else the first catalogue entry. loadAround
 * and loadChapter then fetch that chapter and its neighbours from the database or the network, and
 * checkAllLoaded builds the pages once all three slots are filled. nextPage and prevPage slide a
 * five-view window over the shared page list. Crossing into another chapter drops the far chapter
 * and fetches a new one through fetchChapter and onChapterLoaded. Negative chapter ids mark status
 * pages instead of text. Turns and most page-list changes hold the instance lock.
 */
package com.meltezo.novel.common_business.page.loader;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.ScreenUtil;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.commonutil.task.Action;
import com.meltezo.commonutil.task.Trigger;
import com.meltezo.novel.common_business.page.data.PageItem;
import com.meltezo.novel.common_business.page.data.StatePage;
import com.meltezo.novel.common_business.page.data.TextPage;
import com.meltezo.novel.model.remote.http.response.ApiObserver;
import com.meltezo.novel.model.data.book.BookRepository;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.database.dao.BookshelfStore;
import com.meltezo.novel.model.database.dao.ChapterStore;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.novel.model.database.entity.Chapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageLoader implements PageProvider {

    //==============================================================================================
    // 变量声明域
    //==============================================================================================

    //View控制----------------------------------------------------------------------------------------
    //View创建工厂
    private PageViewFactory pageBuilder;
    //视图数组
    private View[] views = new View[5];
    //View改变回调
    private ViewsListener listener;

    //数据-----------------------------------------------------------------------------------------
    //书籍id
    private long bookId;
    //章节列表
    private List<CatalogBean> catalogs;
    //三个章节id
    private long[] chapterIds = new long[]{-1, -1, -1};
    //三个章节
    private Chapter[] chapters = new Chapter[3];
    //页面信息
    private List<PageItem> pages = new CopyOnWriteArrayList<>();
    //指向当前页的指针
    private int currentIndex;
    private boolean loading = false;

    //页面度量信息-------------------------------------------------------------------------------------
    //TextPaint
    private final TextPaint textPaint;
    //字体大小、每行字数、每页行数
    private int[] pageMetrics = new int[3];

    //外部变量--------------------------------------------------------------------------------------
    //window宽
    private int width;
    //window高
    private int height;
    //上下文
    private Context context;
    //书籍信息
    private Bookshelf bookshelf;
    //书籍详情
    private BookDetailBean bookDetail;

    //==============================================================================================
    // 构造域
    //==============================================================================================

    public PageLoader(Context context, int width, int height, ViewsListener listener) {
        // Width and height must be stored before computeMetrics runs at the end of the
        // constructor, because the page metrics are derived from them.
        this.context = context;
        //初始化页面信息
        this.width = width;
        this.height = height;
        //初始化工厂
        pageBuilder = new PageViewFactory();
        //设置变化监听
        this.listener = listener;
        //初始化画笔
        TextView tv = new TextView(context);
        // The paint comes from a TextView set to 20sp, so the measured glyph width and line height
        // match the font size recorded in pageMetrics[0].
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        this.textPaint = tv.getPaint();
        //计算页面度量框架信息
        computeMetrics();
    }

    //==============================================================================================
    // 加载域
    //==============================================================================================
    private View createView(PageItem item) {
        return pageBuilder.createView(context, item);
    }

    /**
     * 切块
     *
     * @param chapter
     */
    private List<PageItem> buildPages(Chapter chapter) {
        // A missing chapter or a negative id yields a single StatePage. Otherwise the content is
        // cut into TextPages in reading order, and empty content yields an empty list.
        List<PageItem> pageItems = new ArrayList<>();
        //异常
        if (ObjectUtil.isEmpty(chapter)) {
            // An absent chapter becomes an error page with chapterId -1, which hasNext and hasPrev
            // treat as a page that cannot be turned past.
            StatePage page = new StatePage();
            page.setState(-1);
            page.chapterId = -1;
            pageItems.add(page);
            return pageItems;
        }

        //加载状态页
        if (chapter.getChapterId() < 0) {
            StatePage page = new StatePage();
            page.chapterId = chapter.getChapterId();
            // The state equals the negative id, except that -3 becomes -4 when bookDetail reports
            // progress 1; for example -2 stays -2 and -10 stays -10. bookDetail must have been set
            // by open first.
            page.setState(chapter.getChapterId() == -3 ? (bookDetail.getProgress() == 1 ? -4 : -3) : (int) chapter.getChapterId());
            pageItems.add(page);
            return pageItems;
        }

        // Each catalogue chapter gets an equal share of 100 percent, e.g. 50 chapters give 2 each.
        // open returns before loading anything when the catalogue is empty, so the size is never
        // zero here.
        float chapterPercentStep = 100f / catalogs.size();
        // This is a 1-based position in the catalogue; a chapter that is not listed counts as the
        // first one.
        int chapterIndex = 1;
        for (int i = 0; i < catalogs.size(); i++) {
            if (catalogs.get(i).getChapterId() == chapter.getChapterId()) {
                chapterIndex = i + 1;
                break;
            }
        }

        //将html标签去掉
        String content = chapter.getContent().replaceAll("<p>", "").replaceAll("</p>", "").replaceAll("<br/>", "\r\n");

        //初始偏移为0
        long offset = 0;

        //每行字数与每页行数
        int pageLineLength = pageMetrics[1];
        // Both values come from computeMetrics: characters per line and lines per page. Every page
        // holds up to pageLineCount lines of at most pageLineLength characters.
        int pageLineCount = pageMetrics[2];

        //当前页的内容
        StringBuilder pageContent;
        //重置书籍字符
        StringBuilder builder = new StringBuilder(content);
        // Each pass consumes text from the front of the builder to make one page, so the loop ends
        // when the content is used up.
        while (builder.length() > 0) {
            //页面内容
            pageContent = new StringBuilder();
            //页面信息
            TextPage item = new TextPage();

            int idx;
            //建立页面
            for (int current = 0; current < pageLineCount; current++) {
                // A newline before the last column ends the line early, keeping the newline.
                // Otherwise a full line of pageLineLength characters is taken, even if it contains
                // a later newline. For example, with 20 per line, "abc\n..." gives the 4-character
                // line "abc\n", while a newline at index 19 or later is carried into the full
                // 20-character cut.
                idx = builder.indexOf("\n");
                //如果不是最后一行,不到行尾或者已到行尾，都取下一行
                if (idx != -1 && idx < pageLineLength - 1) {
                    // The ++idx includes the newline in the line, and the same incremented value
                    // deletes it from the builder, so the two stay aligned.
                    pageContent.append(builder.substring(0, builder.length() > ++idx ? idx : builder.length()));
                    builder.delete(0, idx);
                } else {
                    // When fewer than pageLineLength characters remain, the rest is taken and the
                    // builder empties. Any remaining line slots on this page then append nothing.
                    pageContent.append(builder.substring(0, builder.length() > pageLineLength ? pageLineLength : builder.length()));
                    builder.delete(0, builder.length() > pageLineLength ? pageLineLength : builder.length());
                }
            }
            //设置页面属性
            item.chapterId = chapter.getChapterId();
            item.content = pageContent.toString();
            item.offset = offset;
            // Offsets grow strictly within a chapter, so "chapterId-offset", e.g. "1024-380",
            // identifies a page uniquely inside its chapter.
            item.pageId = item.chapterId + "-" + item.offset;
            item.bookName = bookshelf.getName();
            item.bookId = bookId;
            item.chapterTitle = chapter.getChapterTitle();
            // This is the book-wide percent at the end of this page. For example, with chapter 3
            // of 50 (step 2), offset 100, a 40-character page and 400 characters of content: 2*2 +
            // 140/400*2 = 4.70, giving "4.70%". String.format uses the default locale, so the
            // decimal mark can differ.
            item.percent = String.format("%.2f", (chapterIndex - 1) * chapterPercentStep + (offset * 1f + item.content.length() / 1f) / content.length() * chapterPercentStep) + "%";
            //偏移赋值
            offset += item.content.length();
            pageItems.add(item);
        }

        return pageItems;
    }

    /**
     * 加载章节
     *
     * @param chapterId
     */
    private void loadChapter(final long chapterId) {
        //章节异常或加载中或没有下一章
        if (chapterId < 0) {
            // Negative ids need no lookup. An empty Chapter carrying the id fills the matching
            // slot so that checkAllLoaded can count it.
            Chapter chapter = new Chapter();
            chapter.setChapterId(chapterId);
            for (int i = 0; i < chapterIds.length; i++) {
                if (chapterId == chapterIds[i]) {
                    chapters[i] = chapter;
                    break;
                }
            }
            checkAllLoaded();
            return;
        }
        // The lookup runs as a TaskExecutor action. Each finished load then calls the synchronized
        // checkAllLoaded, so the three loads may finish in any order.
        TaskExecutor.runAction(new Action<Object>() {
            @Override
            public void execute() {
                //从数据库获取数据
                Chapter chapter = ChapterStore.getInstance().getChapter(chapterId);
                // The database is tried first; the network is used only when no stored chapter is
                // found.
                if (ObjectUtil.isNotEmpty(chapter)) {
                    for (int i = 0; i < chapterIds.length; i++) {
                        if (chapterId == chapterIds[i]) {
                            chapters[i] = chapter;
                            break;
                        }
                    }
                    checkAllLoaded();
                } else {
                    //网络请求数据
                    BookRepository.getInstance().getChapter(chapterId).subscribe(new ApiObserver<Chapter>() {
                        @Override
                        public void onSuccess(Chapter chapter) {
                            if (ObjectUtil.isNotEmpty(chapter)) {
                                // Chapters fetched over the network are stored, so the next open
                                // finds them in the database.
                                ChapterStore.getInstance().insertChapter(chapter);
                            }
                            for (int i = 0; i < chapterIds.length; i++) {
                                if (chapterId == chapterIds[i]) {
                                    chapters[i] = chapter;
                                    break;
                                }
                            }
                            checkAllLoaded();
                        }

                        @Override
                        public void showToast(String message) {
                            // A failed request fills the slot with a -1 chapter, so building still
                            // proceeds and shows an error page for it.
                            Chapter chapter = new Chapter();
                            chapter.setChapterId(-1);
                            for (int i = 0; i < chapterIds.length; i++) {
                                if (chapterId == chapterIds[i]) {
                                    chapters[i] = chapter;
                                    break;
                                }
                            }
                            checkAllLoaded();
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载目标章节id及其相邻章节
     *
     * @param prevChapterId
     * @param targetChapterId
     * @param nextChapterId
     */
    private void loadAround(final long prevChapterId, final long targetChapterId, final long nextChapterId) {
        // Ids are written before any load starts. Each completed load matches its slot by id, so
        // the slots must be in place first.
        TaskExecutor.runAction(new Action<Object>() {
            @Override
            public void execute() {
                chapterIds[0] = prevChapterId;
                chapterIds[1] = targetChapterId;
                chapterIds[2] = nextChapterId;
                for (long chapterId : chapterIds) {
                    loadChapter(chapterId);
                }
            }
        });
    }

    /**
     * 填充章节
     *
     * @param chapterId
     */
    private synchronized void onChapterLoaded(long chapterId, Chapter chapter) {
        // The target and actual ids differ when a failed or empty load was replaced by a chapter
        // with id -1. The slot is still matched by the requested id.
        DebugLog.debug("pageLoader", "填充一章，目标id：" + chapterId + "---实际Id:" + chapter.getChapterId());
        // Used after a shift. Slot 0 is prepended, and currentIndex grows by the number of
        // inserted pages to stay on the same page (e.g. 3 + 12 = 15). Slot 2 is appended, and slot
        // 1 is never filled here. View slots left empty while the chapter was on its way are then
        // filled from the new pages.
        for (int i = 0; i < chapterIds.length; i++) {
            if (chapterId == chapterIds[i]) {
                chapters[i] = chapter;
                List<PageItem> pageItems = buildPages(chapter);
                if (i == 0) {
                    pages.addAll(0, pageItems);
                    currentIndex += pageItems.size();
                } else if (i == 2) {
                    pages.addAll(pageItems);
                }
                fillEmptyViews();
                break;
            }
        }
    }

    /**
     * 加载章节Builder
     *
     * @param chapterId
     */
    private void fetchChapter(final long chapterId) {
        // This path is used for chapter shifts. Results go through onChapterLoaded, which splices
        // pages into the existing list instead of waiting for three slots. Negative ids, such as
        // -3 or -10 for a missing neighbour, become status pages at once.
        if (chapterId < 0) {
            Chapter chapter = new Chapter();
            chapter.setChapterId(chapterId);
            onChapterLoaded(chapterId, chapter);
            return;
        }
        TaskExecutor.runAction(new Action<Object>() {
            @Override
            public void execute() {
                Chapter chapter = ChapterStore.getInstance().getChapter(chapterId);
                if (ObjectUtil.isNotEmpty(chapter)) {
                    DebugLog.debug("pageLoader", "使用数据库数据");
                    onChapterLoaded(chapterId, chapter);
                } else {
                    DebugLog.debug("pageLoader", "网络请求数据");
                    //网络请求数据
                    BookRepository.getInstance().getChapter(chapterId).subscribe(new ApiObserver<Chapter>() {
                        @Override
                        public void onSuccess(Chapter chapter) {
                            // Unlike loadChapter, an empty network result is turned into a -1
                            // error chapter here, so the waiting slot is always filled.
                            if (ObjectUtil.isNotEmpty(chapter)) {
                                ChapterStore.getInstance().insertChapter(chapter);
                            } else {
                                chapter = new Chapter();
                                chapter.setChapterId(-1);
                            }
                            onChapterLoaded(chapterId, chapter);
                        }

                        @Override
                        public void showToast(String message) {
                            Chapter chapter = new Chapter();
                            chapter.setChapterId(-1);
                            onChapterLoaded(chapterId, chapter);
                        }
                    });
                }
            }
        });
    }

    /**
     * 计算度量框架信息
     */
    private void computeMetrics() {
        // The usable text area leaves 18dp on each side and 66dp vertically for margins and any
        // surrounding chrome.
        int pageViewWidth = width - ScreenUtil.dpToPx(18.0f) * 2;
        int pageViewHeight = height - ScreenUtil.dpToPx(66.0f);
        //行高
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textLineHeight = fontMetrics.bottom - fontMetrics.top;

        // For example, if the screen is 1080 by 1920 and 18dp and 66dp come to 54px and 198px, the
        // area is 972 by 1722. A 60px reference glyph then gives 16 characters per line, and a
        // 70px line gives 24 lines. Every character is assumed to be as wide as the one measured
        // glyph.
        pageMetrics[0] = 20;
        //每行字数
        pageMetrics[1] = (int) (pageViewWidth / textPaint.measureText("啊"));
        //每页行数
        pageMetrics[2] = (int) (pageViewHeight / textLineHeight);
    }

    /**
     * 检查是否全部加载了
     */
    private synchronized void checkAllLoaded() {
        // Called after every chapter load. Pages are built only when all three slots are
        // non-empty, so the last load to finish starts the build; a load that finishes on another
        // thread at the same time finds the pages already built.
        for (Chapter chapter : chapters) {
            // Any empty slot means a load is still pending, so building waits for the last one.
            if (ObjectUtil.isEmpty(chapter)) {
                return;
            }
        }
        if (!pages.isEmpty()) {
            return;
        }
        buildInitialPages();
    }

    /**
     * 构建初始的页面内容
     */
    private void buildInitialPages() {
        // 构建前后章节所有页面
        for (Chapter chapter : chapters) {
            // Pages are concatenated as previous, target, next. Indices therefore run across all
            // three chapters, and chapter boundaries sit where chapterId changes between adjacent
            // pages.
            pages.addAll(buildPages(chapter));
        }

        // Without a bookshelf the saved offset is 0, which lands on the first page of the target
        // chapter.
        long target = chapters[1].getChapterId();
        long targetPos = 0;
        if (bookshelf != null) {
            targetPos = bookshelf.getHistoryPos();
        }
        // 章节初始化
        for (int i = 0; i < pages.size(); i++) {
            PageItem item = pages.get(i);
            if (item.chapterId == target && item instanceof TextPage) {
                TextPage page = (TextPage) item;
                // The page whose character range contains the saved offset becomes current. For
                // example, with pages at offsets 0, 380 and 760 and a saved offset of 500, the
                // second page is chosen. If none matches, currentIndex keeps its earlier value,
                // initially 0.
                if (targetPos >= page.offset && targetPos < page.offset + page.content.length()) {
                    currentIndex = i;
                    break;
                }
            }
        }
        // Views are built before the listener runs, so it receives the previous, current and next
        // pages from slots 1 to 3.
        fillViews();
        TaskExecutor.runTrigger(new Trigger<Object>() {
            @Override
            public void fire() {
                if (listener != null) {
                    listener.onViewsChanged(views[1], views[2], views[3]);
                }
            }
        });
    }

    private void fillViews() {
        int i = 0;
        for (int k = currentIndex - 2; k < currentIndex + 2 + 1; k++) {
            View view = null;
            // Slots map to pages currentIndex-2 through currentIndex+2. An index off either end
            // makes get throw, which leaves that slot null; for example, at index 0 slots 0 and 1
            // stay empty.
            try {
                view = createView(pages.get(k));
            } catch (Exception e) {
            }
            views[i++] = view;
        }
    }

    /**
     * 补齐空位
     */
    private void fillEmptyViews() {
        // Runs on the main thread, where pages are turned. A slot is empty when its page lay in a
        // chapter that had not arrived at the turn that made the slot; the new neighbours of the
        // current page are then handed on, so the next turn finds them.
        TaskExecutor.runTrigger(new Trigger<Object>() {
            @Override
            public void fire() {
                // Released meanwhile: the reader is closed.
                if (pageBuilder == null) {
                    return;
                }
                synchronized (PageLoader.this) {
                    for (int i = 0; i < views.length; i++) {
                        // This uses the same slot-to-page mapping as fillViews. Only null slots
                        // that now have a page are filled, so views already shown are kept.
                        int k = currentIndex - 2 + i;
                        if (views[i] == null && k >= 0 && k < pages.size()) {
                            views[i] = createView(pages.get(k));
                        }
                    }
                }
                if (listener != null) {
                    // Only the neighbours are passed, because the current page does not change
                    // when a chapter arrives.
                    listener.onNeighboursLoaded(views[1], views[3]);
                }
            }
        });
    }

    //向下移动
    private void shiftForward() {
        TaskExecutor.runAction(new Action<Object>() {
            @Override
            public void execute() {
                // This runs after a turn has entered the next chapter, so the oldest chapter in
                // slot 0 is dropped. Each removed page lies before the current one, so
                // currentIndex drops by one per page; for example, 12 removed pages take it from
                // 15 to 3.
                long removeChapterId = chapters[0].getChapterId();
                DebugLog.debug("pageLoader", "要删除的章节：" + removeChapterId);
                DebugLog.debug("pageLoader", "删除前的指针：" + currentIndex);
                // Goes backwards so a removal does not shift indices not yet visited. Turns wait
                // until the removal and the index agree again.
                synchronized (PageLoader.this) {
                    for (int i = pages.size() - 1; i >= 0; i--) {
                        if (pages.get(i).chapterId == removeChapterId) {
                            pages.remove(i);
                            DebugLog.debug("pageLoader", "删除");
                            currentIndex--;
                        }
                    }
                }
                DebugLog.debug("pageLoader", "删除后的指针：" + currentIndex);

                // The new last id is the catalogue entry after chapterIds[2]. It stays -3 when
                // chapterIds[2] is the last entry or not in the catalogue. If the middle chapter
                // is already -3, there is nothing further and -10 is used.
                long finalNextChapterId = -3;
                if (chapterIds[1] != -3) {
                    for (int i = 0; i < catalogs.size(); i++) {
                        if (catalogs.get(i).getChapterId() == chapterIds[2]) {
                            if (catalogs.size() > i + 1) {
                                finalNextChapterId = catalogs.get(i + 1).getChapterId();
                            }
                            break;
                        }
                    }
                } else {
                    //没有下一章
                    finalNextChapterId = -10;
                }

                // Ids and chapters rotate one slot toward the start. Slot 2 is cleared so that
                // onChapterLoaded refills it with the fetched chapter.
                chapterIds[0] = chapterIds[1];
                chapterIds[1] = chapterIds[2];
                chapterIds[2] = finalNextChapterId;

                chapters[0] = chapters[1];
                chapters[1] = chapters[2];
                chapters[2] = null;

                DebugLog.debug("pageLoader", "加载下一章，id：" + finalNextChapterId);
                fetchChapter(finalNextChapterId);
            }
        });
    }

    //向上移动
    private void shiftBackward() {
        TaskExecutor.runAction(new Action<Object>() {
            @Override
            public void execute() {
                //移除第三章
                if (chapters[2] != null) {
                    long removeChapterId = chapters[2].getChapterId();
                    synchronized (PageLoader.this) {
                        for (int i = pages.size() - 1; i >= 0; i--) {
                            if (pages.get(i).chapterId == removeChapterId) {
                                pages.remove(i);
                            }
                        }
                    }
                }

                // This mirrors shiftForward. The new first id is the catalogue entry before
                // chapterIds[0], staying -2 at the start of the catalogue. It becomes -10 when the
                // middle chapter is -2.
                long finalPrevChapterId = -2;
                if (chapterIds[1] != -2) {
                    //寻找上一Id
                    for (int i = 0; i < catalogs.size(); i++) {
                        if (catalogs.get(i).getChapterId() == chapterIds[0]) {
                            if (i - 1 >= 0) {
                                finalPrevChapterId = catalogs.get(i - 1).getChapterId();
                            }
                            break;
                        }
                    }
                } else {
                    //没有上一章
                    finalPrevChapterId = -10;
                }

                // Ids and chapters rotate one slot toward the end. Slot 0 is cleared, and
                // onChapterLoaded then prepends its pages and advances currentIndex.
                chapterIds[2] = chapterIds[1];
                chapterIds[1] = chapterIds[0];
                chapterIds[0] = finalPrevChapterId;

                chapters[2] = chapters[1];
                chapters[1] = chapters[0];
                chapters[0] = null;

                DebugLog.debug("pageLoader", "加载上一章，id：" + finalPrevChapterId);
                fetchChapter(finalPrevChapterId);
            }
        });
    }

    /**
     * 保存历史
     */
    private void saveHistory() {
        // History is saved only when the middle chapter has a positive id and the current page is
        // a TextPage. The try block absorbs an out-of-range currentIndex.
        try {
            //存储历史
            if (bookshelf != null && chapters[1] != null && chapters[1].getChapterId() > 0 && pages.get(currentIndex) != null && pages.get(currentIndex) instanceof TextPage) {
                final TextPage page = (TextPage) pages.get(currentIndex);
                TaskExecutor.runAction(new Action<Object>() {
                    @Override
                    public void execute() {
                        // The page turned to is taken at the turn: by the time this runs, a chapter
                        // shift or a later turn may have moved chapters[1] and currentIndex on.
                        bookshelf.setHistoryChapterName(page.chapterTitle);
                        bookshelf.setHistoryChapterId(page.chapterId);
                        bookshelf.setHistoryPos(page.offset);
                        // The bookshelf entry is updated in place and written through
                        // BookshelfStore, so later opens resume at this chapter and offset.
                        bookshelf.setUpdateTime(System.currentTimeMillis());
                        BookshelfStore.getInstance().saveBookshelf(bookshelf);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==============================================================================================
    // 翻页域
    //==============================================================================================

    @Override
    public synchronized View nextPage() {
        // The window shifts down one slot and only the newest far slot gets a new view. After the
        // shift, views[2] is the current page, so views[3], the page after it, is returned.
        currentIndex++;
        views[0] = views[1];
        views[1] = views[2];
        views[2] = views[3];
        views[3] = views[4];
        //加一页超尾，移除
        if (currentIndex + 2 < pages.size()) {
            views[4] = createView(pages.get(currentIndex + 2));
        } else {
            views[4] = null;
        }
        // The chapter ids differ only on the first page of a new chapter. So shiftForward runs
        // once per chapter entered, not on every turn within it.
        if (currentIndex > 0) {
            //检查是否加载下一章
            if (pages.get(currentIndex).chapterId != pages.get(currentIndex - 1).chapterId) {
                shiftForward();
            }
        }
        saveHistory();
        return views[3];
    }

    /**
     * 开启加载
     *
     * @param catalogs
     * @param bookshelf
     * @param bookId
     */
    public void open(BookDetailBean bookDetail, List<CatalogBean> catalogs, Bookshelf bookshelf, long bookId) {
        // Fields are stored before the empty check, so later calls see them even when nothing is
        // loaded.
        this.bookDetail = bookDetail;
        this.catalogs = catalogs;
        this.bookshelf = bookshelf;
        this.bookId = bookId;
        if (ObjectUtil.isEmpty(catalogs)) {
            return;
        }
        // If the history chapter is in the catalogue at index i, the loader loads i-1, i and i+1,
        // using -2 or -3 at the ends. Otherwise it falls back to the first chapter.
        if (!ObjectUtil.isEmpty(bookshelf) && bookshelf.getBookId() >= 0) {
            for (int i = 0; i < catalogs.size(); i++) {
                if (catalogs.get(i).getChapterId() == bookshelf.getHistoryChapterId()) {
                    loadAround(i - 1 >= 0 ? catalogs.get(i - 1).getChapterId() : -2, catalogs.get(i).getChapterId(), catalogs.size() > i + 1 ? catalogs.get(i + 1).getChapterId() : -3);
                    return;
                }
            }
            // A history chapter missing from the catalogue restarts at the first chapter, with -3
            // as the next id when there is only one chapter.
            loadAround(-2, catalogs.get(0).getChapterId(), catalogs.size() <= 1 ? -3 : catalogs.get(1).getChapterId());
        } else {
            loadAround(-2, catalogs.get(0).getChapterId(), catalogs.size() <= 1 ? -3 : catalogs.get(1).getChapterId());
        }
    }


    @Override
    public synchronized View prevPage() {
        // This mirrors nextPage, returning views[1], the page before the new current one. Only
        // slot 0 gets a new view.
        currentIndex--;

        views[4] = views[3];
        views[3] = views[2];
        views[2] = views[1];
        views[1] = views[0];
        //加一页超尾，移除
        if (currentIndex - 2 >= 0) {
            views[0] = createView(pages.get(currentIndex - 2));
        } else {
            views[0] = null;
        }
        // A different chapter on the page after the current one means the turn has just entered
        // the previous chapter. That triggers shiftBackward once.
        if (currentIndex + 1 < pages.size()) {
            //检查是否加载前一章
            if (pages.get(currentIndex).chapterId != pages.get(currentIndex + 1).chapterId) {
                shiftBackward();
            }
        }
        saveHistory();
        return views[1];
    }

    @Override
    public void release() {
        // Clearing pageBuilder also stops pending fillEmptyViews triggers. Views are detached from
        // their parents, and any failure to remove one is ignored.
        context = null;
        if (pageBuilder != null) {
            pageBuilder.release();
            pageBuilder = null;
        }
        if (catalogs != null) {
            catalogs.clear();
        }
        if (ObjectUtil.isNotEmpty(pages)) {
            pages.clear();
        }
        if (ObjectUtil.isNotEmpty(views)) {
            for (View view : views) {
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        try {
                            ((ViewGroup) parent).removeView(view);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }

    @Override
    public synchronized boolean hasNext() {
        boolean ret = false;
        try {
            // Turning forward is blocked on a -3 or -1 status page or when no next view exists
            // yet, e.g. while the next chapter is loading. Any index error yields false.
            ret = !(pages.get(currentIndex).chapterId == -3 || pages.get(currentIndex).chapterId == -1) && views[3] != null;
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public synchronized boolean hasPrev() {
        boolean ret = false;
        try {
            // Turning back is blocked when the page before is a -2 page, when the current page is
            // an error page, or when no previous view exists. At index 0, get(-1) throws and the
            // result is false.
            ret = !(pages.get(currentIndex - 1).chapterId == -2 || pages.get(currentIndex).chapterId == -1) && views[1] != null;
        } catch (Exception e) {

        }
        return ret;
    }

    //==============================================================================================
    // 接口域
    //==============================================================================================

    public interface ViewsListener {
        /**
         * Called once after the initial build, with the views before, at and after the current
         * page.
         */
        void onViewsChanged(View prev, View current, View next);

        /**
         * Called when the pages before and after the current one may have arrived since the last
         * turn.
         */
        void onNeighboursLoaded(View prev, View next);
    }
}
