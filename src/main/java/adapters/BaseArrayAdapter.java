package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evnelor.android.ui.common.PagedListView;
import com.evnelor.core.service.PagedData;
import com.evnelor.core.service.PagedDataProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * An ArrayAdapter for a PagedListView that fills itself page by page from a PagedDataProvider:
 * the first page when the provider is set, the next one each time the list is scrolled to its end.
 * At most one page request runs at a time.
 */
public class BaseArrayAdapter extends ArrayAdapter<Object> {

    /**
     * Told when a page starts loading (showContent), when one has been added (updateEmptyState) and
     * when one failed (onEmptyCallback).
     */
    public interface ItemListener {
        void showContent();

        void updateEmptyState();

        void onEmptyCallback();
    }

    private PagedDataProvider<?> provider;
    private int pageSize;
    private int nextPage;
    private boolean lastPageLoaded;
    private Disposable pageRequest;
    private PagedListView listView;
    private ItemListener listener;

    public BaseArrayAdapter(Context context) {
        super(context, 0);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the provider and starts again from the first page.
     */
    public void setDataProvider(PagedDataProvider<?> provider, int pageSize) {
        this.provider = provider;
        this.pageSize = pageSize;
        refresh(true);
    }

    /**
     * Loads the first page again. With force the rows are cleared at once; otherwise they are
     * replaced when the first page arrives.
     */
    public void refresh(boolean force) {
        if (pageRequest != null) {
            pageRequest.dispose();
            pageRequest = null;
        }
        nextPage = 0;
        lastPageLoaded = false;
        if (force) {
            clear();
        }
        if (listView != null) {
            listView.showFooter();
        }
        requestPage(0);
    }

    public void attachListView(PagedListView listView) {
        this.listView = listView;
        if (lastPageLoaded) {
            listView.hideFooter();
        }
    }

    public void onScrolledToEnd() {
        requestPage(nextPage);
    }

    public boolean isPageLoading() {
        return pageRequest != null && !pageRequest.isDisposed();
    }

    private void requestPage(final int page) {
        if (provider == null || isPageLoading() || lastPageLoaded) {
            return;
        }
        if (listener != null) {
            listener.showContent();
        }
        pageRequest = provider.createPageObservable(page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPageLoaded(page, result), this::onPageFailed);
    }

    private void onPageLoaded(int page, PagedData<?> result) {
        pageRequest = null;
        if (page == 0) {
            clear();
        }
        addAll(result.getData());
        nextPage = page + 1;
        lastPageLoaded = result.isLastPage() || result.getData().isEmpty();
        if (lastPageLoaded && listView != null) {
            listView.hideFooter();
        }
        if (listener != null) {
            listener.updateEmptyState();
        }
    }

    private void onPageFailed(Throwable error) {
        pageRequest = null;
        if (listView != null) {
            listView.hideFooter();
        }
        if (listener != null) {
            listener.onEmptyCallback();
        }
    }
}
