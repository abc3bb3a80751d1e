/*
 * Renders the login screen: a guest chat panel first, then a sign-in panel offering Amretra,
 * Google and email/password paths, plus a local development panel in builds that enable it. The
 * view model's login state and guest chat flows are collected as Compose state, while the email,
 * password and guest prompt text stay local to the composable. Navigation to home happens only
 * through an effect that watches for LoginState.Success. The Amretra, Google, email sign-in and
 * dev buttons are disabled while the state is Loading. fetchFirebaseIdToken chains Credential
 * Manager, a Google ID token and a Firebase sign-in into a fresh Firebase ID token, and returns
 * null on any failure other than coroutine cancellation.
 */
package com.zalveren.app.ui.screens.login

import android.content.Context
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import com.zalveren.app.BuildConfig
import com.zalveren.app.R
import com.zalveren.app.core.auth.AmretraSso
import com.zalveren.app.ui.design.ChiColors
import com.zalveren.app.ui.design.ChiTone
import com.zalveren.app.ui.design.ZalverenBackground
import com.zalveren.app.ui.design.BrandLockup
import com.zalveren.app.ui.design.ChiPanel
import com.zalveren.app.ui.design.PrimaryActionButton
import com.zalveren.app.ui.design.SecondaryActionButton
import com.zalveren.app.ui.design.StateNotice
import com.zalveren.app.ui.design.StatusPill
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The three text fields use remember rather than rememberSaveable, so typed email, password and
 * guest prompt are lost on a configuration change. The login and guest chat state survive that
 * change because they come from the view model.
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    onNavigateToHome: () -> Unit,
    onNavigateToSignup: () -> Unit
) {
    val state by viewModel.state.collectAsState()
    val guestMessages by viewModel.guestMessages.collectAsState()
    val guestChatState by viewModel.guestChatState.collectAsState()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var guestPrompt by remember { mutableStateOf("") }

    // Keyed on state, so this effect restarts on each state change but navigates only for Success.
    // If the screen re-enters composition while the view model still holds Success, the effect
    // runs again and navigates again.
    LaunchedEffect(state) {
        if (state is LoginState.Success) {
            onNavigateToHome()
        }
    }

    // The context is passed to both the Amretra launch and Credential Manager. The scope is
    // cancelled when LoginScreen leaves composition, which also cancels any Google sign-in still
    // in flight.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    ZalverenBackground {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            BrandLockup()
            Spacer(Modifier.height(12.dp))
            StatusPill(
                text = "Beta workspace",
                tone = ChiTone.Active,
            )
            Spacer(Modifier.height(24.dp))
            
            Text(
                "Start building here.",
                fontSize = 32.sp,
                fontWeight = FontWeight.Black,
                color = ChiColors.Ink,
                lineHeight = 36.sp,
            )
            Text(
                "Use Zalveren as a guest, then sign in when you want to save projects, memory, uploads, and review work.",
                modifier = Modifier.padding(top = 8.dp, bottom = 22.dp),
                color = ChiColors.Muted,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )

            // Tapping an example replaces the prompt text without sending it. On send, guestPrompt
            // is read before it is cleared, so the view model gets the text as typed. The field is
            // cleared at once, whatever the outcome of the send.
            LoggedOutPromptPanel(
                prompt = guestPrompt,
                onPromptChange = { guestPrompt = it },
                messages = guestMessages,
                state = guestChatState,
                onUsePrompt = { guestPrompt = it },
                onSend = {
                    viewModel.sendGuestMessage(guestPrompt)
                    guestPrompt = ""
                },
            )
            
            Spacer(Modifier.height(16.dp))
            
            ChiPanel(
                contentPadding = PaddingValues(18.dp),
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // state is a delegated local, which Kotlin cannot smart-cast, so the message
                    // is read through an explicit cast to LoginState.Error.
                    if (state is LoginState.Error) {
                        StateNotice(
                            title = "Sign-in failed",
                            message = (state as LoginState.Error).message,
                            tone = ChiTone.Danger,
                        )
                    }
                    
                    // Primary sign-in goes through Amretra SSO.
                    PrimaryActionButton(
                        text = if (state is LoginState.Loading) "Opening Amretra" else "Continue with Amretra",
                        enabled = state !is LoginState.Loading,
                        onClick = { AmretraSso.launch(context) },
                        modifier = Modifier.fillMaxWidth(),
                    )

                    // Separates the Amretra button from the Google and email/password paths below
                    // it.
                    DividerRow("legacy sign in")

                    // The click starts a coroutine because the Google flow suspends while the
                    // system credential UI is shown. The button's enabled flag depends only on
                    // LoginState.Loading.
                    GoogleButton(
                        enabled = state !is LoginState.Loading,
                        onClick = {
                            scope.launch {
                                // A null token shows the failure notice through the view model.
                                completeGoogleSignIn(context, viewModel)
                            }
                        },
                    )

                    // The email text is kept exactly as typed, with no trimming, and is passed
                    // unchanged to login.
                    AuthField(
                        value = email,
                        onValueChange = { email = it },
                        label = "Email",
                        keyboardType = KeyboardType.Email,
                        placeholder = "you@company.com",
                    )

                    AuthField(
                        value = password,
                        onValueChange = { password = it },
                        label = "Password",
                        keyboardType = KeyboardType.Password,
                        isPassword = true,
                    )

                    // No validation happens here. Blank or untrimmed email and password values go
                    // straight to viewModel.login.
                    PrimaryActionButton(
                        text = if (state is LoginState.Loading) "Signing in" else "Sign in",
                        enabled = state !is LoginState.Loading,
                        onClick = { viewModel.login(email, password) },
                        modifier = Modifier.fillMaxWidth(),
                    )

                    // Unlike the sign-in buttons, Create account stays enabled during Loading.
                    TextButton(
                        onClick = onNavigateToSignup,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text("Create account")
                    }
                }
            }

            // IS_DEV_ACCESS_ENABLED is a build-time constant, so builds without it never show the
            // panel.
            if (BuildConfig.IS_DEV_ACCESS_ENABLED) {
                DevAccessPanel(
                    enabled = state !is LoginState.Loading,
                    onClick = { viewModel.loginLocalDev() },
                )
            }
        }
    }
}

