/*
 * View callback that receives a package list result, which may be null.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.PackageListBean
import com.dalverix.library.framework.base.IView

interface PackageListView : IView {

    fun getPackageList(response: PackageListBean?)
}
