package app.video.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Example with spanCount 3, spacing 30 and includeEdge: left/right are 30/10, 20/20 and 10/30, so
 * every gap and both edges come to 30. Without edges they are 0/20, 10/10 and 20/0. Integer
 * division can round when spacing is not a multiple of spanCount.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    /**
     * Item Decoration for showing spacing between items in grid
     * @param spanCount number of columns
     * @param spacing space between items
     * @param includeEdge whether you want to code extra right left empty space
     *                    include edge => you want extra space on right left
     *                    not include edge => only between elements space
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Assumes each item takes exactly one span.
        int column = position % spanCount; // item column
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // With edges only the first row gets top space; without edges every row except the
            // first gets it.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