/**
 * Stateless panel. The caller owns the prompt text, and every change goes back through
 * onPromptChange or onUsePrompt.
 */
@Composable
private fun LoggedOutPromptPanel(
    prompt: String,
    onPromptChange: (String) -> Unit,
    messages: List<GuestChatMessage>,
    state: GuestChatState,
    onUsePrompt: (String) -> Unit,
    onSend: () -> Unit,
) {
    ChiPanel(
        accentTone = ChiTone.Active,
        contentPadding = PaddingValues(16.dp),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Ask Zalveren...",
                color = ChiColors.Ink,
                fontSize = 20.sp,
                fontWeight = FontWeight.Black,
            )
            Text(
                text = "Guest chat works like the beta website. Sign in when you want to save the conversation into a project.",
                color = ChiColors.Muted,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 18.sp,
            )

            // Each example, when tapped, passes its exact text to onUsePrompt, which overwrites
            // anything already typed.
            val examples = listOf(
                "Plan a software idea",
                "Design app features",
                "Organize my project",
                "Create a development roadmap",
                "Refine my product vision",
            )
            examples.forEach { example ->
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    color = ChiColors.Surface,
                    border = BorderStroke(1.dp, ChiColors.Hairline),
                ) {
                    Text(
                        text = example,
                        modifier = Modifier
                            .clickable { onUsePrompt(example) }
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        color = ChiColors.InkSoft,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // Only the newest four messages are drawn. With six messages, the third through sixth
            // appear. With fewer than four, all appear, and an empty list draws nothing. Older
            // messages stay in the list.
            messages.takeLast(4).forEach { message ->
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = when {
                        // User messages get a highlight tint at 36% alpha and bold text. Every
                        // other message is white with medium weight.
                        message.isUser -> ChiColors.Highlight.copy(alpha = 0.36f)
                        else -> Color.White
                    },
                    border = BorderStroke(1.dp, ChiColors.Hairline),
                ) {
                    Text(
                        text = message.text,
                        modifier = Modifier.padding(12.dp),
                        color = ChiColors.Ink,
                        fontSize = 13.sp,
                        fontWeight = if (message.isUser) FontWeight.Bold else FontWeight.Medium,
                        lineHeight = 18.sp,
                    )
                }
            }

            // Here state is a plain parameter, so the smart cast gives direct access to
            // state.message.
            if (state is GuestChatState.Error) {
                StateNotice(
                    title = "Guest chat failed",
                    message = state.message,
                    tone = ChiTone.Danger,
                )
            }

            // The spinner row shows only while the guest reply is pending. The send button below
            // switches its label on the same condition.
            if (state is GuestChatState.Loading) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = ChiColors.Flame,
                        strokeWidth = 2.dp,
                    )
                    Text(
                        text = "Zalveren is responding",
                        color = ChiColors.Muted,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            OutlinedTextField(
                value = prompt,
                onValueChange = onPromptChange,
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Ask Zalveren...") },
                maxLines = 5,
                minLines = 2,
                shape = RoundedCornerShape(18.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    focusedBorderColor = ChiColors.Flame,
                    unfocusedBorderColor = ChiColors.Hairline,
                    cursorColor = ChiColors.Flame,
                ),
            )

            // Sending needs an idle chat and a prompt with at least one non-whitespace character.
            // A prompt of only spaces keeps the button disabled, but a valid prompt is still sent
            // with its surrounding whitespace.
            PrimaryActionButton(
                text = if (state is GuestChatState.Loading) "Sending" else "Send guest message",
                enabled = state !is GuestChatState.Loading && prompt.isNotBlank(),
                onClick = onSend,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * clip comes before background so the white fill follows the rounded corners. The border reuses
 * the same shape. clickable comes last, so its ripple is clipped as well. When disabled, taps are
 * ignored but the look does not change.
 */
@Composable
private fun GoogleButton(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .border(BorderStroke(1.dp, ChiColors.Hairline), RoundedCornerShape(16.dp))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "Continue with Google",
            color = ChiColors.Ink,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
        )
    }
}

/**
 * Each divider takes weight 1f, so the two split the width left after the label equally and keep
 * the label centred.
 */
@Composable
private fun DividerRow(label: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = ChiColors.Hairline,
        )
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 10.dp),
            color = ChiColors.Muted,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = ChiColors.Hairline,
        )
    }
}


