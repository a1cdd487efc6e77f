/*
 * Holds a keyword and paging for a search; pageSize starts at -1, the others null.
 */
package com.bravolin.learncenter.model

class LearnSearchEntity {
    /// 学习课程的搜索内容
    var pageNum: String? = null
    var pageSize = -1
    var keyWord: String? = null
}
