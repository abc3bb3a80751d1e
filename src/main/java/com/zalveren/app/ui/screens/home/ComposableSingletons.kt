/*
 * Holds fixed composable lambdas (icons, text labels and a sample home screen) as properties of
 * one object, so screens can pass them as slot content. Because each is a val on an object, it is
 * built once and the same lambda instance is returned on every access. None of them reads or
 * changes shared state. homePreview is the only entry that builds a full screen: it wraps
 * HomeContent in ZalverenBackground and feeds it hand-built DTOs.
 */
package com.zalveren.app.ui.screens.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.zalveren.app.data.dto.MobileHomeCountsDto
import com.zalveren.app.data.dto.MobileHomeResponseDto
import com.zalveren.app.data.dto.MobileProjectDto
import com.zalveren.app.data.dto.MobileWorkItemDto
import com.zalveren.app.data.dto.MobileWorkspaceDto
import com.zalveren.app.data.dto.UserDto
import com.zalveren.app.ui.design.ChiColors
import com.zalveren.app.ui.design.ZalverenBackground

/**
 * The properties are initialized together the first time any member of the object is touched, and
 * none of them takes parameters.
 */
internal object ComposableSingletons {
  /**
   * The content description "Refresh" gives screen readers a label; sectionRefreshIcon below
   * renders the same icon, tint and label but is a separate property.
   */
  val refreshIcon: @Composable (() -> Unit) = @Composable() {
    Icon(imageVector = Icons.Default.Refresh, contentDescription = "Refresh", tint =
        ChiColors.InkSoft)
  }

  /**
   * The icon comes from AppSurface.Settings, so it changes if that entry changes; a null content
   * description marks it as decorative and leaves it unlabelled for accessibility.
   */
  val settingsIcon: @Composable (() -> Unit) = @Composable() {
    Icon(imageVector = AppSurface.Settings.icon, contentDescription = null)
  }

  /**
   * Both folderIcon and newProjectIcon draw FolderOpen with no description, so they look the same
   * on screen.
   */
  val folderIcon: @Composable (() -> Unit) = @Composable() {
    Icon(imageVector = Icons.Default.FolderOpen, contentDescription = null)
  }

  val newProjectIcon: @Composable (() -> Unit) = @Composable() {
    Icon(imageVector = Icons.Default.FolderOpen, contentDescription = null)
  }

  /**
   * FontWeight.Black is the heaviest standard weight; settingsText uses the same weight.
   */
  val newProjectText: @Composable (() -> Unit) = @Composable() {
    Text(text = "New project", fontWeight = FontWeight.Black)
  }

  val chatIcon: @Composable (() -> Unit) = @Composable() {
    Icon(imageVector = Icons.Default.ChatBubbleOutline, contentDescription = null)
  }

  /**
   * Identical in output to refreshIcon, so changing one does not change the other.
   */
  val sectionRefreshIcon: @Composable (() -> Unit) = @Composable() {
    Icon(imageVector = Icons.Default.Refresh, contentDescription = "Refresh", tint =
        ChiColors.InkSoft)
  }

  /**
   * Unlike most icons here, this one carries a spoken label because it stands alone as a control.
   */
  val menuIcon: @Composable (() -> Unit) = @Composable() {
    Icon(imageVector = Icons.Default.Menu, contentDescription = "Open menu", tint =
        ChiColors.InkSoft)
  }

  // Preview of the home content with sample data and no-op callbacks.
  val homePreview: @Composable (() -> Unit) = @Composable() {
    // The project's workspaceId points at "workspace-preview", the id shared by the active
    // workspace and the single list entry. Counts are passed in rather than derived: latestWork,
    // needsReview and missingFlows match the one-item lists of the same names. The callbacks do
    // nothing, so taps in the preview have no effect.
    ZalverenBackground {
      // The active workspace and the list entry share an id but have different names, so the
      // preview shows both labels. Only the latestWork item fills productId and productName; the
      // other two items leave them null, so both cases render.
      HomeContent(
        dto = MobileHomeResponseDto(
          user = UserDto(id = "user-preview", email = "demo-build@preview.example", fullName =
              "Demo Build"),
          activeWorkspace = MobileWorkspaceDto(id = "workspace-preview", name =
              "Demo Build's Personal Projects", description = "Personal workspace", owner = "personal",
              projectCount = 1, current = true),
          workspaces = listOf(MobileWorkspaceDto(id = "workspace-preview", name =
              "Personal Projects", description = "Personal workspace", owner = "personal",
              projectCount = 1, current = true)),
          projects = listOf(MobileProjectDto(id = "project-preview", workspaceId =
              "workspace-preview", name = "Food Creator Platform", description =
              "Shared project memory for a recipe community, mobile recipe experience, and food creator marketing direction.",
              productType = "platform", domain = "creator tools", status = "active", productCount = 2,
              stageCount = 6, needsReviewCount = 6, updatedAt = "2026-05-26")),
          latestWork = listOf(MobileWorkItemDto(id = "latest-preview", type = "stage", title =
              "Recipe Mobile App", status = "needs_review", projectId = "project-preview",
              projectName = "Food Creator Platform", productId = "product-preview", productName =
              "Recipe Mobile App", detail = "Screen and flow direction is ready for review.",
              updatedAt = "2026-05-26", priority = 0, actionCount = 2)),
          needsReview = listOf(MobileWorkItemDto(id = "review-preview", type = "review", title =
              "Review entities and logic", status = "queued", projectId = "project-preview",
              projectName = "Food Creator Platform", productId = null, productName = null, detail =
              "Confirm the core objects before continuing product output.", updatedAt =
              "2026-05-26", priority = 0, actionCount = 1)),
          missingFlows = listOf(MobileWorkItemDto(id = "flow-preview", type = "flow", title =
              "Creator onboarding journey", status = "missing", projectId = "project-preview",
              projectName = "Food Creator Platform", productId = null, productName = null, detail =
              "The onboarding route needs screens and transition states.", updatedAt =
              "2026-05-26", priority = 1, actionCount = 1)),
          counts = MobileHomeCountsDto(workspaces = 1, projects = 1, products = 2,
              latestWork = 1, needsReview = 1, missingFlows = 1),
        ),
        onToggleWorkspace = {},
        onSelectProject = {},
        onAskDraft = {},
        onAsk = {},
      )
    }
  }

  /**
   * The label is read from the same AppSurface.Settings entry as settingsIcon, which keeps the
   * text and icon paired.
   */
  val settingsText: @Composable (() -> Unit) = @Composable() {
    Text(text = AppSurface.Settings.label, fontWeight = FontWeight.Black)
  }

  /**
   * No style or weight is set, so the text takes whatever text style is current where the slot is
   * placed.
   */
  val askPlaceholder: @Composable (() -> Unit) = @Composable() {
    Text(text = "Ask about products, screens, logic, memory...")
  }
}
