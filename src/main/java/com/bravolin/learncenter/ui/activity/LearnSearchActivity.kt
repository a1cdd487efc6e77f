/*
 * Course search entry screen: the user types a keyword and presses the keyboard search action,
 * which opens SearchDetailActivity with that keyword and logs a click event carrying the typed
 * content. A clear icon shows only while the field has text, and the cancel button goes back. The
 * screen runs without a presenter. Its page-tracking beans are built lazily, and the old bean is
 * labelled according to the from extra.
 */
package com.bravolin.learncenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.bravolin.base.tools.AbmLogger
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.ui.adapter.MatchSearchAdapter
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.framework.base.IPresenter
import com.dalverix.library.toast.ToastUtils
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.HashMap
import java.util.concurrent.TimeUnit

class LearnSearchActivity : BaseBuriedPointActivity<IPresenter?>(),
    TextView.OnEditorActionListener,
    View.OnClickListener {


    /**
     * Latest keyword; goIntent sends it as the keyword extra, so it must be set before goIntent
     * runs.
     */
    private var mSearchInfo: String? = null
    private var mMatchSearchAdapter: MatchSearchAdapter? = null
    /**
     * Launch source read from the from extra; only the value Abm_study changes the old tracking
     * ids in getOldPageBean.
     */
    private var from: String? = null
    /**
     * Bound in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var edit_search: EditText

    /**
     * Returning null means no presenter; all work here stays in the view.
     */
    override fun initPresenter(): IPresenter? {
        return null
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_learn_search
    }

    override fun initView() {
        val bundle = intent.extras
        edit_search = findViewById(R.id.edit_search)
        from = bundle?.getString("from")
        findViewById<View>(R.id.tv_search_cancel).setOnClickListener(this)
        findViewById<View>(R.id.iv_clear).setOnClickListener(this)
        edit_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs on every edit, e.g. the icon is hidden for an empty field and shown once one
            // character is typed.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<View>(R.id.iv_clear).visibility =
                    if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable) {}
        })
        edit_search.setOnEditorActionListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Requests the soft keyboard each time the screen resumes, so the user can type at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    }

    override fun onPause() {
        super.onPause()
    }

    private fun goIntent() {
        val intent = Intent(this, SearchDetailActivity::class.java)
        intent.putExtra("keyword", mSearchInfo)
        startActivity(intent)
    }

    private fun changeSearchEditStyle() {
        // skip(1) drops the current text that textChanges emits on subscribe. debounce waits for
        // 300 ms of quiet, so typing c, o, u quickly yields only cou. debounce emits on RxJava's
        // computation scheduler, so observeOn moves back to the main thread before views change.
        // The subscription is passed to bindDisposable.
        bindDisposable(RxTextView.textChanges(edit_search).skip(1)
            .debounce(300, TimeUnit.MILLISECONDS) //debounce延迟操作符;如果两次输入之间的间隔小于指定的时间，前面的数据结果就会被抛弃掉
            .observeOn(AndroidSchedulers.mainThread())
            .map(Function<CharSequence, String> { charSequence ->
                charSequence.toString()
            }).subscribe(Consumer { mSearchInfo ->
                AbmLogger.e("111111111111111111111 editText", "textChanges:文本改变了:$mSearchInfo")
                this@LearnSearchActivity.mSearchInfo = mSearchInfo
                // The match list shows only for non-empty text and hides again when the field is
                // cleared.
                if (!TextUtils.isEmpty(mSearchInfo)) {
                    findViewById<View>(R.id.rv_search_match).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.rv_search_match).visibility = View.GONE
                }
            }))
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search_cancel -> {
                onBackPressed()
            }
            // Clearing the text fires the TextWatcher, which then hides this icon.
            R.id.iv_clear -> edit_search.setText("")
            else -> {
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard search action is consumed; returning false leaves other actions to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Empty input shows a toast and consumes the action without navigating or logging.
            if (TextUtils.isEmpty(v?.text)) {
                ToastUtils.show("请输入课程名字")
                return true
            }
            mSearchInfo = v?.text.toString()
            goIntent()
            // The tracking payload carries the submitted text under content; the capacity of 1
            // sizes the map for that single entry.
            val pragrem: MutableMap<String, String> = HashMap(1)
            pragrem["content"] = mSearchInfo.toString()
            LearnCenterBPointAgent.onEvent(
                LearnCenterClickEvent.STUDY_SSTJ,
                LearnCenterPageEvent.STUDY_SS,
                pragrem
            )
            return true
        }
        return false
    }

    /**
     * @return 返回当前页面埋点字段
     */
    override fun getPageBean(): PageBean? {
        // Built once and cached in mPage; later calls return the same instance.
        if (mPage == null) {
            mPage = PageBean()
            mPage.setPage_id("study_ss")
            mPage.setPage_name("学习中心_搜索页")
        }
        return mPage
    }

    /**
     * @return 返回老埋点页面埋点字段
     */
    override fun getOldPageBean(): OldPageBean? {
        // Also built once, so the from value at the first call fixes the old page id and name.
        if (mOldPageBean == null) {
            mOldPageBean = OldPageBean()
            mOldPageBean.setOld_page_type("native")
            if ("Abm_study" == from) {
                mOldPageBean.setOld_page_id("abm_study")
                mOldPageBean.setOld_page_name("ABM学习中心")
            } else {
                mOldPageBean.setOld_page_id("study_fbx")
                mOldPageBean.setOld_page_name("学习中心_选修课")
            }
        }
        return mOldPageBean
    }
}
