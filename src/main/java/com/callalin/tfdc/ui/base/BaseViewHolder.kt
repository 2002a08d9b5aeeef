package com.callalin.tfdc.ui.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 목록 아이템의 ViewHolder 기본 클래스입니다. [binding] 의 root 가 아이템 뷰입니다.
 */
open class BaseViewHolder(@JvmField val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
