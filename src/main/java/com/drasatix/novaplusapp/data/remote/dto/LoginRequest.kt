/*
 * JSON body for auth/login, holding the entered email and password.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String,
)
