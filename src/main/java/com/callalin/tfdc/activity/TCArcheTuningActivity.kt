/*
 * Shows a descendant's arche tuning. onInitView reads the descendant id, hides the bottom sheet
 * and calls TCAppApi.getMyArche. onArcheInfoLoaded fills the header texts from the chosen preset
 * and passes that preset's first board to loadBoard. loadBoard chains two meta lookups, first the
 * board's node positions and then those nodes' meta, and inflates one grid cell per position. A
 * tapped cell puts its node into nodeAdapter and expands the sheet; hiding the sheet, from its
 * callback or from onNodeClick, clears the adapter again.
 */
package com.callalin.tfdc.activity

import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.activity.detail.TCDetailNodeAdapter
import com.callalin.tfdc.databinding.ActivityArcheTuningBinding
import com.callalin.tfdc.databinding.ListitemMetaNodeBinding
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.data.TCArcheTuningData
import com.callalin.tfdc.network.data.TCBoardData
import com.callalin.tfdc.network.data.TCGameMetaNodeData
import com.callalin.tfdc.network.data.TCGameMetaTuningBoardData
import com.callalin.tfdc.network.data.TCNodeData
import com.callalin.tfdc.util.NXLog
import com.callalin.tfdc.util.TCNodeViewUtil
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * 계승자(extra_descendant_id)의 아르케 튜닝 화면입니다. 활성 프리셋의 튜닝 정보와 보드의 노드들을 보여주고, 노드를 누르면
 * 그 노드의 상세를 바텀 시트로 보여줍니다.
 */
