package com.callalin.core_ktx.auth

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
enum class NXPLoginType(val value: Int) {
    LoginTypeNotLogined(-1),
    LoginTypeDefault(0),
    LoginTypeNXCom(1),
    LoginTypeNaverChannel(3),
    LoginTypeEmail(4),
    LoginTypeNXOneId(6),
    LoginTypeMapleId(7),
    LoginTypeNXNet(8),
    LoginTypeNXJapan(9),
    LoginTypeFaceBook(101),
    LoginTypeTwitter(102),
    LoginTypeGoogle(103),
    LoginTypeNaver(104),
    LoginTypeNXArena(107),
    LoginTypePSN(108),
    LoginTypeSteam(109),
    LoginTypeApple(110),
    LoginTypeXbox(111),
    LoginTypeNintendo(112),
    LoginTypeKakao(9001),
    LoginTypePlayPark(9002),
    LoginTypeLine(9003),
    LoginTypeVKontakte(9004),
    LoginTypeAmazon(9005),
    LoginTypePlayNow(9996),
    LoginTypeGameCenter(9998),
    LoginTypeGuest(9999);

    companion object {
        /**
         * Unknown codes count as a main provider. Only NotLogined, Default, PlayNow and Guest
         * return false.
         */
        fun isMainProviderType(loginType: Int): Boolean {
            return NXPLoginType.valueOrNullOf(loginType)?.let {
                when (it) {
                    NXPLoginType.LoginTypeNotLogined,
                    NXPLoginType.LoginTypeDefault,
                    NXPLoginType.LoginTypePlayNow,
                    NXPLoginType.LoginTypeGuest -> false

                    else -> true
                }
            } ?: true
        }

        /**
         * Null and unknown codes are invalid. NotLogined, Default, VKontakte and Amazon are also
         * invalid. Guest and PlayNow are valid even though they are not main providers.
         */
        fun isValidLoginType(loginType: Int?): Boolean {
            return NXPLoginType.valueOrNullOf(loginType)?.let {
                when (it) {
                    NXPLoginType.LoginTypeGuest,
                    NXPLoginType.LoginTypePlayNow,
                    NXPLoginType.LoginTypeNXCom,
                    NXPLoginType.LoginTypeNaverChannel,
                    NXPLoginType.LoginTypeEmail,
                    NXPLoginType.LoginTypeNXOneId,
                    NXPLoginType.LoginTypeMapleId,
                    NXPLoginType.LoginTypeNXNet,
                    NXPLoginType.LoginTypeFaceBook,
                    NXPLoginType.LoginTypeTwitter,
                    NXPLoginType.LoginTypeGoogle,
                    NXPLoginType.LoginTypeNaver,
                    NXPLoginType.LoginTypeKakao,
                    NXPLoginType.LoginTypePlayPark,
                    NXPLoginType.LoginTypeGameCenter,
                    NXPLoginType.LoginTypeNXArena,
                    NXPLoginType.LoginTypeApple,
                    NXPLoginType.LoginTypeNXJapan,
                    NXPLoginType.LoginTypeLine,
                    NXPLoginType.LoginTypePSN,
                    NXPLoginType.LoginTypeSteam,
                    NXPLoginType.LoginTypeXbox,
                    NXPLoginType.LoginTypeNintendo -> true

                    else -> false
                }
            } ?: false
        }

        /**
         * Gives null for null or any unmatched code. The first entry with an equal value wins.
         */
        fun valueOrNullOf(value: Int?): NXPLoginType? {
            return values().firstOrNull { it.value== value }
        }
    }
}
