/*
 * Hosts one vertical settings RecyclerView. changeListener and dataSource must be set before
 * onViewCreated. They are copied into a new adapter there, and later changes to these fields never
 * reach that adapter.
 */
package com.callalin.tfdc.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.tfdc.databinding.FragmentSettingBinding

/**
 * The settings list of NXSettingActivity; the activity sets [changeListener] and [dataSource].
 */
class NXSettingFragment : Fragment() {

    var binding: FragmentSettingBinding? = null
    var changeListener: NXSettingAdapter.OnChangeListener? = null
    var dataSource: NXSettingAdapter.OnDataSource? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentSettingBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            // pageId is passed as null here, and isTab keeps its default of false.
            adapter = NXSettingAdapter(requireContext(), changeListener, null, dataSource)
        }
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view isn't held while the fragment itself lives on.
        binding = null
        super.onDestroyView()
    }
}
