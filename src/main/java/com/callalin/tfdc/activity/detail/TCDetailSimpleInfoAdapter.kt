/*
 * Binds one row per socket with its name and icon, and fades every row when the node is closed.
 */
package com.callalin.tfdc.activity.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.callalin.tfdc.databinding.ListitemIconTabBinding
import com.callalin.tfdc.network.data.TCGameMetaNodeItemSocketData

/**
 * The sockets a node item fits, each its icon and name; dimmed unless [isOpen].
 */
class TCDetailSimpleInfoAdapter(val sockets: Array<TCGameMetaNodeItemSocketData>, val isOpen: Boolean) :
    RecyclerView.Adapter<TCDetailSimpleInfoAdapter.InfoViewHolder>() {

    class InfoViewHolder(val binding: ListitemIconTabBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InfoViewHolder(ListitemIconTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = sockets.size

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        val socket = sockets[position]
        holder.binding.titleText.text = socket.meta_name
        // Glide ties the load to the icon view, so a recycled row's icon is replaced by the new
        // socket's image.
        Glide.with(holder.binding.iconImage).load(socket.imageUrl).into(holder.binding.iconImage)
        // Alpha is set on every bind, so recycled rows never keep another row's fading; closed
        // rows are drawn at 30 percent.
        holder.binding.root.alpha = if (isOpen) 1f else 0.3f
    }
}
