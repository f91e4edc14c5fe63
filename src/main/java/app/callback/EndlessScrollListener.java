/*
 * Scroll listener for a linear RecyclerView that asks its subclass for more items once the last
 * item comes into view, unless the subclass reports that it is already loading or has no more
 * pages.
 */
package app.callback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // Example: with 10 items and 4 visible from position 6, 6 + 4 >= 10, so loading
            // starts. A first position of -1, which means no item is laid out, is skipped.
            if (((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) && (firstVisibleItemPosition >= 0)) {

                loadMoreItems();
            }
        }
    }

    public abstract void loadMoreItems();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

    public abstract int getTotalPageCount();
}
