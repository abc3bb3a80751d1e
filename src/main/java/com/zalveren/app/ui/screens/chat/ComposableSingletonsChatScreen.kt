/*
 * Holds the chat screen's fixed UI fragments as composable lambdas in properties of one object, so
 * each lambda is created once and shared. Title, project row and input placeholder take no
 * parameters. Two fragments are LazyItemScope lambdas meant for list items. The rest pair a
 * preview wrapper with its content property, and the wrapper draws ZalverenBackground around that
 * content. None of them reads state, so everything they show is fixed text.
 */
package com.zalveren.app.ui.screens.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalveren.app.ui.design.ChiColors
import com.zalveren.app.ui.design.ChiTone
import com.zalveren.app.ui.design.BrandMark
import com.zalveren.app.ui.design.ZalverenBackground
import com.zalveren.app.ui.design.StatusPill

internal object ComposableSingletonsChatScreen {

    // Screen title block.
    val titleBlock: @Composable () -> Unit = {
        Column {
            Text("Chat", color = ChiColors.Ink, fontSize = 18.sp, fontWeight = FontWeight.Black)
            Text(
                "Project work and saved context",
                color = ChiColors.Muted,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }

    /**
     * The LazyItemScope receiver lets this lambda be handed directly to a lazy list's item call as
     * its content.
     */
    val contextHeaderItem: @Composable LazyItemScope.() -> Unit = {
        ChatContextHeader()
    }

    val thinkingItem: @Composable LazyItemScope.() -> Unit = {
        AssistantThinking()
    }

    // Selected project row with live status.
    val selectedProjectRow: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BrandMark(size = 30.dp)
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives this column all the width left after the 30 dp mark, the 10 dp
            // spacer and the pill. Long subtitle text therefore wraps here, and the pill stays at
            // the row's end.
            Column(Modifier.weight(1f)) {
                Text("Selected project", color = ChiColors.Ink, fontSize = 15.sp, fontWeight = FontWeight.Black)
                Text(
                    "Uses your signed-in project, memory, products, and decisions.",
                    color = ChiColors.Muted,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // The "live" label and the Active tone are constants, not derived from any project
            // state.
            StatusPill("live", ChiTone.Active)
        }
    }

    // Input placeholder.
    val inputPlaceholder: @Composable () -> Unit = {
        Text("Ask about the next product step...", color = ChiColors.Muted, fontWeight = FontWeight.Medium)
    }

    /**
     * emptyStatePreviewContent is declared further down, but it is read only when this lambda
     * runs, after the object has finished initializing. The order of declarations therefore does
     * not matter here, and the same holds for conversationPreview.
     */
    val emptyStatePreview: @Composable () -> Unit = {
        ZalverenBackground(content = emptyStatePreviewContent)
    }

    /**
     * Passes a callback that does nothing.
     */
    val emptyStatePreviewContent: @Composable () -> Unit = {
        ChatEmptyState({})
    }

    val conversationPreview: @Composable () -> Unit = {
        ZalverenBackground(content = conversationPreviewContent)
    }

    // Sample conversation.
    val conversationPreviewContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ChatContextHeader()
            // The two bubbles differ in isUser, so the sample shows one message of each kind. They
            // sit 12 dp apart from the header and from each other.
            MessageBubble(
                ChatMessage(
                    text = "Review the missing flows for the Recipe Mobile App and turn them into next actions.",
                    isUser = true
                )
            )
            MessageBubble(
                ChatMessage(
                    text = "I found two gaps: creator onboarding and recipe save states. I can turn either one into screen flow, entities, and review tasks.",
                    isUser = false
                )
            )
        }
    }
}
