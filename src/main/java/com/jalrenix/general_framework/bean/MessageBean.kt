/*
 * Holds one message's title, text, send time, two URLs, type and id, and implements Serializable
 * so it can be serialized whole.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable

data class MessageBean(
    var url: String,
    var pictureUrl: String,
    var messageContent: String,
    var messageSendTime: String,
    var messageTitle: String,
    var type: Int,
    var id: Int
):Serializable
