/*
 * Lets the user edit a nickname. Tapping save reads the text field and hands non-empty text to the
 * presenter; empty text shows a prompt instead. The presenter's saveNickName callback confirms
 * with a toast and goes back, while the other view callbacks do nothing here.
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

class EditNickNameActivity : BaseBuriedPointLinkActivity<PersonalInfoPresenter>(),
    PersonalInfoView, View.OnClickListener {
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_mine_activity_edit_nick_name
    }

    override fun initPresenter(): PersonalInfoPresenter {
        return PersonalInfoPresenter(this)
    }

    override fun initView() {
        // If the save view is missing, the safe call leaves the screen with no click handler.
        findViewById<View>(R.id.tv_save)?.setOnClickListener(this)

        window.decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun saveNickName() {
        ToastUtils.show("保存成功")
        onBackPressed()
    }

    override fun requestUserDetail(userInfo: UserInfo?) {
    }

    override fun saveWxNumber() {
    }

    /**
     * Only the save view is registered with this listener. A missing text field yields null, and
     * the nullable let keeps null from reaching the presenter.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_save) {
            val nickName = findViewById<EnterTextView>(R.id.edt_nickName)?.getEditTextContent()
            if (EmptyUtil.isNotEmpty(nickName)) {
                nickName?.let { presenter?.saveNickName(it) }
            } else {
                ToastUtils.show("请输入昵称")
            }
        }
    }
}
