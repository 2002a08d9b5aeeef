/*
 * Turns a JSON array of link strings from the row's extras into a horizontal strip of links, each
 * with its icon above its text. Each bind parses the array again and sets a fresh anonymous
 * adapter over the parsed list. The strip therefore always matches the latest row data. The base
 * bind is not called, so no title or enabled state is set here.
 */
package com.callalin.tfdc.setting.viewholder

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.databinding.ViewSettingCommunityBinding
import com.callalin.tfdc.setting.NXSettingAdapter
import com.callalin.tfdc.setting.model.NXSettingData
import com.callalin.tfdc.ui.more.TCCommunityLinkData
import org.json.JSONArray

/**
 * The community links row: the links stored under "communityInfo" in the row's extras, each opening
 * its page.
 */
class CommunitySettingHolder(view: View, listener: NXSettingAdapter) : BaseSettingViewHolder(view, listener) {

    /**
     * The binding is built by hand, so the root of the row layout must be a ConstraintLayout that
     * holds a view with id recyclerView.
     */
    private val binding = ViewSettingCommunityBinding(view as androidx.constraintlayout.widget.ConstraintLayout,
        view.findViewById(com.callalin.tfdc.R.id.recyclerView))

    override fun bind(data: NXSettingData, position: Int) {
        // A missing or non-String communityInfo gives an empty strip. Malformed JSON throws from
        // the JSONArray constructor during bind.
        val json = JSONArray(data.extras?.get("communityInfo") as? String ?: "[]")
        // Each array element is read as a string and handed to TCCommunityLinkData.parse.
        val links = (0 until json.length()).map { TCCommunityLinkData.parse(json.getString(it)) }
        binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = links.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
                val link = links[index]
                (holder.itemView as TextView).apply {
                    text = link.title
                    setCompoundDrawablesWithIntrinsicBounds(0, link.iconResId, 0, 0)
                    // Opens the link's URI with whatever activity handles ACTION_VIEW for it.
                    setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url))) }
                }
            }
        }
    }
}
