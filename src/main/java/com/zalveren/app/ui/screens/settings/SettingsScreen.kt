/*
 * Renders the settings screen from two state flows on SettingsViewModel. The screen-level state
 * chooses between a centered loader and a scrolling column holding the account, updates and
 * connection panels and a sign-out button. A separate update-status flow, collected inside the
 * updates panel, decides which notice and button that panel shows. User actions go back to the
 * view model only as method calls, and navigation leaves only through the callbacks passed in. A
 * preview renders the panels with fixed data and no view model.
 */
package com.zalveren.app.ui.screens.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalveren.app.core.update.UpdateStatus
import com.zalveren.app.data.dto.UserDto
import com.zalveren.app.ui.design.BrandedLoader
import com.zalveren.app.ui.design.ChiColors
import com.zalveren.app.ui.design.ChiNavItem
import com.zalveren.app.ui.design.ChiNavigationBar
import com.zalveren.app.ui.design.ChiPanel
import com.zalveren.app.ui.design.ChiTone
import com.zalveren.app.ui.design.ZalverenBackground
import com.zalveren.app.ui.design.IconSurfaceButton
import com.zalveren.app.ui.design.PrimaryActionButton
import com.zalveren.app.ui.design.ProgressLine
import com.zalveren.app.ui.design.SecondaryActionButton
import com.zalveren.app.ui.design.SectionLabel
import com.zalveren.app.ui.design.StateNotice
import com.zalveren.app.ui.design.StatusPill
import com.zalveren.app.ui.theme.ZalverenTheme

/**
 * Navigation is injected as four callbacks, and the screen calls onNavigateToLogin itself only
 * from the effect below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onNavigateBack: () -> Unit,
    onNavigateHome: () -> Unit,
    onNavigateChat: () -> Unit,
    onNavigateToLogin: () -> Unit,
) {
    // collectAsState recomposes the screen on every new SettingsState the view model emits, and
    // the delegate reads the latest value.
    val state: SettingsState by viewModel.state.collectAsState()
    // Holds the editable base URL text, kept across recompositions by remember. It starts empty
    // and is overwritten by the effect below whenever a Success state arrives.
    var baseUrlInput by remember { mutableStateOf("") }

    // The effect restarts each time the state value changes. On LoggedOut it calls
    // onNavigateToLogin. On Success it copies the stored baseUrl into the local text. Any text not
    // yet saved is then replaced: if the user has edited the text and a new Success with baseUrl
    // "a" is emitted, the field resets to "a".
    LaunchedEffect(state) {
        // Binding the delegated state to a local val lets the branches smart-cast it and read
        // baseUrl.
        when (val currentState = state) {
            is SettingsState.LoggedOut -> onNavigateToLogin()
            is SettingsState.Success -> baseUrlInput = currentState.baseUrl
            else -> Unit
        }
    }

    // The top bar colors and the Scaffold container are both transparent, so this background shows
    // behind the whole screen.
    ZalverenBackground {
        // The bottom bar marks Settings as selected and gives it an empty handler, so tapping
        // Settings here does nothing, while Home and Chat use the injected callbacks.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Settings") },
                    navigationIcon = {
                        IconSurfaceButton(
                            icon = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            onClick = onNavigateBack,
                            modifier = Modifier.padding(start = 10.dp),
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                    ),
                )
            },
            bottomBar = {
                ChiNavigationBar(
                    selected = ChiNavItem.Settings,
                    onHome = onNavigateHome,
                    onChat = onNavigateChat,
                    onSettings = {},
                )
            },
            containerColor = Color.Transparent,
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.TopStart,
            ) {
                // The content state is read again here to smart-cast. Only Success renders panels.
                // LoggedOut shows the same loader as Idle, so the screen keeps a loader up while
                // the effect navigates away.
                when (val currentState = state) {
                    is SettingsState.Success -> {
                        // verticalScroll comes before padding, so the padding scrolls with the
                        // content instead of framing a fixed viewport.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 18.dp, vertical = 10.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            // The user may be null even in Success, and AccountPanel then shows
                            // fallback text.
                            AccountPanel(user = currentState.user)
                            // The whole view model is passed in because the panel collects its own
                            // updateStatus flow and calls several of its methods.
                            UpdatesPanel(viewModel = viewModel)
                            // onSave reads baseUrlInput when it is invoked, not when this lambda
                            // is created, so updateBaseUrl receives whatever text is current at
                            // that moment.
                            ConnectionPanel(
                                baseUrl = baseUrlInput,
                                onBaseUrlChange = { baseUrlInput = it },
                                onSave = { viewModel.updateBaseUrl(baseUrlInput) },
                            )
                            // Signing out only calls the view model. If it then emits LoggedOut,
                            // the effect above performs the navigation.
                            PrimaryActionButton(
                                text = "Sign out",
                                onClick = viewModel::logout,
                                modifier = Modifier.fillMaxWidth(),
                            )
                            // Adds room below the last button. With the 16dp arrangement gap and
                            // 10dp vertical padding, about 44dp sits under "Sign out".
                            Spacer(Modifier.height(18.dp))
                        }
                    }

                    SettingsState.Idle,
                    SettingsState.LoggedOut -> {
                        // align comes from the enclosing Box scope and centers the loader even
                        // though the Box aligns its content to TopStart.
                        BrandedLoader("Loading settings", modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }
}

/**
 * A null user shows "Signed out" with a prompt to sign in again. Otherwise it shows fullName and
 * email. It is internal so the preview and other screens in the module can reuse it.
 */
