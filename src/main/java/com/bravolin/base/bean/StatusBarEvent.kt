/*
 * Plain event that pairs an Int position with the isDrk flag, and both stay mutable.
 */
package com.bravolin.base.bean

class StatusBarEvent(var position: Int, var isDrk: Boolean)
