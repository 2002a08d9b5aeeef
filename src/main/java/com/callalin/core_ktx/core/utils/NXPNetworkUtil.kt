/*
 * Maps NXPErrorCode values to a network-error check and to user-facing messages, and reports one
 * device IP address. convertLocalizedErrorText first sorts an error code into a ResourceId.
 * getLocaleText then routes the locale string to one per-language table, which turns that
 * ResourceId into text. isNetworkError and getIPAddress stand apart from the text lookup. The
 * object holds no mutable state, so its methods can be called in any order.
 */
package com.callalin.core_ktx.core.utils

import com.callalin.core_ktx.core.NXPErrorCode
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException

object NXPNetworkUtil {
    /**
     * Message keys shared by every language table. Each table's when has no else branch, so adding
     * an entry here fails compilation until every getText function gains a branch for it.
     */
    enum class ResourceId {
        request_failed,
        check_network,
        invalid_args_error,
        idpw_error
    }

    /**
     * Compares the raw integer with the codes of five network-related NXPErrorCode entries. Any
     * other value, including one that matches no NXPErrorCode, yields false.
     */
    @JvmStatic
    fun isNetworkError(errorCode: Int): Boolean {
        when (errorCode) {
            NXPErrorCode.INVALID_NETWORK.code,
            NXPErrorCode.NETWORK_CANCELED.code,
            NXPErrorCode.NETWORK_TIMEOUT.code,
            NXPErrorCode.NETWORK_UNAVAILABLE.code,
            NXPErrorCode.NETWORK_CONNECTION_LOST.code -> return true

            else -> {
                return false
            }
        }
    }

    /**
     * Works in two steps: the error is classed as a parse, network or argument failure, then
     * getLocaleText supplies the text for that class in the caller's language. Example:
     * NETWORK_TIMEOUT with "ja_JP" selects check_network and reads it from the Japanese table.
     */
    internal fun convertLocalizedErrorText(
        localeCode: String,
        errorCode: NXPErrorCode,
    ): String {
        // Local helper so every branch below passes the same localeCode.
        fun getLocalizedErr(rid: ResourceId): String = getLocaleText(
            localeCode,
            rid,
        )

        return when (errorCode) {
            NXPErrorCode.PARSE_ERR1, NXPErrorCode.PARSE_ERR2, NXPErrorCode.PARSE_ERR3 -> getLocalizedErr(
                ResourceId.request_failed,
            )

            // NETWORK_CANCELED is counted by isNetworkError but is not listed here, so it reaches
            // the else branch below.
            NXPErrorCode.INVALID_NETWORK, NXPErrorCode.NETWORK_TIMEOUT, NXPErrorCode.NETWORK_UNAVAILABLE, NXPErrorCode.NETWORK_CONNECTION_LOST -> getLocalizedErr(
                ResourceId.check_network,
            )

            // Any code not matched here or above gets a fixed English string that ignores
            // localeCode.
            NXPErrorCode.INVALID_ARGS -> getLocalizedErr(ResourceId.invalid_args_error)

            else -> "Fail to convert errorResponse"
        }
    }

