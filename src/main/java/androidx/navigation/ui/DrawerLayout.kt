/*
 * Adds a deprecated extension on a nullable drawer that forwards navigate-up handling to
 * NavigationUI.
 */
package androidx.navigation.ui

import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController

@Deprecated(
    "Use navController.navigateUp(drawerLayout)",
    ReplaceWith("navController.navigateUp(this)")
)
fun DrawerLayout?.navigateUp(navController: NavController): Boolean =
    NavigationUI.navigateUp(navController, this)
