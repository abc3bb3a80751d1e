/*
 * One chat line, whose id defaults to a fresh random UUID.
 */
package com.zalveren.app.ui.screens.chat

import java.util.UUID

data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val text: String,
    val isUser: Boolean
)
