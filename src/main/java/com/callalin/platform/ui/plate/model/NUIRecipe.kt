/*
 * Models a set of immutable recipe variants, each pairing a display title with a drawable icon
 * resource and a code string. The icon is fixed per variant, except for the URL and game-info
 * variants, which pick it from an enum through an exhaustive when. The companion's createWithMeta
 * turns a raw type string, title and meta map into one variant. It passes the same type string
 * through as the recipe's code, hands meta-dependent variants to factory objects, and falls back
 * to NotImplemented for any unmatched type.
 */
package com.callalin.platform.ui.plate.model

import androidx.annotation.DrawableRes
import com.callalin.platform.ui.R
import java.util.UUID

/**
 * title and code are open so each data class can redeclare them as its own constructor properties,
 * which puts them into that subclass's equals, hashCode and copy. icon is never overridden and is
 * settled once at construction.
 */
sealed class NUIRecipe(open val title: String, @DrawableRes val icon: Int, open val code: String) {
    /**
     * Declared in the sealed class body rather than in any data class constructor, so it is left
     * out of equals, hashCode and toString. Two recipes with equal fields compare equal yet carry
     * different ids, and copy() runs the constructor again, so the copy gets a fresh UUID.
     */
    val id: UUID = UUID.randomUUID()

    /**
     * The icon is derived from type; url and type are also kept as properties. Because the when is
     * used as an expression over an enum, it must be exhaustive, so adding a UrlIconType constant
     * will not compile until a drawable is mapped here.
     */
    data class Url(override val title: String, val url: String, val type: UrlIconType, override val code: String) :
        NUIRecipe(
            title = title,
            icon = when (type) {
                UrlIconType.LINK -> R.drawable.ic_baseplate_link
                UrlIconType.SUGGESTION -> R.drawable.ic_baseplate_suggestion
                UrlIconType.BALANCE -> R.drawable.ic_baseplate_balance
                UrlIconType.ERROR_REPORT -> R.drawable.ic_baseplate_error_report
                UrlIconType.PAYMENT -> R.drawable.ic_baseplate_payment
                UrlIconType.COMPANY -> R.drawable.ic_baseplate_company
                UrlIconType.GUIDE -> R.drawable.ic_baseplate_guide
            },
            code
        )

    /**
     * Uses the same type-to-icon mapping as Url, so a change to one mapping has to be repeated in
     * the other two URL variants to keep their icons consistent.
     */
    data class UrlExternal(override val title: String, val url: String, val type: UrlIconType, override val code: String) :
        NUIRecipe(
            title = title,
            icon = when (type) {
                UrlIconType.LINK -> R.drawable.ic_baseplate_link
                UrlIconType.SUGGESTION -> R.drawable.ic_baseplate_suggestion
                UrlIconType.BALANCE -> R.drawable.ic_baseplate_balance
                UrlIconType.ERROR_REPORT -> R.drawable.ic_baseplate_error_report
                UrlIconType.PAYMENT -> R.drawable.ic_baseplate_payment
                UrlIconType.COMPANY -> R.drawable.ic_baseplate_company
                UrlIconType.GUIDE -> R.drawable.ic_baseplate_guide
            },
            code
        )

    /**
     * The third copy of the URL icon mapping; only the class type distinguishes these three
     * variants, since their fields are identical.
     */
    data class UrlBypass(override val title: String, val url: String, val type: UrlIconType, override val code: String) :
        NUIRecipe(
            title = title,
            icon = when (type) {
                UrlIconType.LINK -> R.drawable.ic_baseplate_link
                UrlIconType.SUGGESTION -> R.drawable.ic_baseplate_suggestion
                UrlIconType.BALANCE -> R.drawable.ic_baseplate_balance
                UrlIconType.ERROR_REPORT -> R.drawable.ic_baseplate_error_report
                UrlIconType.PAYMENT -> R.drawable.ic_baseplate_payment
                UrlIconType.COMPANY -> R.drawable.ic_baseplate_company
                UrlIconType.GUIDE -> R.drawable.ic_baseplate_guide
            },
            code
        )

    /**
     * Fallback variant for unrecognized types. It reuses the meta drawable, so on screen it cannot
     * be told apart from Meta by icon.
     */
    data class NotImplemented(override val title: String, override val code: String) :
        NUIRecipe(title = title, icon = R.drawable.ic_baseplate_meta, code)

    /**
     * Each constant needs a branch in all three URL icon when expressions above.
     */
    enum class UrlIconType {
        LINK, SUGGESTION, BALANCE, ERROR_REPORT, PAYMENT, COMPANY, GUIDE
    }

    data class BatchNotice(override val title: String, override val code: String) :
        NUIRecipe(
            title = title,
            icon = R.drawable.ic_baseplate_batch_notice,
            code
        )

    data class Notice(override val title: String, override val code: String) :
        NUIRecipe(
            title = title,
            icon = R.drawable.ic_baseplate_notice,
            code
        )

    data class Faq(
        override val title: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_faq,
        code
    )

    data class Terms(
        override val title: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_terms,
        code
    )

    data class Account(
        override val title: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_account,
        code
    )

    /**
     * Shares ic_baseplate_support with the next variant, so the two differ only by class and code.
     */
    data class CustomerCenter(
        override val title: String,
        override val code: String,
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_support,
        code
    )

    data class NexonCustomerCenter(
        override val title: String,
        override val code: String,
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_support,
        code
    )

