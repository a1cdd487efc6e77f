/*
 * Results that InviteCodePresenter delivers: a message for the superior change, and the user data
 * or error text from the invite-code lookup.
 */
package com.bravolin.home.mvp.v

import com.bravolin.home.model.response.AccessUserQueryResponse
import com.dalverix.library.framework.base.IView

interface InviteCodeView : IView {
    fun changeSuperiorSucc(response: String)

    fun changeSuperiorFail(response: String)

    fun accessUserQuerySucc(data: AccessUserQueryResponse.AccessUserQuery?)

    fun accessUserQueryFail(response: String?)
}
