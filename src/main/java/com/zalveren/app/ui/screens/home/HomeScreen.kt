/*
 * Renders the signed-in home: a drawer of app surfaces, a top bar, a bottom bar, an optional
 * update notice and a body chosen from HomeViewModel's state. HomeScreen collects the view model's
 * flows and the saved project id, and keeps in remembered local state which surface is shown, the
 * open forms and the ask draft. Choosing a project only saves it through tokenManager; the
 * LaunchedEffect on the saved id then loads that project's workspace, and ProjectSurface turns it
 * into cards through surfaceItems. CreateForm serves both the project and the product flow,
 * passing field values in label order to the view model's create calls.
 */
package com.zalveren.app.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.zalveren.app.core.update.UpdateManager
import com.zalveren.app.core.update.UpdateStatus
import com.zalveren.app.data.dto.MobileHomeResponseDto
import com.zalveren.app.data.dto.MobileProjectDto
import com.zalveren.app.data.dto.MobileProjectWorkspaceDto
import com.zalveren.app.data.dto.MobileWorkItemDto
import com.zalveren.app.ui.design.BrandLockup
import com.zalveren.app.ui.design.BrandedLoader
import com.zalveren.app.ui.design.ChiColors
import com.zalveren.app.ui.design.ChiNavItem
import com.zalveren.app.ui.design.ChiNavigationBar
import com.zalveren.app.ui.design.ChiPanel
import com.zalveren.app.ui.design.ChiTone
import com.zalveren.app.ui.design.PrimaryActionButton
import com.zalveren.app.ui.design.SecondaryActionButton
import com.zalveren.app.ui.design.SectionLabel
import com.zalveren.app.ui.design.StateNotice
import com.zalveren.app.ui.design.StatusPill
import com.zalveren.app.ui.design.ZalverenBackground
import com.zalveren.app.ui.screens.chat.ChatViewModel
import com.zalveren.app.ui.theme.ZalverenTheme

/**
 * Suspends until the drawer's close animation finishes, so callers need a coroutine.
 */
private suspend fun DrawerState.closeDrawer() = close()

/**
 * Suspends until the drawer's open animation finishes, so callers need a coroutine.
 */
private suspend fun DrawerState.openDrawer() = open()

/**
 * Content of one card; FeatureCard hides blank meta or body lines and makes the card tappable only
 * when onClick is non-null.
 */
private data class NativeFeatureItem(
    val title: String,
    val meta: String,
    val body: String,
    val tone: ChiTone,
    val onClick: (() -> Unit)? = null,
)

private suspend fun UpdateManager.downloadUpdate(updateState: UpdateStatus) {
    // The caller must pass UpdateAvailable, because any other status throws ClassCastException
    // here.
    val update = updateState as UpdateStatus.UpdateAvailable
    // Receives the URL and hash from the update status and passes them on together.
    downloadApk(update.url, update.sha256)
}

