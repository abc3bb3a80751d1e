/*
 * Product creation status: idle, saving, created with the product's name, or failed with a
 * message.
 */
package com.zalveren.app.ui.screens.home

sealed interface ProductCreateState {
    object Idle : ProductCreateState
    object Saving : ProductCreateState
    data class Created(val productName: String) : ProductCreateState
    data class Error(val message: String) : ProductCreateState
}
