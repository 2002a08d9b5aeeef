package com.callalin.platform.ui.community

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the type 4 home; each row binds itself to the view model once, when it is created.
 */
internal abstract class NUIHomeType4ViewHolder(
    protected val context: Context,
    protected val viewModel: NUICommunityHomeType4ViewModel,
    itemView: View
) : RecyclerView.ViewHolder(itemView)
