/*
 * The home screen's load status: still loading, loaded with the home response, or failed with a
 * message.
 */
package com.zalveren.app.ui.screens.home

import com.zalveren.app.data.dto.MobileHomeResponseDto

sealed interface HomeState {
    object Loading : HomeState
    data class Success(val home: MobileHomeResponseDto) : HomeState
    data class Error(val message: String) : HomeState
}
