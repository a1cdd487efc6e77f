/*
 * Shows hot questions five at a time, one question group at a time, in a RecyclerView that always
 * has five rows. The constructor stores each group's questions in dataMap and sets every group's
 * page to 0. setCurrentListIndex switches groups and restores that group's saved page. The
 * pull-down view advances the page and wraps to 0. A row click passes the question text to the
 * listener and calls HttpUtil sendPoint.
 */
package com.selmeria.chatlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.HotResBean;
import com.selmeria.chatlibrary.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeChildAdapter extends RecyclerView.Adapter<WelcomeChildAdapter.ViewHolder> {
  private LayoutInflater mInflater;
  WelcomeItemClickListener listener;
  private int mCurrentPageIndex;
  private int mCurrentListIndex;
  private List<HotResBean.GuessBean> mDatas;
  private Map<Integer, List<String>> dataMap;
  private List<String> currentList;
  private Map<Integer, Integer> currentListPageIndex;
  private TextView mPullDown;

  public WelcomeChildAdapter(Context context1, List<HotResBean.GuessBean> mDatas, TextView textView, WelcomeItemClickListener listener) {
    mInflater = LayoutInflater.from(context1);
    this.mDatas = mDatas;
    this.listener = listener;
    mPullDown = textView;
    initData();
    setPullDown();
  }

  private void setPullDown() {
    mPullDown.setOnClickListener(view -> {
      // Page count is the ceiling of size / 5. For example, 12 questions give 2 + 1 = 3 pages, so
      // the index cycles 0, 1, 2, 0.
      int tempPage = currentList.size() / 5 + (currentList.size() % 5 > 0 ? 1 : 0);
      mCurrentPageIndex++;
      if (mCurrentPageIndex > tempPage - 1) {
        mCurrentPageIndex = 0;
      }
      // Saving the page per group lets setCurrentListIndex bring it back when this group is
      // selected again.
      currentListPageIndex.put(mCurrentListIndex, mCurrentPageIndex);
      notifyDataSetChanged();
      HttpUtil.getInstance().sendPoint("换一批", "换一批");
    });
  }

  private void initPullDown() {
    // The button is shown only when there is more than one page. INVISIBLE keeps its layout space.
    if (currentList.size() > 5) {
      mPullDown.setVisibility(View.VISIBLE);
    } else {
      mPullDown.setVisibility(View.INVISIBLE);
    }
  }

  private void initData() {
    dataMap = new HashMap<>();
    currentListPageIndex = new HashMap<>();
    for (int i = 0; i < mDatas.size(); i++) {
      // The first group becomes current, so rows show it before any setCurrentListIndex call. If
      // mDatas is empty, currentList stays null.
      if (i == 0) {
        currentList = mDatas.get(i).getQuestions();
      }
      dataMap.put(i, mDatas.get(i).getQuestions());
      currentListPageIndex.put(i, 0);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = mInflater.inflate(R.layout.item_welcome, parent, false);
    ViewHolder mHolder = new ViewHolder(v);
    mHolder.mTxt = (TextView) v.findViewById(R.id.tv_welcome);
    mHolder.line = (TextView) v.findViewById(R.id.tvline);
    return mHolder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    try {
      // Row position maps to list index position + page * 5. For example, row 2 on page 1 shows
      // item 7. Rows past the end of the list are hidden rather than removed, because the row
      // count is fixed.
      if (currentList != null && position + mCurrentPageIndex * 5 < currentList.size()) {
        holder.mTxt.setVisibility(View.VISIBLE);
        holder.line.setVisibility(View.VISIBLE);
        // Positions run 0 to 4, so only the first row hides its divider line.
        if (position % 5 == 0) {
          holder.line.setVisibility(View.GONE);
        }
        holder.mTxt.setText(currentList.get(position + mCurrentPageIndex * 5));
        // The index is read again at click time using the page current then.
        holder.mTxt.setOnClickListener(view -> {
          if (listener != null) {
            listener.onItemClick(view, currentList.get(position + mCurrentPageIndex * 5));
            HttpUtil.getInstance().sendPoint("热点问题", currentList.get(position + mCurrentPageIndex * 5));
          }
        });
      } else {
        holder.mTxt.setVisibility(View.INVISIBLE);
        holder.line.setVisibility(View.INVISIBLE);
      }
    } catch (Exception e) {
    }
  }

  public void setCurrentListIndex(int index) {
    mCurrentListIndex = index;
    currentList = dataMap.get(index);
    // index must lie between 0 and the group count minus 1. Otherwise get returns null, and
    // unboxing it into the int field throws.
    mCurrentPageIndex = currentListPageIndex.get(index);
    initPullDown();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // The count is a constant 5. onBindViewHolder blanks any row with no question behind it.
    return 5;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView mTxt;
    TextView line;

    public ViewHolder(View view) {
      super(view);
    }
  }

  public interface WelcomeItemClickListener {
    void onItemClick(View view, String content);
  }
}