    /**
     * Walks the interfaces, and each interface's addresses, in the order the platform enumerates
     * them, and returns the first address that is not loopback. That address may be IPv4 or IPv6,
     * and its interface is not checked for being up. Returns null when listing interfaces throws
     * SocketException, or when every address found is loopback.
     */
    fun getIPAddress(): String? {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement() as NetworkInterface

                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement() as InetAddress

                    // Loopback entries only advance the inner loop, while the first other address
                    // returns from both loops at once.
                    if (address.isLoopbackAddress) {
                        continue
                    }

                    // For an IPv6 address the textual form may carry a scope suffix after '%'.
                    return address.hostAddress?.toString()
                }
            }
        } catch (e: SocketException) {
            // interfaces could not be listed; no address is reported
        }

        return null
    }

    /**
     * Chooses a table by an exact, case-sensitive match on the whole locale string in
     * language_COUNTRY form. Any unlisted string, such as "en_US", "ko" or "ko-KR", falls back to
     * the English table, so an unknown locale never yields null or an exception.
     */
    fun getLocaleText(
        localeCode: String,
        rid: ResourceId,
    ): String = when (localeCode) {
        "ko_KR" -> getTextKOKR(rid)
        "ja_JP" -> getTextJAJP(rid)
        "zh_CN" -> getTextZHCN(rid)
        "zh_TW" -> getTextZHTW(rid)
        "id_ID" -> getTextIDID(rid)
        "ru_RU" -> getTextRURU(rid)
        "th_TH" -> getTextTHTH(rid)
        "vi_VN" -> getTextVIVN(rid)
        "fr_FR" -> getTextFRFR(rid)
        "hi_IN" -> getTextHIIN(rid)
        "tr_TR" -> getTextTRTR(rid)
        "it_IT" -> getTextITIT(rid)
        "es_ES" -> getTextESES(rid)
        "ar_EG" -> getTextAREG(rid)
        "de_DE" -> getTextDEDE(rid)
        "pt_BR" -> getTextPTBR(rid)
        "pt_PT" -> getTextPTPT(rid)
        else -> getTextENUS(rid)
    }

    /**
     * Each table maps every ResourceId to a fixed literal and builds no text at runtime.
     */
    private fun getTextKOKR(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "요청에 실패하였습니다."
        ResourceId.check_network -> "요청에 실패하였습니다. 네트워크 환경을 체크해 주세요."
        ResourceId.invalid_args_error -> "입력 파라미터 오류 입니다."
        ResourceId.idpw_error -> "아이디 또는 비밀번호 오류입니다."
    }

    /**
     * English table, also used for every locale that getLocaleText does not list.
     */
    private fun getTextENUS(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Request failed."
        ResourceId.check_network -> "Request failed. Please check your network settings."
        ResourceId.invalid_args_error -> "Please check input parameters"
        ResourceId.idpw_error -> "ID or password error"
    }

    private fun getTextJAJP(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "要請に失敗しました。"
        ResourceId.check_network -> "要請に失敗しました。ネットワーク環境をチェックしてください。"
        ResourceId.invalid_args_error -> "入力パラメーターエラーです。"
        ResourceId.idpw_error -> "IDまたはパスワードのエラーです。"
    }

    private fun getTextZHCN(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "请求失败。"
        ResourceId.check_network -> "请求失败，请确认网络环境。"
        ResourceId.invalid_args_error -> "输入参数错误。"
        ResourceId.idpw_error -> "ID或帐号错误。"
    }

    private fun getTextZHTW(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "請求失敗。"
        ResourceId.check_network -> "請求失敗。請確認網路環境。"
        ResourceId.invalid_args_error -> "輸入參數錯誤"
        ResourceId.idpw_error -> "ID或錯誤帳號"
    }

    private fun getTextIDID(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Permintaan gagal."
        ResourceId.check_network -> "Permintaan gagal. Periksa jaringan kamu."
        ResourceId.invalid_args_error -> "Terjadi kesalahan dalam parameter input."
        ResourceId.idpw_error -> "Kamu memasukkan ID atau sandi yang tidak valid."
    }

    private fun getTextRURU(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Не удалось отправить запрос."
        ResourceId.check_network -> "Не удалось отправить запрос. Проверьте состояние сети."
        ResourceId.invalid_args_error -> "Ошибка ввода параметра"
        ResourceId.idpw_error -> "Ошибка логина или пароля"
    }

    private fun getTextTHTH(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "คำขอล้มเหลว"
        ResourceId.check_network -> "คำขอล้มเหลว โปรดตรวจสอบเครือข่ายของคุณ"
        ResourceId.invalid_args_error -> "เกิดข้อผิดพลาดในการป้อนพารามิเตอร์"
        ResourceId.idpw_error -> "คุณป้อนIDหรือรหัสผ่านไม่ถูกต้อง"
    }

    private fun getTextVIVN(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Yêu cầu không thành công."
        ResourceId.check_network -> "Yêu cầu không thành công. Vui lòng kiểm tra môi trường mạng của bạn."
        ResourceId.invalid_args_error -> "Đã xảy ra lỗi với thông số nhập."
        ResourceId.idpw_error -> "Bạn đã nhập ID hoặc mật khẩu không hợp lệ."
    }

    private fun getTextFRFR(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Échec de la requête."
        ResourceId.check_network -> "Échec de la requête. Vérifiez votre environnement réseau."
        ResourceId.invalid_args_error -> "Erreur liée aux paramètres indiqués."
        ResourceId.idpw_error -> "Identifiant ou mot de passe indiqué incorrect."
    }

    private fun getTextHIIN(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "अनुरोध विफल रहा."
        ResourceId.check_network -> "अनुरोध विफल रहा. कृपया अपनी नेटवर्क सेटिंग जाँचें."
        ResourceId.invalid_args_error -> "कृपया इनपुट पैरामीटर जाँचें."
        ResourceId.idpw_error -> "ID या पासवर्ड त्रुटि."
    }

    private fun getTextTRTR(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Talep başarısız."
        ResourceId.check_network -> "Talep başarısız. Ağ bağlantınızı kontrol edin."
        ResourceId.invalid_args_error -> "Giriş parametresinde bir hata oluştu."
        ResourceId.idpw_error -> "Yanlış kimlik veya şifre girdiniz."
    }

    private fun getTextITIT(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "La richiesta non è riuscita."
        ResourceId.check_network -> "La richiesta non è riuscita. Controlla il tuo ambiente di rete."
        ResourceId.invalid_args_error -> "Si è verificato un errore nel parametro input."
        ResourceId.idpw_error -> "Hai immesso un ID o una password non valida."
    }

    private fun getTextESES(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Error de solicitud"
        ResourceId.check_network -> "Error de solicitud. Compruebe las conexiones de red."
        ResourceId.invalid_args_error -> "Errores relacionados al ingreso de parámetros"
        ResourceId.idpw_error -> "Error de ID o Contraseña"
    }

    private fun getTextAREG(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "فشل الطلب."
        ResourceId.check_network -> "فشل الطلب. يُرجى التحقق من إعدادات الشبكة الخاصة بك."
        ResourceId.invalid_args_error -> "يُرجى التحقق من معلمات الإدخال."
        ResourceId.idpw_error -> "خطأ في المعرّف أو كلمة المرور."
    }

    private fun getTextDEDE(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Anfrage gescheitert."
        ResourceId.check_network -> "Anfrage gescheitert. Bitte Netzwerk überprüfen."
        ResourceId.invalid_args_error -> "Fehler bei Eingabeparametern"
        ResourceId.idpw_error -> "Fehler bei Kennung oder Passwort"
    }

    private fun getTextPTBR(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Falhou ao pedido."
        ResourceId.check_network -> "Falho ao pedido. Confirme a condição do rede."
        ResourceId.invalid_args_error -> "Erro de parâmetro"
        ResourceId.idpw_error -> "Erro de ID ou senha"
    }

    private fun getTextPTPT(rid: ResourceId): String = when (rid) {
        ResourceId.request_failed -> "Request failed."
        ResourceId.check_network -> "Request failed. Please check your network settings."
        ResourceId.invalid_args_error -> "Please check input parameters."
        ResourceId.idpw_error -> "ID or password error."
    }
}
