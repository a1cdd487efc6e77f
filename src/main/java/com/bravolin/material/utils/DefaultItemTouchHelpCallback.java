/*
 * Connects RecyclerView's ItemTouchHelper to a simpler listener. Drag and swipe stay off until
 * enabled through the setters. Movement flags, moves and swipes are forwarded to the listener as
 * adapter positions. The device vibrates briefly whenever an item becomes selected for dragging or
 * swiping, and releaseVibrate stops vibration and drops the Vibrator reference.
 */
package com.bravolin.material.utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback{
    private OnItemTouchCallbackListener onItemTouchCallbackListener;
    private Vibrator mVibrator;
    /**
     * Both flags default to false, so long-press drag and swipe stay off until setDragEnable or
     * setSwipeEnable is called.
     */
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;
    private Context mContext;

    //震动时长
    private static final int VIBRATE_DURATION = 200;

    public DefaultItemTouchHelpCallback(Context context, OnItemTouchCallbackListener onItemTouchCallbackListener){
        this.mContext = context;
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
        this.mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setOnItemTouchCallbackListener(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
    }

    /**
     * 是否可以拖拽
     */
    public void setDragEnable(boolean dragEnable) {
        isCanDrag = dragEnable;
    }

    /**
     * 是否可以侧滑
     */
    public void setSwipeEnable(boolean swipeEnable) {
        isCanSwipe = swipeEnable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Read by ItemTouchHelper when a long press occurs, so the flag can be toggled at any
        // time.
        return isCanDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ACTION_STATE_IDLE arrives when an item is released; skipping it makes the vibration fire
        // only when a drag or swipe starts.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){

            //震动提醒
            vibrateAction();

        }
    }

    private void vibrateAction(){
        mVibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /**
     * The null check lets this be called more than once without touching a released Vibrator.
     */
    public void releaseVibrate(){
        if (mVibrator != null){
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Returning 0 allows no direction, so without a listener no item can be dragged or swiped.
        if (onItemTouchCallbackListener != null){
            return onItemTouchCallbackListener.getMovementFlags(recyclerView, viewHolder);
        }else{
            return 0;
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        if (onItemTouchCallbackListener != null){
            // The listener's result tells ItemTouchHelper whether the item moved to the target
            // position; false keeps the item where it is.
            return onItemTouchCallbackListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }else{
            return false;
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (onItemTouchCallbackListener != null){
            // Only the position is passed on, so the listener must update its adapter for the
            // swiped item.
            onItemTouchCallbackListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Implemented by the list owner; positions come from each view holder's getAdapterPosition.
     */
    public interface OnItemTouchCallbackListener {

        /**
         * 拖拽事件
         * @param oldPosition 起始位置
         * @param targetPosition 到达位置
         */
        boolean onMove(int oldPosition, int targetPosition);

        /**
         * 滑动事件
         */
        void onSwiped(int position);

        /**
         * 设置拖拽方向
         */
        int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder);

    }
}