/**
 * Home: the drawer of surfaces, the workspace overview and the selected project's surfaces.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    chatViewModel: ChatViewModel,
    onNavigateToChat: () -> Unit,
    onNavigateToSettings: () -> Unit
) {
    // Loading, Error and Success each pick a different body below.
    val state by viewModel.state.collectAsState()
    val projectCreateState by viewModel.projectCreateState.collectAsState()
    // Read by ProjectSurface; it keeps its last value until the next loadProjectWorkspace changes
    // it.
    val workspaceState by viewModel.projectWorkspaceState.collectAsState()
    val productCreateState by viewModel.productCreateState.collectAsState()
    // Only UpdateAvailable produces the notice; every other status shows nothing.
    val updateStatus by viewModel.updateManager.status.collectAsState()
    // The initial value is null, so the first frame treats no project as selected until the saved
    // id is emitted.
    val selectedProjectId by viewModel.tokenManager.projectFlow.collectAsState(null)
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Projects means the overview; the drawer navigates away for Chat and Settings instead of
    // storing them, so those two never become the surface.
    var surface by remember { mutableStateOf(AppSurface.Projects) }
    // These flags live only while Home is composed; after going to Chat or Settings and coming
    // back, they start over.
    var showWorkspaces by remember { mutableStateOf(false) }
    var showProjectForm by remember { mutableStateOf(false) }
    var askDraft by remember { mutableStateOf("") }

    // The saved project is the selected one; a new selection is saved first and loaded here.
    LaunchedEffect(selectedProjectId) {
        // Runs again on every change of the id, and a null id loads nothing.
        selectedProjectId?.let { viewModel.loadProjectWorkspace(it) }
    }

    // Null unless the state is Success; selectedProject is also null when the saved id is not
    // among the listed projects, and ask then sends a null name.
    val home = (state as? HomeState.Success)?.home
    val selectedProject = home?.projects?.firstOrNull { it.id == selectedProjectId }
    // Chat shows the question and the project chat's answer, so the message is sent before
    // navigating.
    val ask: (String) -> Unit = { text ->
        chatViewModel.sendMessage(text, selectedProjectId, selectedProject?.name)
        onNavigateToChat()
    }

    ZalverenBackground {
    // The drawer wraps the whole Scaffold, so it opens over the top bar and the bottom bar.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = ChiColors.SurfaceWarm) {
                // The surface list can be taller than the screen, so the sheet scrolls on its own.
                Column(Modifier.verticalScroll(rememberScrollState()).padding(vertical = 12.dp)) {
                    BrandLockup(Modifier.padding(horizontal = 24.dp, vertical = 12.dp))
                    // Every AppSurface entry gets one row, in declaration order, and the current
                    // surface is shown as selected.
                    AppSurface.entries.forEach { item ->
                        NavigationDrawerItem(
                            label = {
                                Column {
                                    if (item == AppSurface.Settings) ComposableSingletons.settingsText()
                                    else Text(item.label, fontWeight = FontWeight.Black)
                                    Text(item.detail, color = ChiColors.Muted, fontSize = 12.sp)
                                }
                            },
                            selected = item == surface,
                            onClick = {
                                scope.launch { drawerState.closeDrawer() }
                                when (item) {
                                    // The close animation is launched but not awaited, so
                                    // navigation starts at once.
                                    AppSurface.Chat -> onNavigateToChat()
                                    AppSurface.Settings -> onNavigateToSettings()
                                    else -> surface = item
                                }
                            },
                            icon = {
                                when (item) {
                                    AppSurface.Chat -> ComposableSingletons.chatIcon()
                                    AppSurface.Projects -> ComposableSingletons.folderIcon()
                                    AppSurface.Settings -> ComposableSingletons.settingsIcon()
                                    else -> Icon(item.icon, contentDescription = null)
                                }
                            },
                            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
                        )
                    }
                }
            }
        }
    ) {
    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            TopAppBar(
                title = { BrandLockup() },
                navigationIcon = {
                    IconButton(onClick = { scope.launch { drawerState.openDrawer() } }) {
                        ComposableSingletons.menuIcon()
                    }
                },
                actions = {
                    IconButton(onClick = viewModel::loadUserProfile) { ComposableSingletons.refreshIcon() }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        },
        bottomBar = {
            ChiNavigationBar(
                selected = ChiNavItem.Home,
                onHome = { surface = AppSurface.Projects },
                onChat = onNavigateToChat,
                onSettings = onNavigateToSettings
            )
        }
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            (updateStatus as? UpdateStatus.UpdateAvailable)?.let { status ->
                StateNotice(
                    title = "Update available",
                    message = "v${status.versionName} is ready",
                    tone = if (status.required) ChiTone.Warning else ChiTone.Active,
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp),
                    actionLabel = "Download",
                    onAction = { viewModel.viewModelScope.launch { viewModel.updateManager.downloadUpdate(status) } }
                )
            }
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Reading the delegated state into a local val lets each branch smart-cast it, so
                // the Error and Success branches can use message and home.
                when (val current = state) {
                    HomeState.Loading -> BrandedLoader("Loading your projects", Modifier.align(Alignment.Center))
                    is HomeState.Error -> StateNotice(
                        title = "Home could not load",
                        message = current.message,
                        tone = ChiTone.Danger,
                        modifier = Modifier.padding(18.dp),
                        actionLabel = "Retry",
                        onAction = viewModel::loadUserProfile
                    )
                    is HomeState.Success -> when {
                        // The order matters: a surface other than Projects wins over the project
                        // form, so an open form stays hidden until the surface is Projects again,
                        // and it then reappears because showProjectForm is still true.
                        surface != AppSurface.Projects -> ProjectSurface(
                            surface = surface,
                            projectId = selectedProjectId,
                            workspaceState = workspaceState,
                            productCreateState = productCreateState,
                            onReload = { viewModel.loadProjectWorkspace(selectedProjectId) },
                            onChooseProject = { surface = AppSurface.Projects },
                            onCreateProduct = { v ->
                                viewModel.createProduct(selectedProjectId, v[0], v[1], v[2], v[3], v[4])
                            },
                            onResetProduct = viewModel::resetProductCreateState,
                            onAsk = ask
                        )
                        // v holds name, description, product type and domain, matching the labels
                        // below; the active workspace id may be null.
                        showProjectForm -> Column(
                            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(18.dp)
                        ) {
                            // Read once so the three checks below all see the same create state.
                            val create = projectCreateState
                            CreateForm(
                                noun = "project",
                                labels = listOf("Project name", "Description", "Product type", "Domain"),
                                saving = create is ProjectCreateState.Saving,
                                error = (create as? ProjectCreateState.Error)?.message,
                                created = (create as? ProjectCreateState.Created)?.projectName,
                                onSubmit = { v ->
                                    viewModel.createProject(current.home.activeWorkspace?.id, v[0], v[1], v[2], v[3])
                                },
                                onClose = {
                                    viewModel.resetProjectCreateState()
                                    showProjectForm = false
                                }
                            )
                        }
                        else -> HomeContent(
                            dto = current.home,
                            onToggleWorkspace = { showWorkspaces = !showWorkspaces },
                            onSelectProject = { project ->
                                scope.launch {
                                    // Saving is a suspend call; the card turns selected only after
                                    // projectFlow emits the saved id.
                                    viewModel.tokenManager.saveWorkspaceAndProject(project.workspaceId, project.id)
                                }
                            },
                            onAskDraft = { askDraft = it },
                            onAsk = {
                                ask(askDraft)
                                askDraft = ""
                            },
                            showWorkspaces = showWorkspaces,
                            selectedProjectId = selectedProjectId,
                            askDraft = askDraft,
                            onNewProject = { showProjectForm = true }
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
 * Stateless: all values and callbacks come from the caller, and only the caller changes the draft,
 * the workspace toggle and the selection.
 */
