package com.bravolin.resources.widget.view.kingkong;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Notes：设置 RecyclerView item  GridLayoutManager 横向间距
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int rightspace;  //横向间隔
    private int count; //集合数量
    public GridSpaceItemDecoration(int rightspace,int count) {
        this.rightspace = rightspace;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = rightspace ;
        outRect.left = rightspace;

        // This returns RecyclerView.NO_POSITION (-1) for a view whose item was removed. That
        // matches neither branch, so the view keeps both gaps.
        int itemPosition = parent.getChildAdapterPosition(view);

        // With 10 or fewer items, the first item of each row loses the left gap. With more items, positions
        // 0 and 1 lose it instead. Every other item keeps rightspace on both sides.
        if (count <=10){
            int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 5;
            // A horizontal grid (more than two rows' worth of items) has its first column in
            // positions 0 to spanCount - 1, spanCount being its number of rows.
            boolean horizontal = parent.getLayoutManager() instanceof GridLayoutManager
                    && ((GridLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
            if (horizontal ? itemPosition >= 0 && itemPosition < spanCount : itemPosition % spanCount == 0){ //每行第一个item左侧不留间距
                outRect.left = 0 ;
            }
        }else {
            if (itemPosition==0||itemPosition==1){
                outRect.left = 0 ;
            }
        }
    }
}
