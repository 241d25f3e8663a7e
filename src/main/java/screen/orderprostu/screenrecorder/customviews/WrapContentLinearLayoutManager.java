/*
 * A GridLayoutManager that only passes the context and column count on, adding no layout behaviour
 * of its own.
 */
package screen.orderprostu.screenrecorder.customviews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Lays the gallery's tiles out in a grid of the given number of columns.
 */
public class WrapContentLinearLayoutManager extends GridLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
