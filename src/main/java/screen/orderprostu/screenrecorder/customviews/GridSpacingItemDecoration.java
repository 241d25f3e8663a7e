package screen.orderprostu.screenrecorder.customviews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Equal spacing between a grid's tiles, and on its outer edges when includeEdge is set. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int edge = includeEdge ? spacing : 0;
        outRect.left = edge - column * (2 * edge - spacing) / spanCount;
        outRect.right = spacing - edge + (column + 1) * (2 * edge - spacing) / spanCount;
        outRect.top = position < spanCount ? edge : (includeEdge ? 0 : spacing);
        outRect.bottom = edge;
    }
}
