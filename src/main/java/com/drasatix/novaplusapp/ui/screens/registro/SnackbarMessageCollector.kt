/*
 * Collects a flow of strings by showing each one as a snackbar on the given host state.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

private class SnackbarMessageCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<String> {
    /**
     * showSnackbar suspends until the snackbar is dismissed or acted on, so later messages wait
     * their turn.
     */
    override suspend fun emit(message: String) {
        snackbarHostState.showSnackbar(message)
    }
}
