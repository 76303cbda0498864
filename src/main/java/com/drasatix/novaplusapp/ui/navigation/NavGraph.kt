/*
 * Builds the app's single Compose navigation host and turns each screen's callbacks into moves on
 * the shared NavHostController. Users go from login to home, from home to a service's detail or
 * the profile, and from a service's detail to a store's registration form or its read-only record.
 * Each route with parameters declares typed arguments, and screens get data only through the route
 * strings built by Routes.
 */
package com.drasatix.novaplusapp.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.drasatix.novaplusapp.ui.screens.auth.LoginScreen
import com.drasatix.novaplusapp.ui.screens.home.HomeScreen
import com.drasatix.novaplusapp.ui.screens.profile.ProfileScreen
import com.drasatix.novaplusapp.ui.screens.registro.RegistroDetailScreen
import com.drasatix.novaplusapp.ui.screens.registro.RegistroScreen
import com.drasatix.novaplusapp.ui.screens.service.ServiceDetailScreen

@Composable
fun NavGraph(navController: NavHostController, startDestination: String) {
    // The caller picks startDestination, so whether the app opens on Login or Home is decided
    // outside this graph.
    NavHost(navController = navController, startDestination = startDestination) {

        composable(Routes.Login.route) {
            LoginScreen(
                onLoginSuccess = {
                    navController.navigate(Routes.Home.route) {
                        // Removing Login along with the jump means Back from Home leaves the app
                        // instead of reopening the login screen.
                        popUpTo(Routes.Login.route) { inclusive = true }
                    }
                }
            )
        }

        composable(Routes.Home.route) {
            HomeScreen(
                onServicioClick = { codigoServicio ->
                    navController.navigate(Routes.ServiceDetail.createRoute(codigoServicio))
                },
                onMiCuentaClick = {
                    navController.navigate(Routes.Profile.route)
                }
            )
        }

        composable(
            Routes.ServiceDetail.route,
            arguments = listOf(navArgument("codigoServicio") { type = NavType.StringType })
        ) { backStackEntry ->
            val codigoServicio = backStackEntry.arguments?.getString("codigoServicio") ?: return@composable
            ServiceDetailScreen(
                codigoServicio = codigoServicio,
                onBack = { navController.popBackStack() },
                onTiendaClick = { servicioTiendaId, tiendaId, tiendaNombre, completada ->
                    // Completed stores open the read-only detail, the rest open the form
                    if (completada) {
                        // The read-only detail is keyed by the service-store link id, not by the
                        // store id that the form below uses.
                        navController.navigate(
                            Routes.RegistroDetail.createRoute(codigoServicio, servicioTiendaId)
                        )
                    } else {
                        navController.navigate(
                            Routes.Registro.createRoute(codigoServicio, tiendaId, tiendaNombre)
                        )
                    }
                }
            )
        }

        composable(
            Routes.Registro.route,
            arguments = listOf(
                navArgument("codigoServicio") { type = NavType.StringType },
                navArgument("tiendaId") { type = NavType.IntType },
                navArgument("tiendaNombre") { type = NavType.StringType; defaultValue = "" }
            )
        ) {
            RegistroScreen(
                onBack = { navController.popBackStack() },
                onSuccess = {
                    navController.popBackStack(Routes.ServiceDetail.route, inclusive = false)
                }
            )
        }

        composable(
            Routes.RegistroDetail.route,
            arguments = listOf(
                navArgument("codigoServicio") { type = NavType.StringType },
                navArgument("servicioTiendaId") { type = NavType.IntType }
            )
        ) {
            // Takes no arguments here, so codigoServicio and servicioTiendaId only shape the route
            // and the back stack entry.
            RegistroDetailScreen(onBack = { navController.popBackStack() })
        }

        composable(Routes.Profile.route) {
            ProfileScreen(
                onBack = { navController.popBackStack() },
                onSignOut = {
                    navController.navigate(Routes.Login.route) {
                        // Clear the whole back stack on sign-out
                        popUpTo(0) { inclusive = true }
                    }
                }
            )
        }
    }
}
