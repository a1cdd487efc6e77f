/*
 * Shows an advertising dialog whose image content comes from a presenter request keyed by page
 * code and resource slot id. A caller starts loading through loadModuleDataByApi or its preview
 * variant. Both store the callback and ask mPresenter for the data. On success, contentByResIdSucc
 * parses the component JSON, keeps the first detail of an access-model-comp component in mDetails
 * and calls onShow on the stored callback. bindModelComp then hands mDetails and the ad image view
 * to a DialogBindData built on first use. A tap on the image or the close icon is reported to the
 * optional listener and dismisses the dialog.
 */
package com.bravolin.home.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bravolin.home.R
import com.bravolin.resources.entity.ComponentDataEntity
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse
import com.bravolin.resources.entity.resp.RecommendInfoResponse
import com.bravolin.resources.resource.binddata.common.DialogBindData
import com.bravolin.resources.resource.view.ResourceNativeView
import com.bravolin.resources.resource.view.base.BaseResourceDlg
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.LogUtils
import com.google.gson.JsonSyntaxException

class AdvertiseDialog: BaseResourceDlg, View.OnClickListener {

    private var mListener: AdvertiseDialogListener? = null

    private var adImage: ResourceNativeView?=null
    private var adCancel: ImageView?=null

    /**
     * When false, the back key is ignored; setCancel keeps this in step with
     * cancel-on-outside-touch.
     */
    private var isCancel = true

    //页面code
    private var pageCode:String ? =null
    //资源位id
    private var resId:String ? = null

    /**
     * context must not be null here, because it is forced with !! before it reaches the base
     * class.
     */
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId) {

    }

    /**
     * Applies the lib_home_dialog style and stores the page code and resource slot id.
     */
    constructor(context: Context?, pageCode:String ?,resId:String ?) : this(context, R.style.lib_home_dialog,) {
        //赋值页面code
        this.pageCode = pageCode
        //赋值资源位id
        this.resId = resId

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_home_dialog_advertise)

    }


    override  fun initViews() {

        super.initViews();

            adImage = findViewById(R.id.ad_image)
            adCancel = findViewById(R.id.ad_cancel)

        adImage?.setOnClickListener(this);
        adCancel?.setOnClickListener(this);
    }

    /**
     * 调用接口获取组件信息
     * @pageCode:页面code
     * @resId:资源位id
     * @callback:数据回调
     */
    override  fun loadModuleDataByApi(pageCode:String?,resId:String?,callBack: BaseResourceDlg.CallBack?){
        // Both ids must be non-empty; otherwise nothing is requested and any earlier callback
        // stays in mCallBack.
        if (EmptyUtil.isEmpty(pageCode) || EmptyUtil.isEmpty(resId)){
            return
        }
        // Stored before the request so that contentByResIdSucc can later call onShow on it.
        mCallBack = callBack
        mPresenter?.getContentPutInfoByResourceId(pageCode!!, resId!!)
    }

    /**
     * 调用接口获取组件信息（预览使用）
     * @pageCode:页面code
     * @resId:资源位id
     * @preResId:资源位preResId
     * @unitId:资产编号
     * @callback:数据回调
     */
    override fun loadModuleDataByApiPreview(pageCode:String?,resId:String?,preResId:String?,unitId:String?,callBack: BaseResourceDlg.CallBack?){
        // pageCode, resId, preResId and unitId must all be non-empty, or no preview request is made.
        if (EmptyUtil.isEmpty(pageCode) || EmptyUtil.isEmpty(resId)|| EmptyUtil.isEmpty(preResId) || EmptyUtil.isEmpty(unitId)){
            return
        }
        mCallBack = callBack
        mPresenter?.getContentPutInfoByResourceIdForPreview(pageCode!!, resId!!,preResId!!,unitId!!)
    }


    /**
     * 获取原子节点信息
     * @response:ContentPutInfoByResourceIdResponse
     */
    override fun contentByResIdSucc(response: ContentPutInfoByResourceIdResponse?){

        // Stops when the base class check flags the response; past this point response is forced
        // with !! in the log line.
        if (checkNullSafe(response)) {
            return
        }
        // The component data arrives as a JSON string and is parsed into ComponentDataEntity; only
        // the first component and its first detail are used.
        val componentJsonData = response?.data?.contentPutInfoDTO?.componentJsonData
        try {
            mGson.fromJson(
                componentJsonData,
                ComponentDataEntity::class.java
            )
                ?.let { entity ->
                    if (!entity.componentJsonData.isNullOrEmpty()) {
                        val data = entity.componentJsonData[0]
                        val type = data.type.trim()
                        LogUtils.w(
                            "LIB_RESOURCES",
                            "组件类型：${type}-->" +
                                    "资源位ID = ${response!!.data!!.id}-->" +
                                    "layoutType = ${data.layoutType}"
                        )
                        when (type) {
                            "access-model-comp" -> {
                                    // These returns leave contentByResIdSucc itself, because let
                                    // is inline, so onShow is not called.
                                    if (data.details.isNullOrEmpty()) {
                                    return
                                }

                                /**  ----Details----- 添加一个加载图片模块区*/
                                mDetails = data.details[0]
                                if (!EmptyUtil.isNotEmpty(mDetails)) {
                                    return
                                }

                                //让资源位显示
                                mCallBack?.onShow()
                            }
                            else -> return
                        }
                    }
                }
        } catch (e: JsonSyntaxException) {
            // Malformed JSON or any other failure while parsing is only printed, and onShow is not
            // called for that response.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取推荐信息
     * @response:RecommendInfoResponse
     * @details:List<ComponentDataEntity.ComponentData.Details>
     */
    override  fun contentByRecommend(response:RecommendInfoResponse ?,details:List<ComponentDataEntity.ComponentData.Details>){

    }
    /**
     * 获取推荐信息失败
     */
    override  fun contentByRecommendFail(){

    }

    /**
     * 绑定图片组件
     */
    fun bindModelComp(){
        // DialogBindData is built once, on the first call, with adImage, so initViews must already
        // have run; later calls reuse it with the current mDetails.
        if (mDialogBindData == null) {
            mDialogBindData =
                DialogBindData(
                    mContext,
                    adImage,
                    this
                )
        }
        mDialogBindData?.bindModelComp(mDetails)
    }


    fun setCancel(flag: Boolean) {
        isCancel = flag
        setCanceledOnTouchOutside(flag)
    }

    override fun onBackPressed() {
        if (isCancel) {
            super.onBackPressed()
        }
    }

    /**
     * Each tap notifies the listener if one is set and then dismisses: the image counts as
     * confirm, the close icon as cancel.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ad_image -> {
                mListener?.onClickConfirm(v)
                dismiss()
            }
            R.id.ad_cancel -> {
                mListener?.onClickCancel(v)
                dismiss()
            }

        }
    }

    interface AdvertiseDialogListener {
        fun onClickConfirm(view: View)
        fun onClickCancel(view: View)
    }

    fun setListener(listener: AdvertiseDialogListener?) {
        mListener = listener
    }
}