    /**
     * Holds four separate label strings alongside the title. createWithMeta never builds it
     * directly and delegates to PushSettingFactory instead.
     */
    data class PushSetting(
        override val title: String,
        val pushLabel: String,
        val smsLabel: String,
        val nightPushLabel: String,
        val emailLabel: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_push,
        code
    )

    /**
     * rating only selects the icon, through an exhaustive when over GameRating. jsonString is
     * stored as given.
     */
    data class GameInfo(
        override val title: String,
        val jsonString: String,
        val rating: GameRating,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = when (rating) {
            GameRating.ALL -> R.drawable.ic_baseplate_rating_all
            GameRating.Y12 -> R.drawable.ic_baseplate_rating_12
            GameRating.Y15 -> R.drawable.ic_baseplate_rating_15
            GameRating.JUVENILES -> R.drawable.ic_baseplate_rating_juveniles
            GameRating.TEST -> R.drawable.ic_baseplate_rating_test
        },
        code
    )

    /**
     * When built by createWithMeta, jsonString is the whole meta map serialized with toJsonString.
     */
    data class Meta(
        override val title: String,
        val jsonString: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_meta,
        code
    )

    data class GameDataBackUp(
        override val title: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_backup,
        code
    )

    data class GameDataRestore(
        override val title: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_restore,
        code
    )

    data class Today(
        override val title: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_today,
        code
    )

    data class Probability(
        override val title: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_probability,
        code
    )

    /**
     * meta here is typed String to String, narrower than the Map<String, Any?> that createWithMeta
     * receives.
     */
    data class Community(
        override val title: String,
        val meta: Map<String, String>,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_community,
        code
    )

    /**
     * Both account-deletion variants share the same unregister drawable and differ only by class
     * and code.
     */
    data class KRPCAccountDeletion(
        override val title: String,
        override val code: String,
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_nexon_unregister,
        code
    )

    data class GlobalAccountDeletion(
        override val title: String,
        override val code: String,
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_nexon_unregister,
        code
    )

    data class KakaoAccount(
        override val title: String,
        override val code: String,
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_kakao,
        code
    )

    data class UserConsentList(
        override val title: String,
        val jsonString: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_user_consent,
        code
    )

    data class NexonOpenAPIPolicy(
        override val title: String,
        val openApiLabel: String,
        override val code: String
    ) : NUIRecipe(
        title = title,
        icon = R.drawable.ic_baseplate_api,
        code
    )

    companion object {
        // Compares type against each NUIRecipeConstants entry's type in order, and the first
        // matching branch wins. Every directly constructed variant receives type as its code, and
        // factories receive it as their last argument. For example, type equal to NOTICE.type with
        // title "News" yields Notice("News", type) showing ic_baseplate_notice. A type matching no
        // constant yields NotImplemented rather than throwing.
        internal fun createWithMeta(type: String, title: String, meta: Map<String, Any?>): NUIRecipe {
            return when (type) {
                NUIRecipeConstants.BATCH_NOTICE.type -> BatchNotice(title, type)
                NUIRecipeConstants.NOTICE.type -> Notice(title, type)
                NUIRecipeConstants.FAQ.type -> Faq(title, type)
                NUIRecipeConstants.TERMS.type -> Terms(title, type)
                NUIRecipeConstants.ACCOUNT.type -> Account(title, type)
                NUIRecipeConstants.CUSTOMER_CENTER.type -> CustomerCenter(title, type)
                NUIRecipeConstants.NEXON_CUSTOMER_CENTER.type -> NexonCustomerCenter(title, type)
                NUIRecipeConstants.GAME_INFO.type -> GameInfoFactory.create(title, meta, type)
                // One branch covers all three URL types, and the factory receives type twice: as
                // its first argument and again as the code.
                NUIRecipeConstants.URL.type, NUIRecipeConstants.URL_EXTERNAL.type, NUIRecipeConstants.URL_BYPASS_AUTH.type -> {
                    UrlRecipeFactory.create(type, title, meta, type)
                }
                NUIRecipeConstants.DATA_BACKUP.type -> GameDataBackUp(title, type)
                NUIRecipeConstants.DATA_RESTORE.type -> GameDataRestore(title, type)
                // Only this branch serializes the meta map itself; the other meta-aware branches
                // pass the map through unchanged to a factory.
                NUIRecipeConstants.META.type -> Meta(title, meta.toJsonString(), type)
                NUIRecipeConstants.PUSH_SETTING.type -> PushSettingFactory.create(title, meta, type)
                NUIRecipeConstants.TODAY.type -> Today(title, type)
                NUIRecipeConstants.PROBABILITY.type -> Probability(title, type)
                NUIRecipeConstants.COMMUNITY.type -> CommunityFactory.create(title, meta, type)
                NUIRecipeConstants.KRPC_ACCOUNT_DELETION.type -> KRPCAccountDeletion(title, type)
                NUIRecipeConstants.GLOBAL_ACCOUNT_DELETION.type -> GlobalAccountDeletion(title, type)
                NUIRecipeConstants.KAKAO_ACCOUNT.type -> KakaoAccount(title, type)
                NUIRecipeConstants.USER_CONSENT_LIST.type -> UserConsentListFactory.create(title, meta, type)
                NUIRecipeConstants.NEXON_OPEN_API_POLICY.type -> {
                    NexonOpenApiFactory.create(title, meta, type)
                }
                else -> NotImplemented(title, type)
            }
        }
    }

    /**
     * Each constant needs a branch in GameInfo's icon when, which must stay exhaustive.
     */
    enum class GameRating {
        ALL, Y12, Y15, JUVENILES, TEST
    }
}
