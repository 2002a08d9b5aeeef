package com.callalin.core_ktx.store

import com.callalin.core_ktx.core.log.ToyLog
import java.util.UUID

internal class NXPStoreUUID {

    companion object {
        /**
         * Computed once, on first access to the companion. If NXPStorePreference is not
         * initialized by then, a new random UUID is used for the process but is not saved.
         */
        val uuid = NXPStoreUUID().getNexonStoreUUID().apply {
            ToyLog.dd("storeUUID:$this")
        }
    }

    /**
     * Preference 또는 신규 생성한 UUID 값을 저장한다.
     */
    private fun getNexonStoreUUID(): String {

        //기존 설정 값 (Preference)을 읽어온다.
        val uuidPreference = getPreferenceUUID()
        if (uuidPreference != null) {
            //preference에 존재한다면, SharedPreference에 저장해준다.
            save(uuidPreference)
            return uuidPreference
        }

        //uuid가 null이면 새로 생성해 준다.
        val uuid = getRandomUUID()
        //새로운 값을 성정에 저장해 준다.
        save(uuid)
        return uuid
    }

    /**
     * Preference 정보에서 uuid 정보를 불러온다.
     */
    private fun getPreferenceUUID(): String? {
        val uuid =
            NXPStorePreference.uuid
        if (uuid.isEmpty()) {
            return null
        }
        ToyLog.dd("get storeUUID form Preference.")
        return uuid
    }

    /**
     * UUID 값을 새롭게 생성해낸다.
     */
    private fun getRandomUUID(): String {
        ToyLog.dd("create storeUUID.")
        return UUID.randomUUID().toString()
    }

    /**
     * uuid를 생선한 것이 있다면 preference로 저장해 놓는다.
     */
    private fun save(uuid: String) {
        // Empty strings are skipped; putString would reject them anyway.
        if (uuid.isNotEmpty()) {
            ToyLog.dd("Save StoreUUID for Preference. result:" + setValue(uuid))
        }
    }

    /**
     * Preference 값을 수정한다.
     */
    private fun setValue(uuid: String): Boolean {
        return NXPStorePreference.setUUID(uuid)
    }
}
