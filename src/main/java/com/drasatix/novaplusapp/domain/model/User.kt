/*
 * Immutable user value; only codigoCliente is nullable, and it defaults to null when omitted.
 */
package com.drasatix.novaplusapp.domain.model

data class User(
    val id: Int,
    val name: String,
    val email: String,
    val rol: String,
    val codigoCliente: String? = null
)
