/*
 * Hosts the weapon module fragment and loads module data for the weapon named by the weapon_id and
 * weapon_uid extras. onInitView reads the extras and creates the fragment, or reuses the one
 * already in the container. onStart then requests data only while weaponModuleData is null.
 * onWeaponModuleLoaded stores the result on both the activity and the fragment and refreshes the
 * list. It also hides loading and shows a failure alert when the request fails.
 */
package com.callalin.tfdc.activity.detail

import android.os.Bundle
import android.view.View
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.activity.base.TCInsets
import com.callalin.tfdc.databinding.ActivityFragmentContainerBinding
import com.callalin.tfdc.extension.applyInsetsPadding
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.data.TCWeaponModuleData
import com.callalin.tfdc.util.NXLog

class TCMetaWeaponModuleActivity : TCBaseActivity<ActivityFragmentContainerBinding>(ActivityFragmentContainerBinding::inflate) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    class Extras {
    }

    var fragment: TCMetaWeaponModuleFragment? = null

    var weaponId: String? = null

    var weaponUid: String?= null

    var weaponModuleData: TCWeaponModuleData? = null

    val screenName: String
        get() = "weaponmodule_module"
    val sectionName: String?
        get() = "weaponmodule"

    override fun applyInsets(statusInsets: TCInsets, navigationBarInsets: TCInsets, keyboardInsets: TCInsets) {
        super.applyInsets(statusInsets, navigationBarInsets, keyboardInsets)
        // On top of the base handling, the title bar gets status bar padding.
        binding.titlebar.root.applyInsetsPadding(statusInsets)
    }

    override fun onInitView(savedInstanceState: Bundle?) {

        weaponId = intent.getStringExtra("weapon_id")
        weaponUid = intent.getStringExtra("weapon_uid")

        with(binding.titlebar) {
            backButton.setOnClickListener { finish() }
            titleText.setText(R.string.weapon_module_title)
        }

        // After recreation the container may already hold the fragment, and it is kept rather than
        // replaced.
        val fragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as TCMetaWeaponModuleFragment?
        if (fragment == null) {
            // This takes whatever weaponModuleData holds at this point, which is null unless it
            // was set before this call.
            val data = weaponModuleData
            val newFragment = TCMetaWeaponModuleFragment()
            newFragment.arguments = Bundle().apply {
                putSerializable("moduleData", data)
                // The new fragment's own weaponModuleData is still null here, so this list carries
                // a null module array.
                putSerializable("metaListData", newFragment.buildMetaListData())
                putFloat("maxWidth", 104.0f)
                putInt("defaultSpanCount", 3)
                putInt("viewType", 5)
                putInt("emptyMessageResId", R.string.weapon_module_empty)
            }
            this.fragment = newFragment

            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, this.fragment!!)
                .commit()
        } else {
            this.fragment = fragment
        }
    }

    override fun onStart() {
        super.onStart()

        // An early return keeps loaded data from being fetched again each time the activity
        // starts.
        if(weaponModuleData != null){
            return
        }

        NXLog.debug("##### TCMetaWeaponModuleActivity meta onStart, weaponModuleData is null")

        // Both ids are required. If either is blank, the content is hidden and the failure alert
        // is shown without a request.
        if(weaponId.isNullOrBlank() || weaponUid.isNullOrBlank()){
            binding.fragmentContainer.visibility = View.GONE
            showAlert(message = getString(R.string.detail_load_failed), hasCancel = true)
            return
        }

        // Loading shown here is hidden in onWeaponModuleLoaded.
        showLoading()
        // The blank checks above ensure both ids are non-null at this point.
        TCAppApi.getMyWeaponModule(weaponId!!, weaponUid!!) { isSuccess, _, data, _ -> onWeaponModuleLoaded(isSuccess, data) }
    }

    /**
     * Applies the weapon module result (TCDetailResponseCallback's mode 1 stands for this).
     */
    fun onWeaponModuleLoaded(isSuccess: Boolean, data: TCWeaponModuleData?) {
        hideLoading()
        NXLog.debug("##### TCMetaWeaponModuleActivity meta onStart, medata response success: $isSuccess, result: $data")
        if (isSuccess) {
            weaponModuleData = data
            fragment?.let {
                it.weaponModuleData = data
                it.submitMetaList(it.buildMetaListData())
            }
        } else {
            binding.fragmentContainer.visibility = View.GONE
            showAlert(message = getString(R.string.detail_load_failed), hasCancel = true)
        }
    }
}
