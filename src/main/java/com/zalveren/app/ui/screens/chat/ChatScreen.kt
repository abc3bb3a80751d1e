/*
 * Renders a chat screen that watches a view model's message list and request state. It shows
 * either a prompt-suggestion empty state or a scrolling conversation, and sends typed text back
 * through the view model. The draft text lives in ChatScreen. The composer and prompt chips change
 * it only through callbacks, and a successful send clears it right after handing it to
 * viewModel.sendMessage. The list always starts with a context header, then the messages, then a
 * loader while Loading or an error notice while Error. Both the send button and the keyboard send
 * action are blocked while loading, so a second message cannot be sent while one is pending.
 */
package com.zalveren.app.ui.screens.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalveren.app.ui.design.BrandMark
import com.zalveren.app.ui.design.BrandedLoader
import com.zalveren.app.ui.design.ChiColors
import com.zalveren.app.ui.design.ChiNavItem
import com.zalveren.app.ui.design.ChiNavigationBar
import com.zalveren.app.ui.design.ChiPanel
import com.zalveren.app.ui.design.ChiTone
import com.zalveren.app.ui.design.ZalverenBackground
import com.zalveren.app.ui.design.IconSurfaceButton
import com.zalveren.app.ui.design.StateNotice
import com.zalveren.app.ui.theme.ZalverenTheme

/**
 * AI Chat Screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    viewModel: ChatViewModel,
    onNavigateBack: () -> Unit,
    onNavigateHome: () -> Unit,
    onNavigateSettings: () -> Unit
) {
    // Both flows are collected as Compose state, so each emission from the view model recomposes
    // the screen and re-evaluates which branch and trailing items are shown.
    val messages by viewModel.messages.collectAsState()
    val state by viewModel.state.collectAsState()
    // The single source of truth for the composer field; prompt chips overwrite it wholesale
    // rather than appending.
    var inputText by remember { mutableStateOf("") }
    // Hoisted here so the auto-scroll effect below and the LazyColumn share the same scroll
    // position.
    val listState = rememberLazyListState()

    // Auto-scroll to latest message
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) {
            // Keyed on the count, so this reruns when a message is added or removed but not when
            // an existing message's text changes. The context header takes index 0, so the newest
            // message sits at index messages.size.
            listState.animateScrollToItem(messages.size)
        }
    }

    // The Scaffold and top bar both use transparent containers so this branded background shows
    // through behind every part of the screen.
    ZalverenBackground {
    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Zalveren",
                        fontWeight = FontWeight.Black,
                        color = ChiColors.Ink
                    )
                },
                navigationIcon = {
                    IconSurfaceButton(
                        icon = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        onClick = onNavigateBack,
                        modifier = Modifier.padding(start = 10.dp)
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent
                )
            )
        },
        bottomBar = {
            Column {
                // The blank check lives in onSend because the keyboard action in ChatComposer
                // calls onSend without checking blankness; the text is sent untrimmed.
                ChatComposer(
                    value = inputText,
                    onValueChange = { inputText = it },
                    isLoading = state is ChatState.Loading,
                    onSend = {
                        if (inputText.isNotBlank()) {
                            viewModel.sendMessage(inputText)
                            // Clearing after the call means the composer empties immediately,
                            // before any reply arrives.
                            inputText = ""
                        }
                    }
                )
                // onChat is a no-op because this screen is already the Chat destination.
                ChiNavigationBar(
                    selected = ChiNavItem.Chat,
                    onHome = onNavigateHome,
                    onChat = {},
                    onSettings = onNavigateSettings
                )
            }
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Loading alone is enough to leave the empty state, so the list with its header and
            // loader appears right after the first send even before any message is in the list.
            if (messages.isEmpty() && state !is ChatState.Loading) {
                ChatEmptyState(
                    onUsePrompt = { prompt -> inputText = prompt }
                )
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    state = listState,
                    contentPadding = PaddingValues(top = 12.dp, bottom = 18.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Unkeyed and always first, which is why the scroll effect's target index is
                    // offset by one.
                    item {
                        ChatContextHeader()
                    }
                    // Keys let Compose keep each bubble's identity when the list shifts; ids must
                    // be unique, since LazyColumn rejects duplicate keys.
                    items(messages, key = { it.id }) { message ->
                        MessageBubble(message = message)
                    }
                    // The loader and error notice are appended after the last message, so
                    // scrolling to the newest message can leave them just below the visible end.
                    if (state is ChatState.Loading) {
                        item {
                            AssistantThinking()
                        }
                    }
                    if (state is ChatState.Error) {
                        item {
                            // The explicit cast is needed because state is a delegated property,
                            // which Kotlin cannot smart-cast after the is check.
                            StateNotice(
                                title = "Message not sent",
                                message = (state as ChatState.Error).message,
                                tone = ChiTone.Danger
                            )
                        }
                    }
                }
            }
        }
    }
    }
}

/**
 * Static panel with no inputs; its text describes the context the chat draws on but reads no data
 * itself.
 */
