/*
 * Names five tones: Neutral, Active, Success, Warning and Danger.
 */
package com.zalveren.app.ui.design

enum class ChiTone { Neutral, Active, Success, Warning, Danger }
