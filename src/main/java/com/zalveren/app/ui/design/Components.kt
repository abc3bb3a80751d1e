package com.zalveren.app.ui.design

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal fun ChiTone.color(): Color = when (this) {
    ChiTone.Neutral -> ChiColors.Muted
    ChiTone.Active -> ChiColors.Flame
    ChiTone.Success -> ChiColors.Success
    ChiTone.Warning -> ChiColors.Warning
    ChiTone.Danger -> ChiColors.Danger
}

@Composable
fun ZalverenBackground(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(ChiColors.Canvas, ChiColors.CanvasDeep)))
    ) {
        content()
    }
}

@Composable
fun ChiPanel(
    modifier: Modifier = Modifier,
    accentTone: ChiTone = ChiTone.Neutral,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    val border = if (accentTone == ChiTone.Neutral) ChiColors.Hairline else accentTone.color().copy(alpha = 0.5f)
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = ChiColors.Surface,
        border = BorderStroke(1.dp, border)
    ) {
        Column(modifier = Modifier.padding(contentPadding), content = content)
    }
}

@Composable
fun StatusPill(text: String, tone: ChiTone, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = tone.color().copy(alpha = 0.12f)
    ) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = tone.color(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Black
        )
    }
}

@Composable
fun StateNotice(
    title: String,
    message: String,
    tone: ChiTone,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = tone.color().copy(alpha = 0.08f),
        border = BorderStroke(1.dp, tone.color().copy(alpha = 0.35f))
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = ChiColors.Ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(message, color = ChiColors.InkSoft, fontSize = 14.sp)
            if (actionLabel != null && onAction != null) {
                SecondaryActionButton(text = actionLabel, onClick = onAction)
            }
        }
    }
}

/** Placeholder mark: one solid rounded square in the brand colour. */
@Composable
fun BrandMark(modifier: Modifier = Modifier, size: Dp = 40.dp) {
    Box(
        modifier = modifier
            .size(size)
            .background(ChiColors.Flame, RoundedCornerShape(size * 0.28f))
    )
}

@Composable
fun BrandLockup(modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        BrandMark()
        Spacer(Modifier.width(12.dp))
        Text("Zalveren", color = ChiColors.Ink, fontSize = 26.sp, fontWeight = FontWeight.Black)
    }
}

@Composable
fun BrandedLoader(message: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = ChiColors.Flame,
            strokeWidth = 2.dp
        )
        Spacer(Modifier.width(10.dp))
        Text(message, color = ChiColors.Muted, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun PrimaryActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = ChiColors.Night,
            contentColor = Color.White,
            disabledContainerColor = ChiColors.Hairline,
            disabledContentColor = ChiColors.Muted
        )
    ) {
        Text(text, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun SecondaryActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = ChiColors.Ink,
            disabledContentColor = ChiColors.Muted
        ),
        border = BorderStroke(1.dp, ChiColors.Hairline)
    ) {
        Text(text, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun IconSurfaceButton(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        onClick = onClick,
        modifier = modifier.size(40.dp),
        shape = CircleShape,
        color = ChiColors.Surface,
        border = BorderStroke(1.dp, ChiColors.Hairline)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = contentDescription, modifier = Modifier.size(20.dp), tint = ChiColors.Ink)
        }
    }
}

@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier,
        color = ChiColors.Muted,
        fontSize = 12.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 1.sp
    )
}

@Composable
fun ProgressLine(progress: Float, modifier: Modifier = Modifier) {
    LinearProgressIndicator(
        progress = { progress },
        modifier = modifier
            .fillMaxWidth()
            .height(7.dp)
            .clip(RoundedCornerShape(50)),
        color = ChiColors.Flame,
        trackColor = ChiColors.Hairline,
        strokeCap = StrokeCap.Round
    )
}

@Composable
fun ChiNavigationBar(
    selected: ChiNavItem,
    onHome: () -> Unit,
    onChat: () -> Unit,
    onSettings: () -> Unit,
    modifier: Modifier = Modifier
) {
    NavigationBar(modifier = modifier, containerColor = ChiColors.Surface) {
        ChiNavItem.entries.forEach { item ->
            NavigationBarItem(
                selected = item == selected,
                onClick = when (item) {
                    ChiNavItem.Home -> onHome
                    ChiNavItem.Chat -> onChat
                    ChiNavItem.Settings -> onSettings
                },
                icon = { Icon(item.icon, contentDescription = null) },
                label = { Text(item.label, fontWeight = FontWeight.Bold) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = ChiColors.Flame,
                    selectedTextColor = ChiColors.Flame,
                    indicatorColor = ChiColors.Flame.copy(alpha = 0.12f),
                    unselectedIconColor = ChiColors.Muted,
                    unselectedTextColor = ChiColors.Muted
                )
            )
        }
    }
}
