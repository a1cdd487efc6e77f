/*
 * Shows the signed-in user's profile and sends each row to its edit screen. On every resume the
 * presenter fetches the user's details. requestUserDetail then fills the rows, keeps the user in
 * mUserInfo and writes key fields back to the stored current user and account list. Upload results
 * arrive as CloudFileBean events only between onStart and onStop; a non-empty URL is kept in
 * mFileUrl and given to the presenter, and saveHeadImage later reads it to show the new image. The
 * header selector gets this activity's results and its destroy call.
 */
package com.bravolin.mine.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bravolin.base.utils.ImageUtils
import com.bravolin.cache.sp.SPFactory
import com.bravolin.mine.R
import com.bravolin.mine.bean.UserInfo
import com.bravolin.mine.mvp.p.PersonalInfoPresenter
import com.bravolin.mine.mvp.v.PersonalInfoView
import com.bravolin.router.RouterHelper
import com.bravolin.router.provider.ISelectHeaderProvider
import com.bravolin.widgets.view.AppToolBar
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity
import com.dalverix.library.cloud.bean.CloudFileBean
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.router.provider.IMultipleIntentProvider
import com.dalverix.library.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalInfoActivity : BaseBuriedPointLinkActivity<PersonalInfoPresenter>(), PersonalInfoView, View.OnClickListener {

    /**
     * URL handed to the header selector; set from each fetched detail and replaced by mFileUrl
     * once saveHeadImage runs with a non-empty upload.
     */
    private var headImageUrl: String? = null
    /**
     * Last non-empty uploaded file URL from an event, read only by saveHeadImage.
     */
    private var mFileUrl: String? = null
    /**
     * Last non-null fetched detail; null until the first fetch, so until then the real-name row
     * click opens nothing.
     */
    private var mUserInfo: UserInfo? = null
    private val COUNTS = 5 // 点击次数
    /**
     * Sliding window of tap times, oldest at index 0; the initial zeros stay outside the
     * one-second window once the device has been up longer than DURATION.
     */
    private var mHits = LongArray(COUNTS)
    private val DURATION = 1000L // 规定有效时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //取消窗体默认黑色背景
        window.decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView,false,false)

    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        val cl_weChatName = findViewById<View>(R.id.cl_weChatName)
        val cl_Address = findViewById<View>(R.id.cl_Address)
        val cl_profession = findViewById<View>(R.id.cl_profession)
        val cl_channel = findViewById<View>(R.id.cl_channel)
        val cl_Purchase = findViewById<View>(R.id.cl_Purchase)
        val cl_Hobby = findViewById<View>(R.id.cl_Hobby)
        // Title taps reach showWorkbench only if this view carries R.id.tv_title, the id onClick
        // matches.
        findViewById<AppToolBar>(R.id.appToolbar)?.textViewTitle?.setOnClickListener(this)

        findViewById<View>(R.id.cl_realNameCheck)?.setOnClickListener(this)
        findViewById<View>(R.id.cl_headImage)?.setOnClickListener(this)
        findViewById<View>(R.id.cl_nickName)?.setOnClickListener(this)
        cl_weChatName?.setOnClickListener(this)
        cl_Address?.setOnClickListener(this)
        cl_profession?.setOnClickListener(this)
        cl_channel?.setOnClickListener(this)
        cl_Purchase?.setOnClickListener(this)
        cl_Hobby?.setOnClickListener(this)

        // Overseas builds hide these six rows; their listeners are still attached, but gone views
        // receive no taps.
        if (ACGAppProduct.current().isOverseas) {
            cl_weChatName.visibility = View.GONE
            cl_Address.visibility = View.GONE
            cl_profession.visibility = View.GONE
            cl_channel.visibility = View.GONE
            cl_Purchase.visibility = View.GONE
            cl_Hobby.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // 每次重新进入个人信息页面重新获取用户信息
        presenter?.getUserDetailInfo(); // 获取用户个人信息
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_mine_activity_personal_info
    }

    override fun initPresenter(): PersonalInfoPresenter {
        return PersonalInfoPresenter(this)
    }

    override fun requestUserDetail(detail: UserInfo?) {

        //获取布局内的控件
        val nickName = findViewById<TextView>(R.id.content_nickName)
        val weChatName = findViewById<TextView>(R.id.content_weChatName)
        val realName = findViewById<TextView>(R.id.tv_realName)
        val realNameFlag = findViewById<View>(R.id.tv_realNameFlag)

        // A null detail leaves both the screen and the stored user unchanged.
        detail?.let { user ->
            mUserInfo = user
            // Stored data is refreshed before rendering; that method swallows its own exceptions,
            // so rendering still goes ahead.
            refreshLocalUserInfo(detail)
            headImageUrl = detail.headImage
            //图片获取
            ImageUtils.loadHeadImage(this, detail.headImage, findViewById(R.id.iv_headImage), true)

            //昵称判断和赋值
            if (EmptyUtil.isNotEmpty(detail.nickname)) {
                nickName?.text = detail.nickname
                nickName.setTextColor(resources.getColor(R.color.lib_mine_999999))
            } else {
                nickName?.text = resources.getString(R.string.lib_mine_perfecting)
                nickName.setTextColor(resources.getColor(R.color.lib_mine_666666))
            }

            //WeChatName判断和赋值
            if (EmptyUtil.isNotEmpty(detail.wxCustomerNo)) {
                weChatName?.text = detail.wxCustomerNo
                weChatName.setTextColor(resources.getColor(R.color.lib_mine_999999))
            } else {
                weChatName?.text = resources.getString(R.string.lib_mine_perfecting)
                weChatName.setTextColor(resources.getColor(R.color.lib_mine_666666))
            }

            //将"是否编辑"的状态位出现在对应位置
            val addAddress = findViewById<TextView>(R.id.content_Address)
            setContentStatus(addAddress, detail.isAddAddress)
            val addNewCareer = findViewById<TextView>(R.id.content_profession)
            setContentStatus(addNewCareer, detail.isAddNewCareer)
            val addChannel = findViewById<TextView>(R.id.content_channel)
            setContentStatus(addChannel, detail.isAddChannel)
            val addPurchase = findViewById<TextView>(R.id.content_purchase)
            setContentStatus(addPurchase, detail.isAddPurchase)
            val addHobby = findViewById<TextView>(R.id.content_hobby)
            setContentStatus(addHobby, detail.isAddHobby)
            // Only verify 0 counts as uncertified; a null or any other value shows realName and
            // the flag.
            if (mUserInfo?.verify == 0) {
                realName?.setText(R.string.lib_mine_uncertified)
                realNameFlag?.visibility = View.GONE
            } else {
                realName?.text = mUserInfo?.realName
                realNameFlag?.visibility = View.VISIBLE
            }
        }
    }

    override fun saveNickName() {}

    override fun saveWxNumber() {}

    /**
     * With an empty mFileUrl the old image stays, yet the success toast is still shown.
     */
    override fun saveHeadImage() {
        //图片获取
        if (EmptyUtil.isNotEmpty(mFileUrl)) {
            headImageUrl = mFileUrl
            ImageUtils.loadHeadImage(this, headImageUrl, findViewById(R.id.iv_headImage), true)
        }
        ToastUtils.show(getString(R.string.lib_mine_upload_success))
    }


    /**
     * Only status 1 reads as perfected; null, 0 or any other value shows the perfecting text in
     * the darker colour.
     */
    private fun setContentStatus(textView: TextView?, status: Int?) {
        if (status != null && status == 1) {
            textView?.text = resources.getString(R.string.lib_mine_perfected)
            textView?.setTextColor(resources.getColor(R.color.lib_mine_999999))
        } else {
            textView?.text = resources.getString(R.string.lib_mine_perfecting)
            textView?.setTextColor(resources.getColor(R.color.lib_mine_666666))
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.cl_headImage -> {
                // The header selector opens with or without a known head image URL. Without one,
                // its save entry only prompts that the link is empty.
                // 跳转设置头像
                RouterHelper.getInstance().findRouterServer(ISelectHeaderProvider::class.java).showSelectHeader(headImageUrl)
            }

            R.id.cl_nickName -> {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "abm://mine/editNickName")
            }

            R.id.cl_weChatName -> {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "abm://mine/editWxNumber")
            }

            R.id.cl_Address -> {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "abm://mine/permanentAddress")
            }

            R.id.cl_profession -> {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "abm://mine/professionInfo")
            }

            R.id.cl_channel -> {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "abm://mine/operationalChannel")
            }

            R.id.cl_Purchase -> {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "abm://mine/hotboom")
            }

            R.id.cl_Hobby -> {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "abm://mine/hobbies")
            }

            R.id.tv_title -> showWorkbench()

                // 跳转实名认证
            R.id.cl_realNameCheck -> {
                if (mUserInfo?.verify == 0) {
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "wap-abm://v3/identification/home?fullScreen=1&title=%E5%AE%9E%E5%90%8D%E8%AE%A4%E8%AF%81&is_approve=1&jumpFrom=settingList")
                } else if (mUserInfo?.verify == 1) {
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "wap-abm://v3/identification/status?fullScreen=1&statusFrom=settingList")
                }
            }
        }

    }

    private fun showWorkbench() {
        // Shifts every stored tap one slot toward index 0, dropping the oldest, so the last slot
        // can take the new tap.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1) // 从 起始位置  拷贝  到  拷贝数组 的  起始位置  复制 长度
        mHits[mHits.size - 1] = SystemClock.uptimeMillis() // 数组 靠后位置 存储   （系统的） 开机到现在的时间 单位 ms
        // True when the fifth-most-recent tap lies within DURATION of now. Example: taps at t+100,
        // 300, 500, 700 and 900 ms leave mHits[0] = t+100 ≥ t+900−1000, so it opens; if the first
        // tap was at t and the fifth at t+1200, t < t+200 and nothing happens.
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // Clearing the window means five fresh taps are needed again, so a sixth quick tap
            // does not reopen the console.
            mHits = LongArray(COUNTS) // 重置 数组
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(this, "abm://console/show")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is passed on to the header selector after the
        // base handling.
        RouterHelper.getInstance().findRouterServer(ISelectHeaderProvider::class.java).onActivityResult(requestCode, resultCode, data)
    }


    override fun onStart() {
        super.onStart()
        // EventBus register throws if the subscriber is already registered, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here means upload events posted while the activity is stopped are not
        // delivered to it, since the subscriber is not sticky.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the header selector this activity is being destroyed.
        RouterHelper.getInstance().findRouterServer(ISelectHeaderProvider::class.java).onActivityDestroy()
    }

    /**
     * 接收图片上传返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(cloudFileBean: CloudFileBean) {
        val fileUrl = cloudFileBean.fileUrl
        // 保存头像地址
        if (EmptyUtil.isNotEmpty(fileUrl)) {
            mFileUrl = fileUrl
            // The non-null assertion leans on the isNotEmpty check just above; mFileUrl is set
            // first so saveHeadImage can read it.
            presenter?.saveHeadImage(fileUrl!!)
        }
    }

    /**
     * Copies nickname, head image, verify and mobile into the stored current user, then replaces
     * the matching entry in the account list. Any exception is printed and ignored, so the current
     * user may already be saved while the list is not.
     */
    private fun refreshLocalUserInfo(detail: UserInfo) {

        try {
            val headImage = detail.headImage
            val nickname = detail.nickname
            // A missing verify value is stored as the string "0".
            val verify = detail.verify ?: 0
            val mobile = detail.mobile
            val userSP = SPFactory.createUserSP()
            val currentUser = userSP.currentUser
            // A null or empty nickname is stored as an empty string rather than null.
            currentUser.nickName = if (TextUtils.isEmpty(nickname)) "" else nickname
            // The same head image URL goes into both heading and headImg.
            currentUser.heading = headImage
            currentUser.headImg = headImage
            currentUser.verify = verify.toString()
            currentUser.mobile = mobile
            userSP.currentUser = currentUser

            //将用户信息同步写入账户列表
            val accounts = userSP.accounts
            // Only the first account with the same idCode is replaced; with no match the list is
            // saved unchanged.
            for (i in accounts.indices) {
                if (currentUser.idCode == accounts[i].idCode) {
                    accounts[i] = currentUser
                    break
                }
            }
            userSP.saveAccounts(accounts)
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

}