@Composable
internal fun HomeContent(
    dto: MobileHomeResponseDto,
    onToggleWorkspace: () -> Unit,
    onSelectProject: (MobileProjectDto) -> Unit,
    onAskDraft: (String) -> Unit,
    onAsk: () -> Unit,
    showWorkspaces: Boolean = false,
    selectedProjectId: String? = null,
    askDraft: String = "",
    onNewProject: () -> Unit = {}
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            ChiPanel(accentTone = ChiTone.Active) {
                // Falls back to the email when there is no full name, so the email can appear on
                // both lines.
                Text(
                    text = dto.user.fullName ?: dto.user.email,
                    color = ChiColors.Ink,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black
                )
                Text(text = dto.user.email, color = ChiColors.Muted, fontSize = 12.sp)
                Row(modifier = Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = askDraft,
                        onValueChange = onAskDraft,
                        modifier = Modifier.weight(1f),
                        placeholder = ComposableSingletons.askPlaceholder,
                        shape = RoundedCornerShape(18.dp),
                        maxLines = 4
                    )
                    Spacer(Modifier.width(8.dp))
                    // The send button stays disabled while the draft is blank, so onAsk never
                    // sends empty or whitespace-only text.
                    IconButton(onClick = onAsk, enabled = askDraft.isNotBlank()) {
                        Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Ask", tint = ChiColors.Flame)
                    }
                }
            }
        }
        item {
            ChiPanel {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SectionLabel("Workspace")
                    Text(
                        text = dto.activeWorkspace?.name ?: "No active workspace",
                        color = ChiColors.Ink,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Black
                    )
                    dto.activeWorkspace?.description?.let { Text(it, color = ChiColors.Muted, fontSize = 12.sp) }
                    SecondaryActionButton(
                        text = if (showWorkspaces) "Hide workspaces" else "Show workspaces",
                        onClick = onToggleWorkspace,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Workspaces are listed only while the toggle is on, with a pill on the
                    // current one.
                    if (showWorkspaces) dto.workspaces.forEach { workspace ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(workspace.name, modifier = Modifier.weight(1f), color = ChiColors.InkSoft, fontWeight = FontWeight.Bold)
                            if (workspace.current) StatusPill("Current", ChiTone.Success)
                        }
                    }
                }
            }
        }
        item {
            val c = dto.counts
            // The six counts make two rows of three through chunked(3); weight(1f) splits each row
            // evenly, so a final row with fewer items would have wider pills.
            val counts = listOf(
                "Workspaces" to c.workspaces, "Projects" to c.projects, "Products" to c.products,
                "Latest work" to c.latestWork, "Needs review" to c.needsReview, "Missing flows" to c.missingFlows
            )
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                counts.chunked(3).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        row.forEach { (label, value) -> StatusPill("$label $value", ChiTone.Neutral, Modifier.weight(1f)) }
                    }
                }
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                SectionLabel("Your projects", Modifier.weight(1f))
                Button(
                    onClick = onNewProject,
                    colors = ButtonDefaults.buttonColors(containerColor = ChiColors.Night, contentColor = Color.White)
                ) {
                    ComposableSingletons.newProjectIcon()
                    Spacer(Modifier.width(8.dp))
                    ComposableSingletons.newProjectText()
                }
            }
        }
        // items on an empty list adds nothing, so this notice is the only thing under the header
        // when there are no projects.
        if (dto.projects.isEmpty()) item {
            StateNotice("No projects yet", "Create a project to start shaping products.", ChiTone.Neutral)
        }
        items(dto.projects) { project ->
            val selected = project.id == selectedProjectId
            // Tapping only asks the caller to save the project; the highlight follows the saved
            // id.
            ChiPanel(
                modifier = Modifier.clickable { onSelectProject(project) },
                accentTone = if (selected) ChiTone.Active else ChiTone.Neutral
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(project.name, modifier = Modifier.weight(1f), color = ChiColors.Ink, fontSize = 16.sp, fontWeight = FontWeight.Black)
                    if (selected) StatusPill("Selected", ChiTone.Active)
                }
                project.description?.let {
                    Text(it, color = ChiColors.InkSoft, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                Text(
                    text = "${project.productCount} products · ${project.stageCount} stages · ${project.needsReviewCount} to review",
                    color = ChiColors.Muted,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // cardSection leaves out empty lists entirely, heading included.
        cardSection("Latest work", dto.latestWork.map { it.toItem(ChiTone.Active) })
        cardSection("Needs review", dto.needsReview.map { it.toItem(ChiTone.Warning) })
        cardSection("Missing flows", dto.missingFlows.map { it.toItem(ChiTone.Danger) })
        // The body is empty, so FeatureCard shows only the title and meta line.
        cardSection("Recent chats", dto.recentChats.map {
            NativeFeatureItem(it.title, meta(it.projectName, it.updatedAt), "", ChiTone.Neutral)
        })
    }
}

/**
 * Shows one project surface of the selected project: a prompt when no project is chosen, an error
 * with retry, the cards when loaded, and a loader for any other workspace state.
 */
@Composable
private fun ProjectSurface(
    surface: AppSurface,
    projectId: String?,
    workspaceState: ProjectWorkspaceState,
    productCreateState: ProductCreateState,
    onReload: () -> Unit,
    onChooseProject: () -> Unit,
    onCreateProduct: (List<String>) -> Unit,
    onResetProduct: () -> Unit,
    onAsk: (String) -> Unit
) {
    // The call site stays the same while switching between project surfaces, so this flag survives
    // those switches; it resets when the overview is shown.
    var showProductForm by remember { mutableStateOf(false) }
    val noticeModifier = Modifier.padding(18.dp)
    when {
        // The missing id is checked before the workspace state, so loaded data is never shown
        // without a selection.
        projectId == null -> StateNotice(
            title = "No project selected",
            message = "Choose a project to open ${surface.label}.",
            tone = ChiTone.Warning,
            modifier = noticeModifier,
            actionLabel = "Choose project",
            onAction = onChooseProject
        )
        workspaceState is ProjectWorkspaceState.Error -> StateNotice(
            title = "Project could not load",
            message = workspaceState.message,
            tone = ChiTone.Danger,
            modifier = noticeModifier,
            actionLabel = "Retry",
            onAction = onReload
        )
        workspaceState is ProjectWorkspaceState.Success -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val workspace = workspaceState.workspace
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        SectionLabel(surface.label)
                        Text(workspace.project.name, color = ChiColors.Ink, fontSize = 20.sp, fontWeight = FontWeight.Black)
                    }
                    IconButton(onClick = onReload) { ComposableSingletons.sectionRefreshIcon() }
                }
            }
            // Only the Products surface gets the create form or its button above the cards.
            if (surface == AppSurface.Products) item {
                if (showProductForm) {
                    CreateForm(
                        noun = "product",
                        labels = listOf("Product name", "Product type", "Platform", "Goal", "Description"),
                        saving = productCreateState is ProductCreateState.Saving,
                        error = (productCreateState as? ProductCreateState.Error)?.message,
                        created = (productCreateState as? ProductCreateState.Created)?.productName,
                        onSubmit = onCreateProduct,
                        onClose = {
                            onResetProduct()
                            showProductForm = false
                        }
                    )
                } else {
                    SecondaryActionButton("New product", onClick = { showProductForm = true }, modifier = Modifier.fillMaxWidth())
                }
            }
            // The cards are rebuilt from the workspace on each recomposition.
            items(surfaceItems(surface, workspace, onAsk)) { FeatureCard(it) }
        }
        else -> BrandedLoader("Loading project", noticeModifier)
    }
}

