/*
 * Checks that the plate dialog lists plate 7's recipes from the server in server order, minus
 * those the filter rejects. Four recipes go in and the filter drops the account recipe, leaving
 * three titles. The recipe of unknown type is still listed, as NotImplemented, and the URL recipe
 * keeps its url and icon.
 */
package com.callalin.platform.ui.plate

import androidx.recyclerview.widget.RecyclerView
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.callalin.platform.ui.plate.model.NUIRecipe
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog
import com.callalin.platform.ui.plate.view.NUIPlateAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NUIBasePlateDialogTest : SdkServerTestBase() {

    @Test
    fun thePlateListsTheServersRecipesThatPassTheFilter() {
        // Keyed by plate id 7, the id that newInstance asks for below.
        server.plateRecipes[7L] = listOf(
            mapOf("type" to "notice", "title" to "Notice", "meta" to mapOf<String, Any>()),
            mapOf("type" to "url", "title" to "Guide", "meta" to mapOf("url" to "https://guide.example/", "icon" to "guide")),
            mapOf("type" to "kakao_account", "title" to "Kakao", "meta" to mapOf<String, Any>()),
            mapOf("type" to "later_kind", "title" to "Later", "meta" to mapOf<String, Any>())
        )
        val (_, activity) = startAccount()

        val dialog = NUIBasePlateDialog.newInstance(activity, 7).apply {
            // Set on the instance before it is shown, so the first list the dialog builds is
            // already filtered.
            recipeFilter = { it !is NUIRecipe.KakaoAccount }
        }
        dialog.showDialog(activity, "BasePlateDialog")
        val recycler = { dialog.dialog?.findViewById<RecyclerView>(R.id.recipe_recycler) }
        // The list is read only once the adapter has items, so an empty list never passes for the
        // result.
        awaitMain { (recycler()?.adapter?.itemCount ?: 0) > 0 }

        val recipes = (recycler()!!.adapter as NUIPlateAdapter).currentList
        assertEquals(listOf("Notice", "Guide", "Later"), recipes.map { it.title })
        val guide = recipes[1] as NUIRecipe.Url
        assertEquals("https://guide.example/", guide.url)
        // The meta icon string "guide" arrives as UrlIconType.GUIDE.
        assertEquals(NUIRecipe.UrlIconType.GUIDE, guide.type)
        // The unknown "later_kind" type is kept and appears as NotImplemented rather than being
        // dropped.
        assertEquals(NUIRecipe.NotImplemented::class, recipes[2]::class)
    }
}
