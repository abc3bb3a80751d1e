/*
 * Holds composable lambdas as fixed values, so the settings screen can reuse one title, backend
 * URL label and placeholder. Its preview can reuse one layout the same way. previewBackground
 * draws ZalverenBackground and calls previewContent inside it. previewContent lays out a padded
 * column with AccountPanel for a fixed UserDto and ConnectionPanel with a fixed URL.
 */
package com.zalveren.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalveren.app.data.dto.UserDto
import com.zalveren.app.ui.design.ChiColors
import com.zalveren.app.ui.design.ZalverenBackground

// Shared composable lambdas used by the settings screen and its preview.
internal object ComposableSingletonsSettingsScreen {

    val titleText: @Composable () -> Unit = {
        Text(
            text = "Settings",
            color = ChiColors.Ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Black
        )
    }

    val backendUrlLabel: @Composable () -> Unit = {
        Text(
            text = "Backend URL",
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * This lambda only renders text, and nothing here stores that text as the backend URL.
     */
    val backendUrlPlaceholder: @Composable () -> Unit = {
        Text(text = "http://192.168.x.x:8000")
    }

    val previewContent: @Composable () -> Unit = {
        val dummyUser: UserDto =
            UserDto(
                id = "user-preview",
                email = "demo-build@example.com",
                fullName = "Demo Build"
            )
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AccountPanel(
                user = dummyUser
            )
            // The callbacks are empty, so editing or saving in the preview changes nothing and the
            // URL stays fixed.
            ConnectionPanel(
                baseUrl = "https://beta.app.example",
                onBaseUrlChange = { },
                onSave = { }
            )
        }
    }

    val previewBackground: @Composable () -> Unit = {
        ZalverenBackground {
            // previewContent is called inside the background's content lambda, so the panels draw
            // on top of the app background.
            previewContent()
        }
    }
}
