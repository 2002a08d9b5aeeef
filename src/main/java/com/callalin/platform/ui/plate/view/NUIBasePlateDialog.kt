/*
 * Shows a loaded plate of recipes in a full-screen dialog and reports recipe clicks, user
 * dismissal and load errors through settable listeners. In onCreate it builds an
 * NUIBasePlateViewModel on the repository, passes it the recipe filter and starts loading the
 * group taken from the arguments. From onStart to onStop a coroutine collects the view model's UI
 * state: Loading hides the root view, Success draws the plate and Error shows an alert. update()
 * rebuilds the recipe grid when the view is created and on every configuration change. Listeners,
 * filter, logger and repository must be set before onCreate so the view model and UI pick them up.
 */
package com.callalin.platform.ui.plate.view

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core_ktx.core.utils.NXPUIUtil
import com.callalin.core_ktx.operate.plate.NXPBasePlate
import com.callalin.core_ktx.operate.plate.NXPSdkApiBasePlate
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiBasePlateBinding
import com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.plate.NUIBasePlateLogger
import com.callalin.platform.ui.plate.NUIBasePlateUiState
import com.callalin.platform.ui.plate.NUIBasePlateViewModel
import com.callalin.platform.ui.plate.model.NUIPlate
import com.callalin.platform.ui.plate.model.NUIRecipe
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.getAttributeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * BasePlate 판을 보여주는 dialog
 */
class NUIBasePlateDialog : NUIDialogBase() {

    /**
     * Non-null only between createView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: NuiBasePlateBinding? = null
    /**
     * Read from the arguments in onCreate, then used by loadPlate and logger.init.
     */
    private var group: Int = 0
    private lateinit var viewModel: NUIBasePlateViewModel
    /**
     * Launched in onStart and cancelled in onStop, so state is collected only while the dialog is
     * started.
     */
    private var uiStateJob: Job? = null

    /**
     * 판에서 레시피가 클릭되었을 때 호출되는 리스너
     */
    var onClickListener: (NUIRecipe) -> Unit = {}
        get() {

            // ignoreUserInteractions가 true이면 클릭을 무시하는 빈 리스너를 반환.
            return if (ignoreUserInteractions) {
                { _: NUIRecipe -> }
            } else {
                // Reached only when ignoreUserInteractions is false; the check runs on every read,
                // so toggling it takes effect on the next click.
                field
            }
        }

    /**
     * 판이 사용자에 의해서 닫혔을 때 호출되는 리스너
     *
     * [ignoreUserInteractions]가 true일 때는 호출되지 않습니다.
     */
    var onUserDismissListener: (NUIPlate) -> Unit = { plate: NUIPlate -> }

    /**
     * 판이 생성 중 로드 실패했을 때 호출되는 리스너
     */
    var onErrorListener: (NUIError) -> Unit = { error: NUIError -> }

    /**
     * 판의 표시와 닫힘을 기록하는 로거
     */
    var logger: NUIBasePlateLogger? = null

    /**
     * 레시피를 필터링할 수 있는 함수
     */
    var recipeFilter: (suspend (NUIRecipe) -> Boolean)? = null

    /**
     * 인터렉션을 무시
     */
    var ignoreUserInteractions: Boolean = false

    // Sdk를 사용하기 위한 변수입니다.
    internal var repository: NXPBasePlate = NXPSdkApiBasePlate

    // ViewBinding으로 생성한 변수입니다. 'NuiBasePlateBinding' 이름에서 파일명을 찾아볼 수 있습니다.
    // null이 아닌 상태로 유지하기 위해 getter를 만들어서 관리하는게 좋습니다.
    private val binding: NuiBasePlateBinding get() = _binding!!

    /**
     * Recipe가 1줄에 갖는 최대 개수를 구하는 함수이다.
     *
     * @return recipe가 1줄에 갖는 최대 개수
     */
    private fun getRecipeSpanCount(): Int {
        val configuration = resources.configuration

        // For example, a landscape screen gives 5 recipes per row and a portrait one gives 3.
        return if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LANDSCAPE_SPAN_COUNT
        } else {
            PORTRAIT_SPAN_COUNT
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = NuiBasePlateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released after the view is destroyed.
        _binding = null
    }

    override fun onBackPressed() {
        // Back presses go through dismissByUser, so they are ignored when interactions are ignored
        // and otherwise notify the dismiss listener.
        dismissByUser()
    }

