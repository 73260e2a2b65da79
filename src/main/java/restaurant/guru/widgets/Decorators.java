/*
 * RecyclerView item decorations that turn two values into offsets: padding on the outer edges of
 * the list and spacing between items. The list version pads each side and puts spacing under every
 * item but the last. The grid version also handles full-width rows by counting them out of the
 * position before computing column and row edges.
 */
package restaurant.guru.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

public class Decorators {
    public static class ListItemDecoration extends RecyclerView.ItemDecoration{
        private final int spacing;
        private final int padding;

        public ListItemDecoration(int spacing, int padding) {
            this.padding = padding;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.top = padding;
            outRect.right = padding;
            outRect.left = padding;
            // The last adapter item gets padding at the bottom instead of spacing, closing the
            // list edge.
            outRect.bottom = position == parent.getAdapter().getItemCount() - 1 ? padding : spacing;
        }
    }

    /**
     * Decorator for GridList
     */
    public static class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int gridSize;
        private int spacing;
        private int padding;
        private Set<Integer> fullRowItemPositions;

        public GridItemDecoration(int gridSize, int spacing, int padding, Set<Integer> fullRowItemPositions) {
            this.gridSize = gridSize;
            this.spacing = spacing;
            this.padding = padding;
            this.fullRowItemPositions = fullRowItemPositions;
        }

        public void setFullRowItemPositions(Set<Integer> fullRowItemPositions) {
            this.fullRowItemPositions = fullRowItemPositions;
        }

        public void setGridSize(int gridSize) {
            this.gridSize = gridSize;
        }

        /**
         * Counts full-row positions strictly before the given position, skipping null entries.
         * This count is subtracted to get the item's index among the grid cells alone.
         */
        private int countPrevFullRowItems(int position) {
            int result = 0;
            if (fullRowItemPositions != null) {
                for (Integer fullWidthItem : fullRowItemPositions) {
                    if (fullWidthItem != null) {
                        if (fullWidthItem < position) {
                            result++;
                        }
                    }
                }
            }

            return result;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (fullRowItemPositions != null && fullRowItemPositions.contains(position)) {
                outRect.top = position == 0 ? padding : 0;
                outRect.left = outRect.right = padding;
                outRect.bottom = position == parent.getAdapter().getItemCount() - 1 ? padding : spacing;
            } else {
                int prevFullRowCount = countPrevFullRowItems(position);
                // Example with gridSize 2 and a full row at {0}: position 3 has one full row
                // before it, so itemPosition is 2 and column is 0, giving left padding and right
                // spacing.
                int itemPosition = position - prevFullRowCount;
                int column  = (itemPosition) % gridSize;
                outRect.top = (prevFullRowCount == 0) && (itemPosition < gridSize) ? padding : 0;
                outRect.right = (column == gridSize - 1)? padding : spacing;
                outRect.left = column == 0 ? padding : 0;
                int itemCount = parent.getAdapter().getItemCount();
                // Passing itemCount counts every full-row position below the item count, giving
                // the number of grid cells. Cells among the final gridSize indices get bottom
                // padding.
                int gridItemCount = itemCount - countPrevFullRowItems(itemCount);
                outRect.bottom = (itemPosition >= gridItemCount - gridSize) ? padding : spacing;
            }
        }
    }
}
