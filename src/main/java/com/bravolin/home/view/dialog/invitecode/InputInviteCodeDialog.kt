/*
 * Runs a two-panel invite-code dialog. In the entry panel (notLoginCl) the user types a code, and
 * the button asks InviteCodePresenter to look up the inviter. The presenter answers through the
 * InviteCodeView callbacks. A successful lookup switches to the confirm panel (loginCl), shows the
 * inviter and stores its idCode. The bind button then sends that idCode through changeSuperior,
 * and a successful bind closes the dialog with a toast.
 */
package com.bravolin.home.view.dialog.invitecode

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bravolin.home.R
import com.bravolin.home.model.response.AccessUserQueryResponse
import com.bravolin.home.mvp.p.InviteCodePresenter
import com.bravolin.home.mvp.v.InviteCodeView
import com.bravolin.home.utils.ImageUtils
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain
import com.dalverix.library.framework.dialog.base.BasePresenterDialog
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.SoftKeyboardUtil

/**
 * 新首页--输入邀请码弹窗
 */
class InputInviteCodeDialog(context: Context) :
    BasePresenterDialog<InviteCodePresenter>(context), InviteCodeView, IHomeDialogChain {
    /**
     * Stays null until a lookup succeeds with data. While it is null, the bind button does
     * nothing.
     */
    private var superiorIdCode: Long? = null
    lateinit var inputInviteCodeEdt: EditText
    lateinit var inputInviteBtn: TextView

    /**
     * The presenter is given this dialog as its view, so every network result comes back through
     * the Succ/Fail overrides below.
     */
    override fun initPresenter(): InviteCodePresenter = InviteCodePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        // A tap outside the dialog does not close it. It closes through dismiss calls in the
        // listeners and in the bind-success callback.
        setCanceledOnTouchOutside(false)
        // initListener dereferences the lateinit views, so it must run after initViews has
        // assigned them.
        initListener()
    }

    override fun initViews() {
        super.initViews()
        inputInviteCodeEdt = findViewById<EditText>(R.id.inputInviteCodeEdt)
        inputInviteBtn = findViewById<TextView>(R.id.inputInviteBtn)
        findViewById<TextView>(R.id.tv_market).text = context.getString(R.string.lib_home_not_invite_code)
    }

    override fun getLayoutId(): Int {
        return R.layout.lib_home_dialog_input_invite_code
    }

    /**
     * Null data sets superiorIdCode back to null, which leaves the bind button inert.
     */
    private fun bindInviteUser(data: AccessUserQueryResponse.AccessUserQuery?) {
        superiorIdCode = data?.idCode
        // The avatar size is 72dp converted to pixels for the current screen density.
        ImageUtils.loadHeadImage(mContext, data?.headImage, findViewById<ImageView>(R.id.inputInviteHeader), DensityUtil.dipToPx(72f), true)
        findViewById<TextView>(R.id.inputInviteNameTv).text = data?.nickName
        // The code shown is read from the input field at the moment the lookup succeeds, not from
        // the response.
        findViewById<TextView>(R.id.inputInviteCodeTv).text = context.getString(R.string.lib_home_invite_code, inputInviteCodeEdt.text?.toString())
    }

    private fun initListener() {
        inputInviteBtn!!.setOnClickListener(View.OnClickListener {
            val inviteCode = inputInviteCodeEdt!!.text.toString()
            // The button is already disabled for short input, but this check also refuses codes
            // under 4 characters, e.g. "abc" never reaches the presenter.
            if (TextUtils.isEmpty(inviteCode) || inviteCode.length < 4) {
                return@OnClickListener
            }
            mPresenter!!.accessUserQuery(inviteCode)
        })
        inputInviteCodeEdt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Enabling follows the text length after each edit: typing the fourth character
                // enables the button, and deleting back to three disables it.
                inputInviteBtn!!.isEnabled = editable.length>=4
                if (editable.length>=4) {
                    inputInviteBtn!!.isEnabled = true
                } else {
                    inputInviteBtn!!.isEnabled = false
                    inputInviteBtn!!.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        })

        // 稍后填写
        findViewById<View?>(R.id.tvFillInLater)?.setOnClickListener {
            dismiss()
        }

        // On the first touch-down the cursor is shown and the hint is cleared. Returning false
        // lets the EditText still handle the touch (focus, keyboard).
        inputInviteCodeEdt!!.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                inputInviteCodeEdt!!.isCursorVisible = true
                inputInviteCodeEdt!!.hint = ""
            }
            false
        }
        findViewById<View?>(R.id.inputInviteBindBtn)?.setOnClickListener {
           // The Long idCode is sent to the presenter as its decimal string.
           superiorIdCode?.let { mPresenter.changeSuperior(it.toString()) }
        }

        findViewById<View?>(R.id.loginBackTv)?.setOnClickListener {
            // On the entry panel, back closes the dialog. On the confirm panel it returns to the
            // entry panel and keeps the stored superiorIdCode.
            if (findViewById<View>(R.id.notLoginCl).visibility == View.VISIBLE) {
                dismiss()
            } else {
                controlLayoutVis(false)
            }
        }
    }

    /**
     * true shows the confirm panel with its title; false restores the entry panel. Exactly one of
     * the two is visible afterwards.
     */
    private fun controlLayoutVis(isBind: Boolean) {
        val inputTitleTv = findViewById<TextView>(R.id.inputTitleTv)
        val notLoginCl = findViewById<ConstraintLayout>(R.id.notLoginCl)
        val loginCl = findViewById<ConstraintLayout>(R.id.loginCl)
        if (isBind) {
           inputTitleTv.text = context.getString(R.string.lib_home_title_sure_invite_info)
            notLoginCl.visibility = View.GONE
            loginCl.visibility = View.VISIBLE
        } else {
            inputTitleTv.text =  context.getString(R.string.lib_home_title_invite_code)
            loginCl.visibility = View.GONE
            notLoginCl.visibility = View.VISIBLE
        }
    }

    /**
     * Loading requests from the presenter are ignored, so no indicator appears during requests.
     */
    override fun showLoading(text: CharSequence?, bgColor: Int, textColor: Int) {
    }

    override fun changeSuperiorSucc(response: String) {
        // Each callback returns early when CommonUtil.pageIsFinished reports the host page as
        // finished, so no view or toast is touched after that.
        if(CommonUtil.pageIsFinished(context)){
            return
        }
        dismiss()
        showToast(context.getString(R.string.lib_home_bind_success))
    }

    override fun changeSuperiorFail(response: String) {
        if(CommonUtil.pageIsFinished(context)){
            return
        }
        showToast(response)
    }

    override fun accessUserQuerySucc(data: AccessUserQueryResponse.AccessUserQuery?) {
        if(CommonUtil.pageIsFinished(context)){
            return
        }
        // The panel is switched first, the keyboard hidden next, and the inviter's data bound
        // last.
        this.controlLayoutVis(true)
        // The keyboard is hidden only when the dialog's context is an Activity.
        if(context is Activity){
            SoftKeyboardUtil.hideSoftKeyboard(context as Activity)
        }
        bindInviteUser(data)
    }

    override fun accessUserQueryFail(response: String?) {
        if(CommonUtil.pageIsFinished(context)){
            return
        }
        showToast(response)
    }

}