    private fun dismissByUser() {
        if (ignoreUserInteractions) return
        super.dismiss()
        // The listener fires only when a plate was shown; dismissing during Loading or Error
        // reports nothing.
        val state = viewModel.basePlateUiState.value
        if (state is NUIBasePlateUiState.Success) {
            onUserDismissListener(state.plate)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the adapter and grid so the span count matches the new orientation.
        update(binding.recipeRecycler)
    }

    override fun onStart() {
        super.onStart()
        // collectLatest cancels the handling of an older state once a newer one arrives.
        uiStateJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            viewModel.basePlateUiState.collectLatest { uiState: NUIBasePlateUiState ->
                if (uiState is NUIBasePlateUiState.Loading) {
                    // Hidden while loading; displayPlate sets it back to VISIBLE.
                    binding.root.visibility = View.INVISIBLE
                } else if (uiState is NUIBasePlateUiState.Success) {
                    displayPlate(uiState.plate)
                } else if (uiState is NUIBasePlateUiState.Error) {
                    displayErrorDialog(uiState.error)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // onStart launches a fresh collector, so a restarted dialog starts collecting state again.
        uiStateJob?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing group falls back to 0.
        group = arguments.getInt(ARG_GROUP, 0)

        // viewModel 초기화 및 plate 정보 load.
        viewModel = NUIBasePlateViewModel(repository)
        // The filter is copied once here, so a filter assigned to the dialog after onCreate is not
        // passed to the view model.
        viewModel.recipeFilter = recipeFilter
        // Loading starts before the view exists; its result is drawn once onStart collects the
        // state.
        viewModel.loadPlate(group)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dialog의 기본 Dim 값을 0으로 변경합니다.
        dialog?.window?.setDimAmount(0f)

        init(binding.appBar)
        // If the plate has already loaded, update submits its recipes to the new adapter right
        // away.
        update(binding.recipeRecycler)
    }

    override fun onResume() {
        super.onResume()

        // ToyDialogThemeFullScreen 테마로 설정된 경우, 시스템 UI를 숨겨야 한다.
        if (arguments?.getInt("android:theme") == R.style.ToyDialogThemeFullScreen) {
            // Applied on each resume, because returning to the dialog can bring the system UI
            // back.
            dialog?.window?.let { NXPUIUtil.hideSystemUI(it) }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        val uiState = viewModel.basePlateUiState.value
        // Matches displayPlate, which initializes the logger only on Success, so onDismiss is
        // never logged without a display.
        if (uiState is NUIBasePlateUiState.Success) {
            logger?.onDismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model when the dialog is destroyed.
        viewModel.clear()
    }

    // 에러 다이얼로그를 생성하고 표시합니다.
    private fun displayErrorDialog(error: NUIError) {
        NUIAlertDialog(activity).apply {
            setMessage(error.message)
            setPositiveButton(
                NUILocaleManager.localizedContext(activity.applicationContext)
                    .getString(R.string.confirm)
            ) {
                // Runs the error listener first, then closes this dialog with plain dismiss, so
                // onUserDismissListener is not called on errors.
                onErrorListener(error)
                this@NUIBasePlateDialog.dismiss()
            }
        }.show()
    }

    private fun init(appBar: NuiTopAppBarDataBinding) {
        appBar.commonTitleBarInfo = NUICommonTitleBarInfo(
            backButtonVisibility = 4,
            clickListener = object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    // The title bar's back action shares the same dismiss path as the back key.
                    dismissByUser()
                }
            }
        )
    }

    private fun update(recyclerView: RecyclerView) {
        // The lambda reads onClickListener on each click instead of capturing it, so the ignore
        // check and any later listener change still apply.
        val adapter = NUIPlateAdapter { recipe: NUIRecipe -> onClickListener(recipe) }
        val state = viewModel.basePlateUiState.value

        if (state is NUIBasePlateUiState.Success) {
            // A fresh adapter holds no items, so the loaded recipes are resubmitted, for example
            // after a rotation.
            adapter.submitList(state.plate.recipes)
        }

        recyclerView.adapter = adapter

        val layoutManager = GridLayoutManager(recyclerView.context, getRecipeSpanCount())

        recyclerView.layoutManager = layoutManager

        val color = getAttributeData(
            recyclerView.context,
            R.attr.toyColorOutline
        )

        // The grid border takes its color from the theme's toyColorOutline attribute and its
        // thickness from a dimension resource.
        val border = NUIPlateDecoration.Border(color, recyclerView.resources.getDimension(R.dimen.baseplate_recipe_thickness))

        recyclerView.addItemDecoration(
            NUIPlateDecoration(border)
        )
    }

    // 화면에 판을 그려줍니다.
    private fun displayPlate(plate: NUIPlate) {
        // The group and plate are passed to the logger before onDisplay, so logging has the plate
        // context.
        logger?.init(group, plate)
        logger?.onDisplay()

        // Dialog의 Dim 값을 0.5f로 변경합니다.
        dialog?.window?.setDimAmount(0.5f)

        // 초기화 시를 대비해 visibility 값을 VISIBLE로 설정
        binding.root.visibility = View.VISIBLE

        // The title is written both to the bound title bar model and straight to the title view.
        binding.appBar.commonTitleBarInfo?.title = plate.title
        binding.appBar.title.text = plate.title
        (binding.recipeRecycler.adapter as? NUIPlateAdapter)?.submitList(plate.recipes)
    }

    companion object {
        private const val ARG_GROUP = "group"

        private const val PORTRAIT_SPAN_COUNT = 3
        private const val LANDSCAPE_SPAN_COUNT = 5

        fun newInstance(activity: Activity, group: Int): NUIBasePlateDialog {
            return NUIBasePlateDialog().apply {
                // The theme is stored under "android:theme", which onResume compares against
                // ToyDialogThemeFullScreen.
                arguments = bundleOf(ARG_GROUP to group, "android:theme" to getToyDefaultTheme(activity))
            }
        }
    }
}