class TCArcheTuningActivity : TCSdkActivity<ActivityArcheTuningBinding>(ActivityArcheTuningBinding::inflate),
    TCDetailNodeAdapter.OnNodeClickListener {

    /**
     * Whether the tuning info under its header is shown; ActivityActionHandler(0) toggles it.
     */
    var isTopInfoExpanded = false

    /**
     * The sheet's behaviour calls this (BottomSheetFactory(0)); a hidden sheet drops the node it showed.
     */
    @JvmField
    val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Only the hidden state clears the adapter; collapsing or dragging the sheet keeps the
            // node it shows.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) nodeAdapter.setNode(null, null, false)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /**
     * The cast makes BottomSheetFactory the lazy initializer without a type check, so if kind 0
     * returned another type, the first read of bottomSheetBehavior would throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private val bottomSheetBehavior by lazy(BottomSheetFactory(this, 0) as () -> BottomSheetBehavior<View>)

    @Suppress("UNCHECKED_CAST")
    val nodeAdapter by lazy(BottomSheetFactory(this, 1) as () -> TCDetailNodeAdapter)

    /**
     * Null until onInitView reads the intent extra.
     */
    private var descendantId: String? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        descendantId = intent.getStringExtra("extra_descendant_id")
        binding.titlebar.titleText.setText(R.string.myinfo_tuning)
        binding.titlebar.layout.setOnClickListener(FinishClickListener(this, 1))
        binding.layoutTopInfo.setOnClickListener { ActivityActionHandler(this, 0).invoke(it) }
        // This first read of nodeAdapter runs BottomSheetFactory(1), before the sheet's state is
        // first set.
        binding.bottomSheetLayout.nodeList.adapter = nodeAdapter
        // The sheet starts hidden, and showNode is the only code here that expands it.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        requestArcheInfo()
    }

    private fun requestArcheInfo() {
        // Without the extra the screen closes; finish() returns Unit, so the elvis can return its
        // result.
        val id = descendantId ?: return finish()
        showLoading()
        TCAppApi.getMyArche(id, "1", ArcheInfoResultCallback(this, 0))
    }

    /**
     * The reply of v1/my/arche (ArcheInfoResultCallback(0)), handled in the lifecycle scope: the tuning info of the
     * active preset (or the first one) and its board.
     */
    fun onArcheInfoLoaded(code: Int, archeInfo: TCArcheTuningData?) {
        lifecycleScope.launch {
            // A non-zero code or a missing body counts as an error, and confirming the alert
            // closes the screen.
            if (code != 0 || archeInfo == null) {
                showAlert(message = getString(R.string.TID_SYS_POPUP_ERROR), onConfirm = { finish() })
                return@launch
            }
            // Picks the preset flagged "1", else the first. For example, flags ["0","1"] pick the
            // second and ["0","0"] the first, while a null list leaves preset null so the texts
            // show "-" and 0.
            val preset = archeInfo.presetList?.let { list -> list.firstOrNull { it.presetActivateFlag == "1" } ?: list.firstOrNull() }
            binding.textPresetName.text = getString(R.string.arche_tuning_preset, preset?.presetName ?: "-")
            binding.textTuningCount.text = getString(R.string.arche_tuning_count, archeInfo.totalTuningCount ?: 0)
            binding.textAdaptLevel.text = getString(R.string.arche_tuning_adapt_level, archeInfo.exploreAdaptLevel ?: 0)
            binding.textTuningPoint.text = getString(R.string.arche_tuning_point, preset?.remainTuningPoint ?: 0)
            // Only the preset's first board is drawn; with no preset or no board the grid stays
            // empty.
            preset?.firstBoard?.let { loadBoard(it) }
        }
    }

    /**
     * The board's meta gives the node positions, the nodes' meta what each node is; the user's nodes are on [board].
     */
    private fun loadBoard(board: TCBoardData) {
        // A board without an id draws nothing and shows no loading.
        val boardId = board.boardId ?: return
        showLoading()
        findMeta(TCGameMetaTuningBoardData::class, arrayOf(boardId)) { boards ->
            val positions = boards?.firstOrNull()?.metaProperty?.getNode()
            // Duplicate node ids are asked for only once, but each position still gets its own
            // cell.
            val nodeIds = positions?.mapNotNull { it.nodeId }?.distinct()?.toTypedArray()
            // Hides the loading shown above here, because the inner lookup that would hide it is
            // skipped.
            if (positions == null || nodeIds.isNullOrEmpty()) {
                hideLoading()
                return@findMeta
            }
            findMeta(TCGameMetaNodeData::class, nodeIds) { nodes ->
                hideLoading()
                // Nodes are keyed by metaId; a failed lookup gives an empty map, so every cell is
                // drawn with null meta.
                val metas = nodes?.associateBy { it.metaId }.orEmpty()
                // Clearing first keeps a repeated load from stacking cells on top of the old ones.
                binding.boardGrid.removeAllViews()
                positions.forEach { position ->
                    val meta = metas[position.nodeId]
                    // The user's own node at this column and row, or null if there is none; myNode
                    // != null is passed on as the flag to initNodeView and to the sheet.
                    val myNode = board.findNode(meta, Pair(position.positionColumn, position.positionRow))
                    val cell = ListitemMetaNodeBinding.inflate(layoutInflater, binding.boardGrid, false)
                    // Row spec first, column second, as GridLayout.LayoutParams(rowSpec,
                    // columnSpec) expects; for example, column 2 and row 0 land in the third cell
                    // of the top row.
                    cell.root.layoutParams =
                        GridLayout.LayoutParams(GridLayout.spec(position.positionRow), GridLayout.spec(position.positionColumn))
                    TCNodeViewUtil.initNodeView(this, this, cell, myNode, meta, myNode != null)
                    // Cells without meta get no click listener, so showNode always receives a
                    // meta.
                    meta?.let { cell.root.setOnClickListener { showNode(myNode, meta) } }
                    binding.boardGrid.addView(cell.root)
                }
            }
        }
    }

    private fun showNode(myNode: TCNodeData?, meta: TCGameMetaNodeData) {
        // The third argument is true only when the user owns the node.
        nodeAdapter.setNode(myNode, meta, myNode != null)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads the meta rows of [ids] as [kc]; [completion] gets null when the lookup fails.
     */
    private fun <T : Any> findMeta(kc: KClass<T>, ids: Array<String>, completion: (List<T>?) -> Unit) {
        runCatching {
            // runCatching only catches exceptions thrown while findMeta is called; a failure
            // reported through the callback arrives as success=false. Either way completion gets
            // null, never an empty list.
            TCMetaApi.findMeta(kc, ids) { success, rows, error ->
                if (!success) NXLog.error("findMeta fail: $error")
                completion(if (success) rows?.map { Gson().fromJson(it, kc.java) } else null)
            }
        }.onFailure {
            NXLog.error("findMeta exception: $it")
            completion(null)
        }
    }

    fun expandTopInfo() {
        binding.layoutTopInfoContent.visibility = View.VISIBLE
    }

    fun collapseTopInfo() {
        binding.layoutTopInfoContent.visibility = View.GONE
    }

    /**
     * The node row of the sheet was tapped: the sheet closes.
     */
    override fun onNodeClick() {
        // Hiding also fires bottomSheetCallback, which clears nodeAdapter.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
