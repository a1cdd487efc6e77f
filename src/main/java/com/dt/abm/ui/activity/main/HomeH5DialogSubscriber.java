/*
 * Holds back an H5 home popup until two things have happened: its message content has arrived and
 * the home dialog chain has called show(), in either order. Whichever of the two comes second
 * triggers the check. The popup is then delivered only if the stored user's id code equals the
 * popup's owner id. Otherwise it is closed and dismissed.
 */
package com.dt.abm.ui.activity.main;

import android.content.DialogInterface;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeMsgResultCallback;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dt.abm.entity.HomeH5PopupAddEvent;

//用来控制h5 home弹窗与用户id相关
public class HomeH5DialogSubscriber extends NativeSubscriber implements IHomeDialogChain {
    /**
     * Set only by show(). It separates the chain's turn for this popup from the message simply
     * arriving.
     */
    private boolean homeDialogManagerNotifyShow = false;
    private String msgContent;
    private HomeH5PopupAddEvent homeH5PopupAddEvent;
    private DialogInterface.OnDismissListener onDismissListener;
    private NativeMsgResultCallback realCallback;
    public HomeH5DialogSubscriber(String msgKey, String msgType, HomeH5PopupAddEvent homeH5PopupAddEvent, NativeMsgResultCallback realCallback) {
        super(msgKey, msgType, null);
        this.homeH5PopupAddEvent = homeH5PopupAddEvent;
        this.realCallback = realCallback;

        //这样自定义后，构造函数的this.callback（空）被覆盖了
        this.callback = (NativeMsgResultCallback) s -> {
            msgContent = s;
            judgeShowH5Dialog();
        };
    }

    @Override
    public void show() {
        homeDialogManagerNotifyShow = true;
        judgeShowH5Dialog();
    }

    private void judgeShowH5Dialog() {
        // Both conditions are needed, so the first of the two events only stores its state and
        // returns.
        if (msgContent == null || !homeDialogManagerNotifyShow) {
            //!home_dialog_manag_notify_show看是否属于我自己的通知
            return;
        }
        if (SPFactory.createUserSP().getIdCode() == homeH5PopupAddEvent.getOwnerUserId()) {
            realCallback.result(msgContent);
        } else {
            // On an owner mismatch, publishes a close message keyed by the popup identifier. It
            // then dismisses, which lets the dialog chain move on.
            ACGMsgManager.getInstance().sendMessage("h5_popup_close_" + homeH5PopupAddEvent.identifier, "");
            onDismiss();
        }
    }

    /**
     * Passes a null dialog to the listener, so listeners must not use that argument.
     */
    public void onDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(null);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
