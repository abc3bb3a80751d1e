/*
 * Keeps a chat transcript and a request status as StateFlows and sends each user message through
 * ChatRepository. sendMessage appends the trimmed user message and sets Loading before launching a
 * coroutine in viewModelScope. That coroutine calls the project endpoint when a non-blank project
 * id is given and the general endpoint otherwise. On success it appends the assistant reply and
 * returns to Idle. On failure it only sets Error.
 */
package com.zalveren.app.ui.screens.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.app.core.network.NetworkResult
import com.zalveren.app.domain.repository.ChatRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val chatRepository: ChatRepository
) : ViewModel() {

    private val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages: StateFlow<List<ChatMessage>> = _messages

    private val _state = MutableStateFlow<ChatState>(ChatState.Idle)
    val state: StateFlow<ChatState> = _state

    fun sendMessage(
        text: String,
        projectId: String? = null,
        projectName: String? = null
    ) {
        // Blank or whitespace-only input is dropped before anything is appended or any request
        // starts.
        if (text.isBlank()) return

        // Add user message locally
        val userMsg = ChatMessage(text = text.trim(), isUser = true)
        // The user message appears before the network call and stays in the list even if that call
        // fails.
        _messages.value = _messages.value + userMsg
        _state.value = ChatState.Loading

        viewModelScope.launch {
            // A null, empty or blank projectId falls back to the general chat endpoint.
            if (!projectId.isNullOrBlank()) {
                when (val result = chatRepository.sendProjectMessage(projectId, text.trim())) {
                    is NetworkResult.Success -> {
                        val aiMsg = ChatMessage(
                            text = result.data.assistantMessage
                                ?: result.data.clarificationMessage
                                ?: "I opened ${result.data.projectName ?: projectName ?: "this project"} and saved the next step.",
                            isUser = false
                        )
                        _messages.value = _messages.value + aiMsg
                        _state.value = ChatState.Idle
                    }
                    is NetworkResult.Error -> {
                        // Errors leave the transcript unchanged, and only the state carries the
                        // failure text.
                        _state.value = ChatState.Error("Project chat is not available right now: ${result.message}")
                    }
                    is NetworkResult.Exception -> {
                        _state.value = ChatState.Error("Project connection failed: ${result.e.localizedMessage}")
                    }
                }
            } else {
                when (val result = chatRepository.sendMessage(text.trim())) {
                    is NetworkResult.Success -> {
                        val aiMsg = ChatMessage(text = result.data.reply, isUser = false)
                        _messages.value = _messages.value + aiMsg
                        _state.value = ChatState.Idle
                    }
                    is NetworkResult.Error -> {
                        _state.value = ChatState.Error("Zalveren could not answer right now: ${result.message}")
                    }
                    is NetworkResult.Exception -> {
                        _state.value = ChatState.Error("Connection failed: ${result.e.localizedMessage}")
                    }
                }
            }
        }
    }
}
