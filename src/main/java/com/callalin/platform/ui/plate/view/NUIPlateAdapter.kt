/*
 * Shows recipes as tappable grid rows, each with an icon and title taken from its recipe, and
 * sends taps to the click lambda given at construction. The adapter inflates one binding per
 * holder and passes that same lambda to every holder. Items are bound by position, and the diff
 * callback lets a new list rebind only the rows that changed.
 */
package com.callalin.platform.ui.plate.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.base.setOnSwallowClickListener
import com.callalin.platform.ui.databinding.NuiBasePlateRecipeItemBinding
import com.callalin.platform.ui.plate.model.NUIRecipe

@Suppress("MemberVisibilityCanBePrivate")
class NUIPlateAdapter(
    private val onClick: (NUIRecipe) -> Unit,
) : ListAdapter<NUIRecipe, NUIPlateAdapter.PlateViewHolder>(DiffCallback()) {

    class PlateViewHolder(
        private val binding: NuiBasePlateRecipeItemBinding,
        private val onClick: (NUIRecipe) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind before the row is shown. The click listener from init reads it at tap time,
         * so a recycled holder reports the recipe it was most recently bound to, not the one it
         * was created for.
         */
        private lateinit var recipe: NUIRecipe

        init {
            binding.root.setOnSwallowClickListener {
                onClick.invoke(recipe)
            }
        }

        fun bind(recipe: NUIRecipe) {
            this.recipe = recipe

            binding.icon.setImageResource(recipe.icon)
            binding.title.setText(recipe.title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlateViewHolder {
        return PlateViewHolder(
            NuiBasePlateRecipeItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), onClick
        )
    }

    override fun onBindViewHolder(holder: PlateViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<NUIRecipe>() {

        override fun areItemsTheSame(oldItem: NUIRecipe, newItem: NUIRecipe): Boolean {
            // Rows are matched by id. A recipe whose icon or title changes but keeps its id keeps
            // its row and is rebound in place, because areContentsTheSame then compares with
            // NUIRecipe's equals.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: NUIRecipe, newItem: NUIRecipe): Boolean {
            return oldItem == newItem
        }
    }
}