/**
 * When placeholder is null, the let yields null, so no placeholder slot is passed at all.
 * isPassword only masks the displayed characters; the value given to onValueChange is the real
 * text.
 */
@Composable
internal fun AuthField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardType: KeyboardType,
    placeholder: String? = null,
    isPassword: Boolean = false
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label, fontWeight = FontWeight.Medium) },
        placeholder = placeholder?.let { { Text(it) } },
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = ChiColors.SurfaceWarm,
            focusedBorderColor = ChiColors.Flame,
            unfocusedBorderColor = ChiColors.Hairline,
            cursorColor = ChiColors.Flame,
            focusedLabelColor = ChiColors.Flame,
        ),
    )
}

/**
 * Shows a warning-toned panel whose single button calls onClick. Its enabled state comes from the
 * caller.
 */
@Composable
private fun DevAccessPanel(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    ChiPanel(
        accentTone = ChiTone.Warning,
        contentPadding = PaddingValues(16.dp),
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "Local development",
                color = ChiColors.Ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Black,
            )
            Text(
                text = "Use the local backend with the seeded demo account.",
                modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                color = ChiColors.Muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 17.sp,
            )
            SecondaryActionButton(
                text = "Use local backend",
                enabled = enabled,
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

// Signs in with Google through Credential Manager and Firebase; returns the Firebase ID token or null.
suspend fun fetchFirebaseIdToken(context: Context): String? {
    // Creates a Credential Manager for the given context each time this function runs.
    val credentialManager = CredentialManager.create(context)

    // The server client ID comes from the default_web_client_id string resource. The two nulls
    // leave the option's optional parameters unset.
    val googleIdOption = GetSignInWithGoogleOption(
        context.getString(R.string.default_web_client_id),
        null,
        null,
    )

    val request = GetCredentialRequest.Builder()
        .addCredentialOption(googleIdOption)
        .build()

    return try {
        // getCredential suspends while the system sign-in UI is shown. If the user dismisses it, a
        // credential exception is thrown, which the generic catch below turns into null.
        val result = credentialManager.getCredential(context, request)
        val credential = result.credential

        // Both Google ID token credential types are accepted. Any other credential type returns
        // null without raising an error.
        if (credential is CustomCredential && setOf(
                GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL,
                GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL,
            ).contains(credential.type)
        ) {
            // Parses the raw credential bundle into a Google ID token credential so its idToken
            // can be read.
            val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
            // Finish the Firebase Sign In
            val idToken = googleIdTokenCredential.idToken
            
            // Builds a Firebase credential from the Google ID token alone; the null access token
            // is not needed for this exchange.
            val firebaseCredential = GoogleAuthProvider.getCredential(idToken, null)
            // await suspends until the Firebase task completes. A failed sign-in throws, which
            // ends up in the generic catch and returns null.
            val authResult = FirebaseAuth.getInstance().signInWithCredential(firebaseCredential).await()
            val user = authResult.user
            // getIdToken(true) forces a refresh instead of returning a cached token. A null user,
            // task result or token makes the function return null.
            user?.getIdToken(true)?.await()?.token
        } else {
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other failure is only printed to the stack trace, and the caller receives null.
        e.printStackTrace()
        null
    }
}
