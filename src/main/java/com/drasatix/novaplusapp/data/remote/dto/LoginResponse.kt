/*
 * Success body of auth/login: the bearer token and the signed-in user.
 */
package com.drasatix.novaplusapp.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token: String,
    val user: UserDto,
)
