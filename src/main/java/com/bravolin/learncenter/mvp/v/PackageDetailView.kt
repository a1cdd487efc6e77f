/*
 * Callbacks for a package detail screen. Detail, section and like-count results arrive as nullable
 * beans, and operation and collect outcomes arrive as booleans with no failure callback.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.PackageDetailBean
import com.bravolin.learncenter.model.SectionBean
import com.dalverix.library.framework.base.IView

interface PackageDetailView : IView {

    fun getPackageDetail(response: PackageDetailBean?)

    fun getSection(response: SectionBean?)

    fun getArticleLikeCount(response: ArticleLikeCountBean?)

    fun getOperation(status: Boolean)

    fun gettoCollect(status: Boolean)
}
