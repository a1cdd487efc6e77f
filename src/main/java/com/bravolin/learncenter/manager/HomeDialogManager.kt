/*
 * Process-wide flag for the home dialog, which starts true and can be reset by any caller.
 */
package com.bravolin.learncenter.manager

object HomeDialogManager {
    var showHomeDialog: Boolean = true
}