@Composable
internal fun ChatContextHeader() {
    ChiPanel(
        accentTone = ChiTone.Active,
        contentPadding = PaddingValues(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BrandMark(size = 40.dp)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column the width left after the 40dp mark and 12dp spacer,
            // so long lines wrap instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "Active project context",
                    style = MaterialTheme.typography.labelMedium,
                    color = ChiColors.Cyan,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    "Chat uses the selected project, recent tasks, blockers, and latest summary.",
                    style = MaterialTheme.typography.bodySmall,
                    color = ChiColors.Muted
                )
            }
        }
    }
}

/**
 * Chips only fill the draft through onUsePrompt; nothing is sent until the user presses send, so
 * the prompt can be edited first.
 */
@Composable
internal fun ChatEmptyState(
    onUsePrompt: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 18.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.Center
    ) {
        BrandMark(size = 48.dp)
        Text(
            "Continue building.",
            color = ChiColors.Ink,
            fontSize = 30.sp,
            lineHeight = 35.sp,
            fontWeight = FontWeight.Black,
            modifier = Modifier.padding(top = 18.dp, bottom = 8.dp)
        )
        Text(
            "Pick up product direction, review gaps, or turn context into the next focused task.",
            color = ChiColors.Muted,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 18.dp)
        )
        // Each chip passes its own label as the prompt, so the displayed text and the inserted
        // draft are always identical.
        PromptChip("Continue product direction", onUsePrompt)
        PromptChip("Refine screens & flow", onUsePrompt)
        PromptChip("Review gaps", onUsePrompt)
        PromptChip("Create next tasks", onUsePrompt)
        PromptChip("Organize context", onUsePrompt)
    }
}

/**
 * Passing onClick to Surface makes the whole full-width row a single click target.
 */
