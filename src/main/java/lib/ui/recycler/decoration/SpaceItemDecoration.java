package lib.ui.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts {@code space} dp between neighbouring items of a list laid out in lines of
 * {@code spanCount} items: along the scroll direction between lines, and across it between the
 * items of a line. Nothing is added at the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int space;
    public final int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = Math.max(spanCount, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int px = Math.round(space * view.getResources().getDisplayMetrics().density);
        int before = position >= spanCount ? px : 0;
        int beside = position % spanCount > 0 ? px : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.set(before, beside, 0, 0);
        } else {
            outRect.set(beside, before, 0, 0);
        }
    }
}
