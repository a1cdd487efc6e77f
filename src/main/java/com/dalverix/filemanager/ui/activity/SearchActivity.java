/*
 * Search screen that lists files matching a typed key. initData reads the target folder from the
 * "folderId" extra. The edit box receives focus after a delay, and pressing the keyboard's search
 * action runs loadData, which hosts or refreshes a result fragment. The clear icon follows the
 * box's content, and both cancel and back hide the keyboard before finishing with the exit
 * transition.
 */
package com.dalverix.filemanager.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.bravolin.base.utils.ThreadUtil;
import com.dalverix.filemanager.R;
import com.dalverix.filemanager.ui.fragment.BaseFileListFragment;
import com.dalverix.filemanager.ui.fragment.CollectListFragment;
import com.dalverix.filemanager.ui.fragment.FileListFragment;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;

/**
 * @Description : 搜索界面
 */
public class SearchActivity extends BaseBuriedPointLinkActivity {
    /**
     * Defaults to -1 when no extras or no such key arrive. -999 selects the favorites list.
     */
    private int folderId = -1;
    private String currentSearchKey;
    /**
     * Stays null until the first non-empty search creates it.
     */
    private BaseFileListFragment fileListFragment;

    @Override
    public void initView() {
        View tv_cancel = findViewById(R.id.tv_cancel);
        EditText edit_search = findViewById(R.id.edit_search);
        View iv_clear = findViewById(R.id.iv_clear);
        // Goes through onBackPressed so the keyboard is hidden and the exit transition plays.
        tv_cancel.setOnClickListener(view -> onBackPressed());

        iv_clear.setOnClickListener(view -> edit_search.setText(""));

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                iv_clear.setVisibility(TextUtils.isEmpty(edit_search.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only the search action is consumed by returning true. Other actions return false and
        // keep their default handling.
        edit_search.setOnEditorActionListener((v, actionId, event) -> {
            // 点击软键盘搜索按钮要做的动作
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftKeyboardUtil.hideSoftKeyboard(this);
                loadData(v.getText().toString());
                return true;
            }
            return false;
        });

        showFocus(edit_search);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            folderId = bundle.getInt("folderId", -1);
        }
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        return R.layout.module_filemanager_activity_search;
    }

    @Override
    public void onBackPressed(){
        SoftKeyboardUtil.hideSoftKeyboard(SearchActivity.this);
        // Ends with the reverse of the shared-element transition when the screen was opened with
        // one.
        finishAfterTransition();
    }

    /**
     * 加载搜索结果
     *
     * @param key
     */
    private void loadData(String key) {
        // Only a zero-length key is ignored. A key of spaces still runs a search.
        if (TextUtils.isEmpty(key)) return;
        // The result fragment and its folder choice are fixed by the first search. Later searches
        // reuse it starting again from page 1.
        if (fileListFragment == null) {
            // -999 builds the favorites list with the key. Any other id, including 0 and the
            // default -1, builds a FileListFragment for that folder.
            if(folderId == -999){
                fileListFragment = CollectListFragment.newInstance(key);
            }else {
                fileListFragment = FileListFragment.newInstance(folderId, key);
            }
            addFragment(R.id.frame_container,fileListFragment,false);
        } else {
            fileListFragment.requestFileList(key, 1);
        }
    }

    /**
     * 延迟让搜索框获取焦点
     *
     * @param edtSearch
     */
    private void showFocus(EditText edtSearch) {
        if (edtSearch != null) {
            // Focus is requested only after the delay given here, not during initView itself.
            ThreadUtil.runOnUiThread(() -> {
                edtSearch.setFocusable(true);
                edtSearch.setFocusableInTouchMode(true);
                edtSearch.requestFocus();
                // Text becomes selectable once the box gains focus.
                edtSearch.setOnFocusChangeListener((view, focus) -> {
                    if (focus) {
                        edtSearch.setTextIsSelectable(true);
                    }
                });
            }, 200);
        }
    }
}