@Composable
private fun PromptChip(prompt: String, onUsePrompt: (String) -> Unit) {
    Surface(
        onClick = { onUsePrompt(prompt) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        shape = RoundedCornerShape(18.dp),
        color = ChiColors.Surface,
        tonalElevation = 1.dp,
        border = BorderStroke(1.dp, ChiColors.Hairline)
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // read only the prompt text.
            Icon(
                Icons.Default.Memory,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = ChiColors.Flame
            )
            Spacer(Modifier.width(10.dp))
            Text(
                prompt,
                modifier = Modifier.weight(1f),
                color = ChiColors.Ink,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Wrapped in a full-width Row so the loader sits at the start of the list like an assistant
 * bubble.
 */
@Composable
internal fun AssistantThinking() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BrandedLoader(
            message = "Reading project context",
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}

/**
 * Every style choice branches on isUser. A user message goes end-aligned on a Night fill with
 * white text and no border. An assistant message goes start-aligned on Surface with a hairline
 * border, 1dp tonal elevation and a brand label.
 */
@Composable
fun MessageBubble(message: ChatMessage) {
    val isUser = message.isUser
    val alignment = if (isUser) Alignment.CenterEnd else Alignment.CenterStart
    val color = if (isUser) ChiColors.Night else ChiColors.Surface
    val textColor = if (isUser) Color.White else ChiColors.Ink
    val border = if (isUser) null else BorderStroke(1.dp, ChiColors.Hairline)
    // The one 6dp corner sits at the bottom on the sender's side, end for the user and start for
    // the assistant, giving each bubble a tail toward its edge.
    val shape = if (isUser) {
        RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomStart = 20.dp, bottomEnd = 6.dp)
    } else {
        RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomStart = 6.dp, bottomEnd = 20.dp)
    }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = alignment) {
        // The outer Box fills the width so contentAlignment can push the bubble to one side, and
        // widthIn caps it at 312dp so long text wraps within that width.
        Surface(
            modifier = Modifier.widthIn(max = 312.dp),
            shape = shape,
            color = color,
            tonalElevation = if (isUser) 0.dp else 1.dp,
            border = border
        ) {
            Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
                // Only assistant bubbles carry the brand label; user bubbles show just the text.
                if (!isUser) {
                    Row(
                        modifier = Modifier.padding(bottom = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BrandMark(size = 18.dp)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            "Zalveren",
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Black,
                            color = ChiColors.Flame
                        )
                    }
                }
                Text(
                    message.text,
                    color = textColor,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

/**
 * Stateless: the draft and loading flag come from the caller, and every change goes back out
 * through onValueChange and onSend.
 */
@Composable
private fun ChatComposer(
    value: String,
    onValueChange: (String) -> Unit,
    isLoading: Boolean,
    onSend: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = ChiColors.Surface.copy(alpha = 0.98f),
        shadowElevation = 8.dp,
        border = BorderStroke(1.dp, ChiColors.Hairline)
    ) {
        // Bottom alignment keeps the 50dp send button level with the bottom of the field as it
        // grows to multiple lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // Height grows from 50dp up to 126dp, and with maxLines = 5 longer drafts scroll
            // inside the field. The keyboard send action skips the button's enabled check, so it
            // tests isLoading itself and leaves the blank check to onSend.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 50.dp, max = 126.dp),
                placeholder = { Text("Ask Zalveren") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { if (!isLoading) onSend() }),
                shape = RoundedCornerShape(18.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = ChiColors.Flame,
                    unfocusedBorderColor = ChiColors.Hairline,
                    focusedContainerColor = ChiColors.SurfaceWarm,
                    unfocusedContainerColor = ChiColors.SurfaceWarm,
                    cursorColor = ChiColors.Flame
                ),
                maxLines = 5
            )
            Spacer(Modifier.width(10.dp))
            // enabled, the background and the icon tint all use the same condition: a blank draft
            // or loading gives a Hairline background with a Muted icon.
            IconButton(
                onClick = onSend,
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape)
                    .background(
                        if (value.isNotBlank() && !isLoading) ChiColors.Night
                        else ChiColors.Hairline
                    ),
                enabled = value.isNotBlank() && !isLoading
            ) {
                // While loading, the icon switches to AutoAwesome to show work in progress, but
                // the content description stays "Send".
                Icon(
                    if (isLoading) Icons.Default.AutoAwesome else Icons.AutoMirrored.Filled.Send,
                    "Send",
                    modifier = Modifier.size(19.dp),
                    tint = if (value.isNotBlank() && !isLoading) Color.White else ChiColors.Muted
                )
            }
        }
    }
}

/**
 * Shows the empty state alone, with a no-op callback, so chip taps do nothing here.
 */
@Preview(showBackground = true)
@Composable
private fun ChatEmptyStatePreview() {
    ZalverenTheme {
        ChatEmptyState(onUsePrompt = {})
    }
}

@Preview(showBackground = true)
@Composable
private fun ChatMessagePreview() {
    ZalverenTheme {
        // Renders one bubble from a hand-built message, with no view model or Scaffold.
        MessageBubble(ChatMessage("1", "User", true))
    }
}
