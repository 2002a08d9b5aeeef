package com.callalin.tfdc.setting.model

import androidx.annotation.StringRes

/** 설정창에서 보여줄 데이터 계약서 */
interface NXSettingData : NXSettingViewInterface {
    /**
     * 메뉴 타입
     */
    val menuType: NXSettingMenuType?

    /**
     * 타이틀
     */
    @get:StringRes
    val titleResId: Int

    /**
     * Constant rows such as section headers and on/off placeholders report false.
     * NXSettingActionData defaults to true and NXSettingViewData to false.
     */
    val enable: Boolean

    /**
     * 붙여야되는 A2SClickId
     */
    val a2sClickId: String?
    /**
     * 붙여야되는 A2SViewId
     */
    val a2sViewId: String?

    /**
     * 뷰에 보여줄 관련 extra 데이터
     */
    val extras: HashMap<*, *>?

    /** 셋팅에서 보여줄 데이터 key */
    val prefKey: String?

    /** 선택이 필요할 때 사용하는 선택 항목 리스트 */
    val choiceList: Array<NXSettingChoiceDetailData>?

    /** displayChoiceValueList 용 value list */
    val displayChoiceValueList: List<*>?
}
