/*
 * Request body for getAlertLog, an alert type and achievement rate, both starting at 0.
 */
package com.bravolin.home.model

class AlertLogBean {
    var type: Int = 0
    var achievementRate: Int = 0
}
