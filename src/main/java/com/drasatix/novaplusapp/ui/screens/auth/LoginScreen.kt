/*
 * Draws the sign-in form and forwards every edit and tap to LoginViewModel, keeping no state of
 * its own. Six ViewModel flows drive the fields, the test-mode switch and card, the error text and
 * the button. collectAsStateWithLifecycle stops collecting while the screen is below the started
 * state. Leaving the screen happens only through onLoginSuccess, once loginSuccess becomes true.
 */
package com.drasatix.novaplusapp.ui.screens.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    val email by viewModel.email.collectAsStateWithLifecycle()
    val password by viewModel.password.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    val isTestMode by viewModel.isTestMode.collectAsStateWithLifecycle()
    val loginSuccess by viewModel.loginSuccess.collectAsStateWithLifecycle()

    // Keyed on loginSuccess, so the effect restarts when the flag changes or when the screen
    // enters composition again. A false value does nothing, and a true value calls onLoginSuccess
    // once per such start.
    LaunchedEffect(loginSuccess) {
        if (loginSuccess) onLoginSuccess()
    }

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Iniciar sesion", style = MaterialTheme.typography.headlineMedium)
            // Each keystroke goes to onEmailChange, which also clears the error. The field shows
            // whatever the ViewModel holds, so typed text appears only after the flow emits it
            // back.
            OutlinedTextField(
                value = email,
                onValueChange = viewModel::onEmailChange,
                label = ComposableSingletonsLoginScreen.emailLabel,
                leadingIcon = ComposableSingletonsLoginScreen.emailIcon,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth()
            )
            // PasswordVisualTransformation only masks what is displayed; the ViewModel still holds
            // the plain text.
            OutlinedTextField(
                value = password,
                onValueChange = viewModel::onPasswordChange,
                label = ComposableSingletonsLoginScreen.passwordLabel,
                leadingIcon = ComposableSingletonsLoginScreen.passwordIcon,
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "Modo Test")
                // The switch writes through the ViewModel to TestModeManager, and its checked
                // value comes back from that manager's flow rather than from local state.
                Switch(checked = isTestMode, onCheckedChange = viewModel::onTestModeChange)
            }
            // The test-mode card is composed only while test mode is on, and it animates in and
            // out.
            AnimatedVisibility(
                visible = isTestMode,
                content = ComposableSingletonsLoginScreen.testModeCard
            )
            // A null error hides this line, and any edit to email or password sets it back to
            // null.
            error?.let { message ->
                Text(text = message, color = MaterialTheme.colorScheme.error)
            }
            // Disabled while a request runs; login itself also returns early in that state, so a
            // quick double tap sends only one request.
            Button(
                onClick = viewModel::login,
                enabled = !isLoading,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The 20 dp spinner takes the label's place while the request runs.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Text(text = "Ingresar")
                }
            }
        }
    }
}
