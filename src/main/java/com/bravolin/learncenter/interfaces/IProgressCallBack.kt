/*
 * Callback contract for reporting progress as a current time against a total, followed by a
 * completion signal.
 */
package com.bravolin.learncenter.interfaces

interface IProgressCallBack {

    fun getCurrentProgress(currentTime: Long, totalTime: Int)
    fun complete()
}
