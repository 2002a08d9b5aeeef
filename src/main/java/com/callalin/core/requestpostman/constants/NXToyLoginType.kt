/*
 * Maps the integer login-type codes kept in sessions to enum entries and sorts them into groups.
 * valueOrNullOf is the single lookup that the other helpers build on, so any code that no entry
 * carries comes back as null. isMainProviderType and isValidLoginType test membership in different
 * groups. convertIntLoginTypeToEnumLoginType falls back to the not-logged-in entry.
 */
package com.callalin.core.requestpostman.constants

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
enum class NXToyLoginType(@JvmField val value: Int) {
    /**
     * -1 is the default type of a new NXToySession, so a session that was never filled reads as
     * not logged in.
     */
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
    LoginTypeNexonPlay(113),
    LoginTypeBeanfun(114),
    LoginTypeKakao(9001),
    LoginTypePlayPark(9002),
    LoginTypeLine(9003),
    LoginTypeVKontakte(9004),
    LoginTypeAmazon(9005),
    LoginTypePlayNow(9996),
    LoginTypeGameCenter(9998),
    LoginTypeGuest(9999);

    /**
     * Java callers see both the value field and this method, and both give the same code.
     */
    fun getValue(): Int = value

    companion object {
        /**
         * Unknown codes count as a main provider. Only NotLogined, Default, PlayNow and Guest
         * return false.
         */
        @JvmStatic
        fun isMainProviderType(loginType: Int): Boolean {
            // Example: 5 matches no entry, so the let is skipped and the elvis gives true. 9999
            // matches the guest entry and gives false.
            return NXToyLoginType.valueOrNullOf(loginType)?.let {
                when (it) {
                    NXToyLoginType.LoginTypeNotLogined,
                    NXToyLoginType.LoginTypeDefault,
                    NXToyLoginType.LoginTypePlayNow,
                    NXToyLoginType.LoginTypeGuest -> false

                    else -> true
                }
            } ?: true
        }

        /**
         * Null and unknown codes are invalid. NotLogined, Default, VKontakte and Amazon are also
         * invalid. Guest and PlayNow are valid even though they are not main providers.
         */
        @JvmStatic
        fun isValidLoginType(loginType: Int?): Boolean {
            // Example: null or 5 gets null from the lookup and false from the elvis. 9004 is a
            // known entry, but it falls to else and also gives false.
            return NXToyLoginType.valueOrNullOf(loginType)?.let {
                when (it) {
                    NXToyLoginType.LoginTypeGuest,
                    NXToyLoginType.LoginTypePlayNow,
                    NXToyLoginType.LoginTypeNXCom,
                    NXToyLoginType.LoginTypeNaverChannel,
                    NXToyLoginType.LoginTypeEmail,
                    NXToyLoginType.LoginTypeNXOneId,
                    NXToyLoginType.LoginTypeMapleId,
                    NXToyLoginType.LoginTypeNXNet,
                    NXToyLoginType.LoginTypeFaceBook,
                    NXToyLoginType.LoginTypeTwitter,
                    NXToyLoginType.LoginTypeGoogle,
                    NXToyLoginType.LoginTypeNaver,
                    NXToyLoginType.LoginTypeKakao,
                    NXToyLoginType.LoginTypePlayPark,
                    NXToyLoginType.LoginTypeGameCenter,
                    NXToyLoginType.LoginTypeNXArena,
                    NXToyLoginType.LoginTypeApple,
                    NXToyLoginType.LoginTypeNXJapan,
                    NXToyLoginType.LoginTypeLine,
                    NXToyLoginType.LoginTypePSN,
                    NXToyLoginType.LoginTypeSteam,
                    NXToyLoginType.LoginTypeXbox,
                    NXToyLoginType.LoginTypeNintendo,
                    NXToyLoginType.LoginTypeNexonPlay,
                    NXToyLoginType.LoginTypeBeanfun -> true

                    else -> false
                }
            } ?: false
        }

        /**
         * Gives null for null or any unmatched code. The first entry with an equal value wins.
         */
        /**
         * Unknown codes give LoginTypeNotLogined.
         */
        @JvmStatic
        fun convertIntLoginTypeToEnumLoginType(loginType: Int): NXToyLoginType {
            // Example: 9999 gives LoginTypeGuest and 5 gives LoginTypeNotLogined. The result is
            // never null.
            return valueOrNullOf(loginType) ?: LoginTypeNotLogined
        }

        fun valueOrNullOf(value: Int?): NXToyLoginType? {
            // values() builds a new array on each call, so every lookup scans all 29 entries in
            // order. Comparing an Int? to a non-null value with == is false for null, so a null
            // input always gives null.
            return values().firstOrNull { it.value== value }
        }
    }
}