/**
 * The cards of one project surface. A surface with no data in the workspace offers a card that
 * asks chat about it instead.
 */
private fun surfaceItems(
    surface: AppSurface,
    ws: MobileProjectWorkspaceDto,
    onAsk: (String) -> Unit
): List<NativeFeatureItem> {
    val neutral = ChiTone.Neutral
    // Any surface without a branch here yields an empty list and so gets only the ask card.
    val items: List<NativeFeatureItem> = when (surface) {
        // Products come first, then stages sorted by stageOrder; an approved stage gets the
        // success tone, and the body falls back from goal to description to an empty string.
        AppSurface.Products -> ws.products.map {
            NativeFeatureItem(it.name, meta(it.productType, it.platform, it.workflowStatus), it.goal ?: it.description.orEmpty(), ChiTone.Active)
        } + ws.stages.sortedBy { it.stageOrder }.map {
            val tone = if (it.approved) ChiTone.Success else neutral
            NativeFeatureItem(it.stageName, meta(it.productName, it.status), it.purpose ?: it.notes.orEmpty(), tone)
        }
        AppSurface.Design -> ws.screens.map { NativeFeatureItem(it.pageKey, it.primaryAction.orEmpty(), it.purpose.orEmpty(), neutral) }
        AppSurface.Features -> ws.features.map {
            // Only non-null parts are joined, so when both are null the body is empty and hidden.
            NativeFeatureItem(it.name, meta(it.category, it.status), listOfNotNull(it.description, it.userValue).joinToString("\n"), neutral)
        }
        AppSurface.Userflow -> ws.flows.map {
            NativeFeatureItem(it.name, it.trigger.orEmpty(), listOfNotNull(it.action, it.result).joinToString(" → "), neutral)
        }
        AppSurface.Schema -> ws.entities.map { NativeFeatureItem(it.name, it.entityType.orEmpty(), it.description.orEmpty(), neutral) }
        AppSurface.Decisions -> ws.decisions.map {
            NativeFeatureItem(it.title, it.status.orEmpty(), listOfNotNull(it.decision, it.rationale).joinToString("\n"), neutral)
        }
        AppSurface.Tools -> ws.diagnoses.map {
            NativeFeatureItem(it.productName ?: "Diagnosis", it.updatedAt.orEmpty(), it.understanding.orEmpty(), ChiTone.Warning)
        } + ws.visuals.map { NativeFeatureItem("Visual map", it.updatedAt.orEmpty(), it.summary.orEmpty(), neutral) }
        // Activity comes before memory, and a null memory adds nothing; with Map plus, a product
        // key that repeats a project key replaces it.
        AppSurface.Feed -> ws.activity.map {
            NativeFeatureItem(it.title, meta(it.type, it.createdAt), it.detail.orEmpty(), neutral)
        } + ws.memory?.let { it.project + it.product }.orEmpty().map { (key, value) ->
            NativeFeatureItem(key, "Memory", if (value.isJsonPrimitive) value.asString else value.toString(), neutral)
        }
        else -> emptyList()
    }
    // For example, a surface labelled Schema with no entities, in project Atlas, yields one card;
    // tapping it asks "Help me with schema for Atlas: " followed by the surface detail in lower
    // case and a full stop.
    return items.ifEmpty {
        listOf(
            NativeFeatureItem("Ask about ${surface.label}", ws.project.name, surface.detail, ChiTone.Active) {
                // This trailing lambda is the card's onClick, so only this fallback card is
                // tappable on project surfaces.
                onAsk("Help me with ${surface.label.lowercase()} for ${ws.project.name}: ${surface.detail.lowercase()}.")
            }
        )
    }
}

