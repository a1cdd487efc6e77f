/*
 * Shows a bottom-anchored, undimmed panel for the audio that MediaPlayMana is playing, with its
 * course name, total length, a progress bar, elapsed time and a play/pause button. The dialog
 * registers itself as MediaPlayMana's progress callback when built, so getCurrentProgress and
 * complete push updates into the views, and it unregisters on the close button or cancel(). show()
 * syncs the icon and progress from the player's current state, and clicks drive the player
 * directly while reporting changes through EventCallBack.
 */
package com.bravolin.learncenter.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bravolin.learncenter.R
import com.bravolin.learncenter.interfaces.IProgressCallBack
import com.bravolin.learncenter.manager.MediaPlayMana
import com.bravolin.learncenter.ui.activity.OptionalImageTexAndAudioCourseDetailActivity
import com.bravolin.learncenter.utils.FormatUtil
import com.dalverix.library.framework.utils.DensityUtil

class VoiceDialog private constructor(
    context: Context,
    themeResId: Int
) :
    Dialog(context, themeResId), View.OnClickListener,
    IProgressCallBack {

    /**
     * Set in initView during onCreate; setVoiceStatus checks isInitialized because it can be
     * called before the dialog is first shown.
     */
    lateinit var iv_voice_status: ImageView
    var eventCallBack: EventCallBack? = null

    /**
     * Gap from the screen bottom in dp, converted to pixels in onCreate; it must be set before the
     * first show(), since later changes are not applied.
     */
    var marginBottom = 0f

    constructor(
        context: Context
    ) : this(
        context,
        R.style.module_learnceter_dialog_optional
    ) {
        // From here until the close click or cancel(), every progress tick and completion from
        // MediaPlayMana reaches this dialog, even while it is hidden.
        MediaPlayMana.getInstance().addProgressCallback(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_learncenter_dialog_voice_bottom)
        val window = window
        if (window != null) {
            window.setDimAmount(0f)
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height =
                WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            params.y = DensityUtil.dipToPx(marginBottom)
            window.attributes = params
            // FLAG_NOT_TOUCH_MODAL lets touches outside this window go to the window behind, so
            // the screen below stays usable while the panel is open.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            setCanceledOnTouchOutside(true)
        }
        initView()
    }

    private fun initView() {
        iv_voice_status = findViewById(R.id.iv_voice_status)
        findViewById<View>(R.id.iv_voice_close).setOnClickListener(this)
        iv_voice_status.setOnClickListener(this)
        findViewById<View>(R.id.rel_background).setOnClickListener(this)

        val voiceName = findViewById<TextView>(R.id.tv_voice_name)
        val convertName = MediaPlayMana.getInstance().getCourseName()
        // A null or empty course name leaves the label blank.
        if (convertName.isNullOrEmpty()) {
            voiceName.text = ""
        } else {
            voiceName.text = convertName
        }
        findViewById<TextView>(R.id.tv_duration).text =
            FormatUtil.stampToDateMill(MediaPlayMana.getInstance().getTotalTime(), "mm:ss")
    }

    private fun setCurrentProgress(progress: Int) {
        // Looked up as nullable, so a tick that arrives before setContentView has run is ignored.
        val progressBar = findViewById<ProgressBar?>(R.id.voice_progress)
        progressBar?.progress = progress
    }

    fun setVoiceStatus(playing: Boolean) {
        // Until onCreate has run the view is not there; show() sets the status once it is.
        if (!::iv_voice_status.isInitialized) return
        if (playing) {
            iv_voice_status.setImageResource(R.drawable.icon_voice_dialog_pause)
        } else {
            iv_voice_status.setImageResource(R.drawable.icon_voice_dialog_play)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_voice_close -> {
                eventCallBack?.dismiss()
                MediaPlayMana.getInstance().removeProgressCallback(this)
                dismiss()
            }

            R.id.iv_voice_status -> {
                // The icon is set from the player's state at click time: PAUSE resumes and reports
                // 2, PLAYING pauses and reports 1.
                if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PAUSE) {
                    MediaPlayMana.getInstance().startPlay()
                    setVoiceStatus(true)
                    eventCallBack?.changeAudioStatus(2)
                } else if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.STOP) {
                    try {
                        // From STOP, playback restarts only once isSeekComplete reports true;
                        // otherwise the click changes nothing.
                        if (MediaPlayMana.getInstance().isSeekComplete()) {
                            setVoiceStatus(true)
                            eventCallBack?.changeAudioStatus(2)
                            MediaPlayMana.getInstance().startPlay()
                        }
                    } catch (e: Exception) {
                    }
                } else if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PLAYING) {
                    MediaPlayMana.getInstance().pausePlay()
                    setVoiceStatus(false)
                    eventCallBack?.changeAudioStatus(1)
                }
            }

            R.id.rel_background -> {
                // Skipped when the dialog already sits on the detail screen, so that screen is not
                // opened on top of itself.
                if (context is OptionalImageTexAndAudioCourseDetailActivity) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("courseId", MediaPlayMana.getInstance().getCourseId())
                val intent =
                    Intent(context, OptionalImageTexAndAudioCourseDetailActivity::class.java)
                intent.putExtra("from", "dialog")
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }

    override fun getCurrentProgress(currentTime: Long, totalTime: Int) {
        // Skips updates when either value is zero, which also avoids dividing by zero. Example:
        // currentTime 30000 and totalTime 120000 give 0.25 × 100 = 25.
        if (currentTime != 0L && totalTime != 0) {
            val progress = ((currentTime.toFloat() / totalTime) * 100).toInt()
            setCurrentProgress(progress)
            val time = findViewById<TextView>(R.id.tv_progressDialog)
            // Only elapsed time plus a slash is shown here; the total comes from tv_duration, set
            // in initView.
            time?.text = FormatUtil.stampToDateMill(currentTime, "mm:ss") + "/"
        }
    }

    override fun complete() {
        setVoiceStatus(false)
        // Passes the total as both elapsed and total time, so the bar reaches 100 and the elapsed
        // label equals the length.
        if (MediaPlayMana.getInstance().getTotalTime() != 0L) {
            getCurrentProgress(
                MediaPlayMana.getInstance().getTotalTime(),
                MediaPlayMana.getInstance().getTotalTime().toInt()
            )
        }
    }

    override fun show() {
        // super.show() must run first so that onCreate has set iv_voice_status. Otherwise the
        // status below would not be shown.
        super.show()
        if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PLAYING) {
            setVoiceStatus(true)
        } else {
            setVoiceStatus(false)
        }
        // Restores progress right away instead of waiting for the next tick; it is skipped while
        // the total length is zero.
        if (MediaPlayMana.mediaPlayMana.getTotalTime().toInt() != 0) {
            getCurrentProgress(
                MediaPlayMana.getInstance().getPlayTime(),
                MediaPlayMana.mediaPlayMana.getTotalTime().toInt()
            )
        }
    }

    override fun cancel() {
        // Cancelling unregisters the callback, just as the close button does.
        super.cancel()
        MediaPlayMana.getInstance().removeProgressCallback(this)
    }

    /**
     * changeAudioStatus gets 2 after playback starts and 1 after it pauses; dismiss is called only
     * from the close button.
     */
    interface EventCallBack {
        fun changeAudioStatus(status: Int)
        fun dismiss()
    }
}
