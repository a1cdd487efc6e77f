/*
 * Holds an anchor's name and meeting ID, both null until set.
 */
package com.bravolin.home.model

class AnchorData {
    var anchorName :String?= null //主播名
    var meetingId :Int ?= null //会议号ID
}
