// Stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv, not served): supplies the
// group title rows and the item rows of an IndexableLayout.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    private List<T> mDatas = new ArrayList<>();
    private OnItemContentClickListener<T> mContentClickListener;
    private Runnable mDataObserver;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        if (mDataObserver != null) {
            mDataObserver.run();
        }
    }

    /**
     * Unlike the library, this stub offers only the content click listener: there are no title
     * click or long-click listeners to register.
     */
    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    List<T> getItems() {
        return mDatas;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return mContentClickListener;
    }

    void setDataObserver(Runnable observer) {
        mDataObserver = observer;
    }

    public interface OnItemContentClickListener<T> {
        /** originalPosition: in the list given to setDatas; currentPosition: in the shown list */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
