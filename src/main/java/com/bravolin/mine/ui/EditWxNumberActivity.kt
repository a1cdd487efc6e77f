/*
 * Edits the Wx number: tapping save reads the text field and passes non-empty input to the
 * presenter's saveWxNumber. The view's saveWxNumber callback then shows a success toast and leaves
 * the screen, and empty input only shows a prompt toast.
 */
package com.bravolin.mine.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bravolin.mine.R
import com.bravolin.mine.bean.UserInfo
import com.bravolin.mine.mvp.p.PersonalInfoPresenter
import com.bravolin.mine.mvp.v.PersonalInfoView
import com.bravolin.widgets.view.form.EnterTextView
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.toast.ToastUtils

class EditWxNumberActivity : BaseBuriedPointLinkActivity<PersonalInfoPresenter>(), PersonalInfoView,
    View.OnClickListener {
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_mine_activity_edit_wx_number
    }

    override fun initPresenter(): PersonalInfoPresenter {
        return PersonalInfoPresenter(this)
    }

    override fun initView() {
        // Only tv_save gets this listener, and onClick also checks the id, so clicks from any
        // other view do nothing.
        findViewById<View>(R.id.tv_save)?.setOnClickListener(this)
        window.decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun requestUserDetail(detail: UserInfo?) {}


    override fun saveNickName() {

    }

    override fun saveWxNumber() {
        ToastUtils.show("保存成功")
        // Leaves the screen only after the presenter reports that the save succeeded.
        onBackPressed()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_save) {
            val content = findViewById<EnterTextView>(R.id.edt_wxNumber)?.getEditTextContent()
            if (EmptyUtil.isNotEmpty(content)) {
                // This null check lets the value pass as a non-null String to saveWxNumber.
                if (content!=null){
                    getPresenter()?.saveWxNumber(content)
                }
            } else {
                ToastUtils.show("请输入微信号")
            }
        }
    }
}
