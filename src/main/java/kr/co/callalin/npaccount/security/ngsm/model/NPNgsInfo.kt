package kr.co.callalin.npaccount.security.ngsm.model

/**
 * Defaults leave isOK false, so an instance built without arguments is not OK.
 */
data class NPNgsInfo(
    val isOK: Boolean = false,  //정상 여부
    val code: Int = 0,          //에러코드
    val message: String = ""    //에러메세지
)
