/*
 * One guest chat line, flagged by isUser as sent by the user or not.
 */
package com.zalveren.app.ui.screens.login

data class GuestChatMessage(
    val text: String,
    val isUser: Boolean,
)