@Composable
internal fun AccountPanel(user: UserDto?) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SectionLabel("Account")
        ChiPanel(contentPadding = PaddingValues(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The avatar is clipped before its background so the tint fills a circle, and the
                // border uses the same CircleShape to line up with it.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(ChiColors.Flame.copy(alpha = 0.10f))
                        .border(1.dp, ChiColors.Highlight.copy(alpha = 0.7f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // The content description is null because the icon is decorative next to the
                    // name text.
                    Icon(Icons.Default.Person, null, tint = ChiColors.Flame)
                }
                Spacer(Modifier.size(12.dp))
                // weight(1f) gives the text column the width left after the 44dp avatar and 12dp
                // spacer, so long text is cut with an ellipsis instead of overflowing the row.
                Column(modifier = Modifier.weight(1f)) {
                    // The name is limited to one line, and the email or hint below it to two.
                    Text(
                        text = user?.fullName ?: "Signed out",
                        color = ChiColors.Ink,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = user?.email ?: "Sign in again to refresh your account.",
                        color = ChiColors.Muted,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Collects updateStatus inside this composable, so this panel reads update progress apart from the
 * screen state. It maps each UpdateStatus case to one notice or control and passes taps back to
 * the view model.
 */
@Composable
private fun UpdatesPanel(viewModel: SettingsViewModel) {
    val updateState by viewModel.updateStatus.collectAsState()

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted label takes the free width, which pushes the version pill to the right
            // edge.
            SectionLabel("Updates", modifier = Modifier.weight(1f))
            StatusPill(text = "v0.1.0-beta", tone = ChiTone.Active)
        }

        ChiPanel(contentPadding = PaddingValues(16.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.CloudDownload,
                        contentDescription = null,
                        tint = ChiColors.Flame,
                    )
                    Spacer(Modifier.size(10.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "Beta channel",
                            color = ChiColors.Ink,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Black,
                        )
                        Text(
                            text = "Build 443",
                            color = ChiColors.Muted,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }

                // Binding to a local val smart-casts each case so its fields (versionName, url,
                // progress, file, message) can be read.
                when (val status = updateState) {
                    is UpdateStatus.Idle -> {
                        // Only the Idle case offers a button that calls checkForUpdates directly.
                        SecondaryActionButton(
                            text = "Check for updates",
                            onClick = viewModel::checkForUpdates,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    is UpdateStatus.Checking -> {
                        BrandedLoader(
                            message = "Checking latest beta",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp),
                        )
                    }
                    is UpdateStatus.UpToDate -> {
                        // "Check again" calls resetUpdateStatus rather than checkForUpdates.
                        StateNotice(
                            title = "Up to date",
                            message = "You are on the latest beta release.",
                            tone = ChiTone.Success,
                            actionLabel = "Check again",
                            onAction = viewModel::resetUpdateStatus,
                        )
                    }
                    is UpdateStatus.UpdateAvailable -> {
                        // The required flag switches both title and tone: true gives "Required
                        // update" with Warning, and false gives "Update available" with Active.
                        StateNotice(
                            title = if (status.required) "Required update" else "Update available",
                            message = "v${status.versionName} is ready for this beta channel.",
                            tone = if (status.required) ChiTone.Warning else ChiTone.Active,
                        )
                        // Notes appear only when they are non-null and contain a non-whitespace
                        // character, so null or "   " adds no text.
                        status.notes?.takeIf { it.isNotBlank() }?.let {
                            Text(
                                text = it,
                                color = ChiColors.InkSoft,
                                fontSize = 12.sp,
                                lineHeight = 17.sp,
                            )
                        }
                        // The lambda captures url and sha256 from this status instance and passes
                        // both to downloadUpdate.
                        PrimaryActionButton(
                            text = "Download update",
                            onClick = { viewModel.downloadUpdate(status.url, status.sha256) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    is UpdateStatus.Downloading -> {
                        // Progress is shown as a whole percentage.
                        Text(
                            text = "Downloading ${status.progress}%",
                            color = ChiColors.Ink,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Black,
                        )
                        // Divides by 100f to give a fraction, for example progress 45 gives 0.45.
                        ProgressLine(progress = status.progress / 100f)
                    }
                    is UpdateStatus.DownloadComplete -> {
                        StateNotice(
                            title = "Download complete",
                            message = "Preparing the release for verification.",
                            tone = ChiTone.Active,
                        )
                    }
                    is UpdateStatus.Verifying -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // No progress value is passed, so the bar animates with no fixed
                            // position while verification runs.
                            LinearProgressIndicator(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(7.dp)
                                    .clip(RoundedCornerShape(99.dp)),
                                color = ChiColors.Flame,
                                trackColor = ChiColors.Hairline,
                            )
                            Spacer(Modifier.size(10.dp))
                            Text(
                                text = "Verifying release",
                                color = ChiColors.Muted,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                    is UpdateStatus.ReadyToInstall -> {
                        StateNotice(
                            title = "Ready to install",
                            message = "The release matches its checksum.",
                            tone = ChiTone.Success,
                        )
                        // Installs the file carried by the ReadyToInstall status.
                        PrimaryActionButton(
                            text = "Install update",
                            onClick = { viewModel.installApk(status.file) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    is UpdateStatus.Failed -> {
                        // Failed and CheckFailed both retry through resetUpdateStatus and show the
                        // message from the status. They differ in title and tone: Danger here,
                        // Warning for CheckFailed.
                        StateNotice(
                            title = "Update could not finish",
                            message = status.message,
                            tone = ChiTone.Danger,
                            actionLabel = "Retry",
                            onAction = viewModel::resetUpdateStatus,
                        )
                    }
                    is UpdateStatus.CheckFailed -> {
                        StateNotice(
                            title = "Version check unavailable",
                            message = status.message,
                            tone = ChiTone.Warning,
                            actionLabel = "Retry",
                            onAction = viewModel::resetUpdateStatus,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the base URL it receives as read-only text, up to two lines, under a fixed title and above
 * a fixed notice.
 */
@Composable
internal fun ConnectionPanel(
    baseUrl: String,
    onBaseUrlChange: (String) -> Unit,
    onSave: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SectionLabel("Connection")
        ChiPanel(contentPadding = PaddingValues(16.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = "Beta backend",
                    color = ChiColors.Ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                )

                // The text shows the caller's baseUrl, so on the screen it follows baseUrlInput
                // rather than the stored value.
                Text(
                    text = baseUrl,
                    color = ChiColors.Muted,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )

                // The notice text is fixed and does not change with baseUrl.
                StateNotice(
                    title = "Live build",
                    message = "This beta connects to https://beta.studio.example.",
                    tone = ChiTone.Success,
                )
            }
        }
    }
}

/**
 * A rounded tappable label for a preset choice. It is clipped before clickable so the touch ripple
 * stays inside the 14dp corners, and the Surface shape matches so the border follows the same
 * outline.
 */
@Composable
private fun PresetChip(
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = ChiColors.SurfaceWarm,
        border = BorderStroke(1.dp, ChiColors.Hairline),
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            color = ChiColors.Ink,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Previews the panels with a null user, so the account panel shows its signed-out fallback, next
 * to a fixed base URL.
 */
@Preview(showBackground = true)
@Composable
private fun SettingsPanelsPreview() {
    ZalverenTheme {
        // The column has no spacing arrangement, so the previewed panels stack with no gap between
        // them.
        Column(Modifier
            .background(ChiColors.Sky)
            .padding(18.dp)) {
        AccountPanel(user = null)
        ConnectionPanel(baseUrl = "https://beta.studio.example", onBaseUrlChange = {}, onSave = {})
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each chip gets weight(1f), so the two chips split the row width equally after the
            // 10dp gap.
            PresetChip(label = "Production API", modifier = Modifier.weight(1f), onClick = {})
            PresetChip(label = "Local API", modifier = Modifier.weight(1f), onClick = {})
        }
            SectionLabel("Updates")
        }
    }
}
