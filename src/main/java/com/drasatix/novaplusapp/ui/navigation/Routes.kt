/*
 * Defines navigation routes as a sealed hierarchy, where each createRoute fills a pattern's
 * placeholders with actual values.
 */
package com.drasatix.novaplusapp.ui.navigation

import android.net.Uri

sealed class Routes(val route: String) {
    data object Login : Routes("login")
    data object Home : Routes("home")
    data object ServiceDetail : Routes("service/{codigoServicio}") {
        fun createRoute(codigoServicio: String) = "service/$codigoServicio"
    }
    data object Registro : Routes("registro/{codigoServicio}/{tiendaId}?tiendaNombre={tiendaNombre}") {
        /**
         * tiendaNombre is passed through Uri.encode because a name with spaces, & or ? would
         * otherwise split the query; for example "A & B" becomes "A%20%26%20B".
         */
        fun createRoute(codigoServicio: String, tiendaId: Int, tiendaNombre: String) =
            "registro/$codigoServicio/$tiendaId?tiendaNombre=${Uri.encode(tiendaNombre)}"
    }
    data object RegistroDetail : Routes("registro-detail/{codigoServicio}/{servicioTiendaId}") {
        fun createRoute(codigoServicio: String, servicioTiendaId: Int) =
            "registro-detail/$codigoServicio/$servicioTiendaId"
    }
    data object Profile : Routes("profile")
}