/**
 * The meta line joins project, product and status, skipping nulls.
 */
private fun MobileWorkItemDto.toItem(tone: ChiTone) =
    NativeFeatureItem(title, meta(projectName, productName, status), detail.orEmpty(), tone)

/**
 * Only nulls are dropped: meta("Web", null, "draft") gives "Web · draft", all nulls give an empty
 * line, but an empty string still adds a separator.
 */
private fun meta(vararg parts: String?) = parts.filterNotNull().joinToString(" · ")

/**
 * Adds a heading and cards only when there is at least one card.
 */
private fun LazyListScope.cardSection(title: String, cards: List<NativeFeatureItem>) {
    if (cards.isEmpty()) return
    item { SectionLabel(title) }
    items(cards) { FeatureCard(it) }
}

@Composable
private fun FeatureCard(item: NativeFeatureItem) {
    // Without an onClick, the card gets a plain Modifier and ignores taps.
    ChiPanel(
        modifier = item.onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier,
        accentTone = item.tone,
        contentPadding = PaddingValues(14.dp)
    ) {
        Text(item.title, color = ChiColors.Ink, fontSize = 15.sp, fontWeight = FontWeight.Black)
        if (item.meta.isNotBlank()) Text(item.meta, color = ChiColors.Muted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        if (item.body.isNotBlank()) Text(item.body, color = ChiColors.InkSoft, fontSize = 13.sp, lineHeight = 18.sp)
    }
}

/**
 * The project and product forms: one field per label, values handed to onSubmit in label order.
 */
@Composable
private fun CreateForm(
    noun: String,
    labels: List<String>,
    saving: Boolean,
    error: String?,
    created: String?,
    onSubmit: (List<String>) -> Unit,
    onClose: () -> Unit
) {
    // One state per label, matched by index and created once per form, so typed values stay while
    // saving or after an error.
    val values = remember { labels.map { mutableStateOf("") } }
    // Capitalises only the first letter, so project becomes Project.
    val title = noun.replaceFirstChar { it.uppercase() }
    ChiPanel(accentTone = ChiTone.Active) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            SectionLabel("New $noun")
            // After a create succeeds, the fields are replaced by the success notice, and Done
            // calls onClose, which resets the create state and closes the form.
            if (created != null) {
                StateNotice(
                    title = "$title created",
                    message = "$created is ready.",
                    tone = ChiTone.Success,
                    actionLabel = "Done",
                    onAction = onClose
                )
            } else {
                labels.forEachIndexed { i, label ->
                    OutlinedTextField(
                        value = values[i].value,
                        onValueChange = { values[i].value = it },
                        label = { Text(label) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true
                    )
                }
                // The error shows under fields that are still filled in, so the user can edit and
                // submit again.
                error?.let { StateNotice(title = "$title not created", message = it, tone = ChiTone.Danger) }
                // While saving, the buttons are replaced by the loader, so the form cannot be
                // submitted twice.
                if (saving) {
                    BrandedLoader("Saving $noun")
                } else {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        SecondaryActionButton("Cancel", onClick = onClose, modifier = Modifier.weight(1f))
                        // Values go out in label order, untrimmed and unchecked, so blank fields
                        // are passed on as empty strings.
                        PrimaryActionButton("Create $noun", onClick = { onSubmit(values.map { it.value }) }, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Design-time preview wrapped in the app theme.
 */
@Preview(showBackground = true)
@Composable
private fun HomeContentPreview() {
    ZalverenTheme {
        ComposableSingletons.homePreview()
    }
}
