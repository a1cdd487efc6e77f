/*
 * Callback the help presenter uses after a voice code is sent.
 */
package com.bravolin.user.help;

import com.dalverix.library.framework.base.IView;

public interface CodeHelpView extends IView {
    /**
     * 语音发送成功
     *
     * @param msg
     */
    void sendCodeSuccess(String msg);
}
