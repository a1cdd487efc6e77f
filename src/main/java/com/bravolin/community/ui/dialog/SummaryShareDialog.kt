/*
 * Shows a full-screen popup that fills a summary card from a SummaryResponse.Entity and lets the
 * user share the card or save it as an image. onCreate creates the PermissionManager, then
 * initView wires the click targets and initData binds the avatar, the year badge and the
 * highlighted text lines. Clicking a share or save target runs saveInviteBitmap, which installs a
 * listener, renders the placard layout to a bitmap, scales it with imageScale and passes it to
 * saveBitmap. saveBitmap writes a PNG behind the storage permission check, reports the path or the
 * failure to the listener, then dismisses the popup.
 */
package com.bravolin.community.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bravolin.base.tools.AbmLogger
import com.bravolin.community.buriedpoint.CommunityBPointAgent
import com.bravolin.community.buriedpoint.CommunityPageEvent
import com.bravolin.community.buriedpoint.event.CommunityClickEvent
import com.bravolin.community.model.SummaryResponse
import com.bravolin.material.R
import com.dalverix.library.filemanager.permission.PermissionManager
import com.dalverix.library.filemanager.utils.FileOperateUtil
import com.dalverix.library.framework.utils.BitmapUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.SaveMediaUtils
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.transformation.RingTransformation
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager
import com.lxj.xpopup.impl.FullScreenPopupView

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class SummaryShareDialog constructor(context: Context, val entity: SummaryResponse.Entity) :
    FullScreenPopupView(context), View.OnClickListener {
    /**
     * saveInviteBitmap sets this on every share click. saveBitmap calls it only when it is
     * non-null, so whatever listener is current when the write finishes decides what happens to
     * the file.
     */
    private var mFileCompoundListener: FileCompoundListener? = null
    /**
     * Created once in onCreate from the context cast to Activity, so the popup must be built with
     * an Activity context. saveBitmap unwraps it with !!.
     */
    private var permissionManager: PermissionManager? = null

    override fun getImplLayoutId(): Int {
        return R.layout.module_material_summary_share_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // The null check reuses the existing manager if onCreate runs again on the same instance.
        if (permissionManager == null) {
            permissionManager = PermissionManager(context as Activity)
        }
        initView()
        initData()
    }

    private fun initView() {
        findViewById<View>(R.id.iv_summary_close).setOnClickListener(this)
        findViewById<View>(R.id.summary_dialog_cancel).setOnClickListener(this)
        findViewById<View>(R.id.ll_summary_pyq).setOnClickListener(this)
        findViewById<View>(R.id.ll_summary_savepic).setOnClickListener(this)
        findViewById<View>(R.id.ll_summary_wechat).setOnClickListener(this)
    }

    private fun initData() {
        var year_iv = findViewById<ImageView>(R.id.summary_dialog_year_iv)
        var txt01_tv = findViewById<TextView>(R.id.summary_dialog_txt01_tv)
        var txt02_tv = findViewById<TextView>(R.id.summary_dialog_txt02_tv)
        var txt03_tv = findViewById<TextView>(R.id.summary_dialog_txt03_tv)
        var txt04_tv = findViewById<TextView>(R.id.summary_dialog_txt04_tv)
        // Loads the avatar at 62dp with a 2dp ring in the given colour, and shows the empty-photo
        // drawable while loading and on error.
        AccessWebImage.with(this).load(entity.headImage)
            .placeholder(R.drawable.icon_empty_photo).error(R.drawable.icon_empty_photo)
            .transformation(RingTransformation(DensityUtil.dipToPx(2f), null, Color.parseColor("#ffc27f13")))
            .expectWidth(DensityUtil.dipToPx(62f)).override(DensityUtil.dipToPx(62f))
            .into(findViewById<ImageView>(R.id.summary_dialog_header_iv))
        // Only values 0 through 5 have a badge. Any other value leaves the ImageView with whatever
        // the layout gives it.
        when (entity.joinedYears) {
            0 -> {
                year_iv.setImageResource(R.drawable.module_material_year_zero)
            }
            1 -> {
                year_iv.setImageResource(R.drawable.module_material_year_one)
            }
            2 -> {
                year_iv.setImageResource(R.drawable.module_material_year_two)
            }
            3 -> {
                year_iv.setImageResource(R.drawable.module_material_year_three)
            }
            4 -> {
                year_iv.setImageResource(R.drawable.module_material_year_four)
            }
            5 -> {
                year_iv.setImageResource(R.drawable.module_material_year_five)
            }
        }
        var name = context.getString(R.string.module_material_summary_nickname, entity.nickName)
        var nickname = SpannableString(name)
        // The highlight runs from the first space to the end of the formatted string, so the
        // nickname resource must put a space before the name part.
        nickname.setSpan(ForegroundColorSpan(Color.parseColor("#F5CF98")), name.indexOf(" "), name.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        (findViewById(R.id.summary_dialog_name_tv) as TextView).text = nickname
        // Picks the first line from three cases. Under one year and under one day gives a fixed
        // welcome text. Under one year gives the day string. Otherwise the years-and-days string
        // is used. For example, joinedYears=0 and joinedDays=37 takes the day branch.
        if (entity.joinedYears < 1 && entity.joinedDays < 1) {
            txt01_tv.text = "欢迎加入ABM"
        } else if (entity.joinedYears < 1) {
            // Both spans cover the text after the first "了" up to the first "天", where the
            // formatted day count is expected. AbsoluteSizeSpan takes pixels, so 24dp is converted
            // first.
            var days = context.getString(R.string.module_material_summary_txt01_day_tv, entity.joinedDays)
            var mDays = SpannableString(days)
            mDays.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")), days.indexOf("了") + 1, days.indexOf("天"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE // 字体颜色
            )
            mDays.setSpan( // 字体大小，直接设置px即可
                AbsoluteSizeSpan(DensityUtil.dipToPx(24f)), days.indexOf("了") + 1, days.indexOf("天"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt01_tv.text = mDays
        } else {
            // Exactly one year with zero days highlights only the year number, at 24dp. Every
            // other case of a year or more highlights both numbers at 17dp. For example,
            // joinedYears=2 and joinedDays=10 takes the else branch.
            if (entity.joinedYears == 1 && entity.joinedDays == 0) {
                // This branch highlights up to "年", so it uses the text with years, which holds "年"
                // after "了".
                var years = context.getString(R.string.module_material_summary_txt01_tv, entity.joinedYears, entity.joinedDays)
                var mYears = SpannableString(years)
                mYears.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F5CF98")), years.indexOf("了") + 1, years.indexOf("年"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE // 字体颜色
                )
                mYears.setSpan( // 字体大小，直接设置px即可
                    AbsoluteSizeSpan(DensityUtil.dipToPx(24f)), years.indexOf("了") + 1, years.indexOf("年"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                txt01_tv.text = mYears
            } else {
                var txtnum = context.getString(R.string.module_material_summary_txt01_tv, entity.joinedYears, entity.joinedDays)
                var mNum = SpannableString(txtnum)
                mNum.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F5CF98")), txtnum.indexOf("了") + 1, txtnum.indexOf("年"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE // 字体颜色
                )
                // The second pair of spans starts just after the first "年" and ends at the first
                // "天", so it covers the day number.
                mNum.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F5CF98")), txtnum.indexOf("年") + 1, txtnum.indexOf("天"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE // 字体颜色
                )
                mNum.setSpan( // 字体大小，直接设置px即可
                    AbsoluteSizeSpan(DensityUtil.dipToPx(17f)), txtnum.indexOf("了") + 1, txtnum.indexOf("年"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                mNum.setSpan( // 字体大小，直接设置px即可
                    AbsoluteSizeSpan(DensityUtil.dipToPx(17f)), txtnum.indexOf("年") + 1, txtnum.indexOf("天"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                txt01_tv.text = mNum
            }
        }
        // The second line is hidden for members under one year, or when both counts are below 1.
        // Otherwise the year number between the first "这" and the first "年" is highlighted at
        // 17dp.
        if (entity.joinedYears < 1 || (entity.servedMemberNum < 1 && entity.expandCustomerNum < 1)) {
            txt02_tv.visibility = View.GONE
        } else {
            var years = context.getString(R.string.module_material_summary_txt02_tv, entity.joinedYears)
            var mYears = SpannableString(years)
            mYears.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")), years.indexOf("这") + 1, years.indexOf("年"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE // 字体颜色
            )
            mYears.setSpan( // 字体大小，直接设置px即可
                AbsoluteSizeSpan(DensityUtil.dipToPx(17f)), years.indexOf("这") + 1, years.indexOf("年"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt02_tv.text = mYears
        }
        // The third and fourth lines are hidden independently when their own count is below 1, so
        // the card can show both, one or neither.
        if (entity.servedMemberNum < 1) {
            txt03_tv.visibility = View.GONE
        } else {
            var memberns = context.getString(R.string.module_material_summary_txt03_tv, entity.servedMemberNum)
            var mMembers = SpannableString(memberns)
            mMembers.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")), memberns.indexOf("了") + 1, memberns.indexOf("个"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE // 字体颜色
            )
            mMembers.setSpan( // 字体大小，直接设置px即可
                AbsoluteSizeSpan(DensityUtil.dipToPx(17f)), memberns.indexOf("了") + 1, memberns.indexOf("个"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt03_tv.text = mMembers
        }
        if (entity.expandCustomerNum < 1) {
            txt04_tv.visibility = View.GONE
        } else {
            // The customer count is expected between the first "了" and the first "人" of the
            // formatted string.
            var customerns = context.getString(R.string.module_material_summary_txt04_tv, entity.expandCustomerNum)
            var mCustomer = SpannableString(customerns)
            mCustomer.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5CF98")), customerns.indexOf("了") + 1, customerns.indexOf("人"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE // 字体颜色
            )
            mCustomer.setSpan( // 字体大小，直接设置px即可
                AbsoluteSizeSpan(DensityUtil.dipToPx(17f)), customerns.indexOf("了") + 1, customerns.indexOf("人"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            txt04_tv.text = mCustomer
        }
    }


    /**
     * Each share target starts rendering and saving, then logs its own click event under the same
     * page event. The log call runs once saveInviteBitmap has returned.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_summary_wechat -> {
                saveInviteBitmap(R.id.ll_summary_wechat)
                CommunityBPointAgent.onEvent(CommunityClickEvent.ABM_193_1, CommunityPageEvent.ABM_SHEQU_GERENZONGJIE)
            }
            R.id.ll_summary_pyq -> {
                saveInviteBitmap(R.id.ll_summary_pyq)
                CommunityBPointAgent.onEvent(CommunityClickEvent.ABM_193_2, CommunityPageEvent.ABM_SHEQU_GERENZONGJIE)
            }
            R.id.ll_summary_savepic -> {
                saveInviteBitmap(R.id.ll_summary_savepic)
                CommunityBPointAgent.onEvent(CommunityClickEvent.ABM_193_3, CommunityPageEvent.ABM_SHEQU_GERENZONGJIE)
            }
            // Cancel and close only dismiss, and nothing is rendered or saved.
            R.id.summary_dialog_cancel, R.id.iv_summary_close -> {
                dismiss()
            }
        }
    }

    /**
     * type is the id of the clicked view. The listener reuses it to decide whether to share to one
     * of the two chat targets or to save to the album.
     */
    private fun saveInviteBitmap(type: Int) {
        val layout = findViewById<ConstraintLayout>(R.id.summary_placard_layout)
        // The builder is taken before rendering, and the listener captures it and uses it only
        // once the file has been written.
        val manager = WXManager.getInstance().builder()
        setFileCompoundListener(object : SummaryShareDialog.FileCompoundListener {
            override fun onSuccessFileCompound(filePath: String?) {
                // The two share targets set the same image path and share type and differ only in
                // the WX type value. Only the chat target checks that filePath is non-empty before
                // sharing.
                if (type == R.id.ll_summary_pyq) {
                    manager.setImagePath(filePath).setShareType(4099)
                    manager.setWXType(4353)
                    manager.share()
                } else if (type == R.id.ll_summary_wechat) {
                    if (EmptyUtil.isNotEmpty(filePath)) {
                        manager.setImagePath(filePath).setShareType(4099)
                        manager.setWXType(4352)
                        manager.share()
                    }
                } else if (type == R.id.ll_summary_savepic) {
                    // The save target shows the saved toast, then passes the written file to
                    // savePicToAlbum.
                    ToastUtils.show(R.string.base_save_to_album)
                    SaveMediaUtils.savePicToAlbum(filePath)
                }
            }

            override fun onError() {
                ToastUtils.show("邀请海报生成失败")
            }


        })
        // Captures the placard at its current measured width and height, then scales it to the
        // pixel sizes of the two dimension resources before saving.
        val bitmap = BitmapUtil.loadBitmapFromView(layout, layout.width, layout.height)
        saveBitmap(
            imageScale(
                bitmap, context.resources.getDimensionPixelSize(R.dimen.module_filemanager_dp_375),
                context.resources.getDimensionPixelSize(R.dimen.module_filemanager_dp_812)
            )
        )
    }

    /**
     * A null bitmap reports onError and dismisses without touching permissions or files. As with
     * the other paths, this only happens when a listener is set.
     */
    private fun saveBitmap(finalBitmap: Bitmap?) {
        if (finalBitmap == null) {
            if (mFileCompoundListener != null) {
                mFileCompoundListener?.onError()
                dismiss()
            }
            return
        }
        // The timestamp is taken before the permission check. The file name uses the time ten
        // seconds before now, formatted as yyyyMMdd_HHmmss.
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val nowDate = System.currentTimeMillis()
        // Creating the path, writing the file and calling the listener all happen inside the block
        // passed to storagePermissionIntercept, so they run only if and when PermissionManager
        // invokes it.
        permissionManager!!.storagePermissionIntercept {
            try {
                val path = FileOperateUtil.createPublicFilePath("material_images", "IMG_" + dateFormat.format(Date(nowDate - 10000)) + ".png")
                AbmLogger.e(
                    "11111111111111111111111111111 ", " setViewData  图片路径: " + path
                )
                val myCaptureFile = File(path)
                // use closes the stream even if compress throws. PNG is lossless, so Android
                // ignores the quality value 80.
                FileOutputStream(myCaptureFile).use { fos ->
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
                    fos.flush()
                }
                // On success the listener gets the path and the popup is dismissed. Any exception
                // from creating the path, opening the stream or writing goes to onError and also
                // dismisses.
                if (mFileCompoundListener != null) {
                    mFileCompoundListener?.onSuccessFileCompound(path)
                    dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (mFileCompoundListener != null) {
                    mFileCompoundListener?.onError()
                    dismiss()
                }
            }

        }

    }

    /**
     * Replaces any earlier listener. With null, saveBitmap still writes the file but makes no
     * callback and does not dismiss.
     */
    fun setFileCompoundListener(mFileCompoundListener: FileCompoundListener?) {
        this.mFileCompoundListener = mFileCompoundListener
    }
    /**
     * onSuccessFileCompound receives the written path. onError is called when the bitmap is null
     * or the write throws.
     */
    interface FileCompoundListener {
        fun onSuccessFileCompound(filePath: String?)
        fun onError()
    }
    companion object {
        /**
         * Scales each axis on its own, so the result is always exactly dst_w by dst_h and the
         * aspect ratio can change. For example, a 750x1500 source scaled to 375x812 gives scale_w
         * 0.5 and scale_h about 0.541. Passing true to createBitmap turns on filtering while
         * scaling.
         */
        fun imageScale(bitmap: Bitmap, dst_w: Int, dst_h: Int): Bitmap {
            val src_w = bitmap.width
            val src_h = bitmap.height
            val scale_w = dst_w.toFloat() / src_w
            val scale_h = dst_h.toFloat() / src_h
            val matrix = Matrix()
            matrix.postScale(scale_w, scale_h)
            return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true)
        }

    }


}
