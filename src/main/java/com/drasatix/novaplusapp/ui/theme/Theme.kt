/*
 * Applies a light Material 3 color scheme that overrides only primary, secondary and tertiary.
 * Every other role keeps lightColorScheme's defaults.
 */
package com.drasatix.novaplusapp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors = lightColorScheme(
    primary = Color(0xFF1565C0),
    secondary = Color(0xFF26A69A),
    tertiary = Color(0xFFFFA726)
)

@Composable
fun NovaplusappTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}
