/*
 * Holds one app-wide test-mode switch as a StateFlow. Collectors see only the latest value, and
 * setting an equal value emits nothing.
 */
package com.drasatix.novaplusapp.util

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Off at start; RepositoryModule reads it on every call to pick the fakes or the real repositories.
 */
@Singleton
class TestModeManager @Inject constructor() {
    private val _isTestMode = MutableStateFlow(false)
    val isTestMode: StateFlow<Boolean> = _isTestMode.asStateFlow()

    fun setTestMode(enabled: Boolean) {
        _isTestMode.value = enabled
    }
}
