/*
 * Routes the result of an asynchronous request to one of seven handlers, chosen by an integer
 * kind, with a fallback branch for any other value. Each dispatcher holds the kind and two untyped
 * slots. invoke casts those slots and the payload to the types its branch expects. It then updates
 * state on an auth manager, activity or fragment, or forwards the result to another callback. Two
 * branches may start a follow-up metadata request and hand completion to a separate callback
 * object, so the caller's callback is not invoked from here on that path.
 */
package app.compat

import android.net.Uri
import com.callalin.platform.ui.auth.iiv.AuthResultCallback
import com.callalin.tfdc.R
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.activity.base.GameAccountInfoFindMetaCallback
import com.callalin.tfdc.activity.base.NgsmValidationCallback
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.activity.detail.TCMetaDescendantActivity
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.TCGameAccountInfo
import com.callalin.tfdc.auth.data.TCConsumableCachingData
import com.callalin.tfdc.constant.CacheAction
import com.callalin.tfdc.constant.TCBroadcast
import com.callalin.tfdc.network.TCBaseResponse
import com.callalin.tfdc.network.TCIntArrayData
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.network.TCOneTimeTokenData
import com.callalin.tfdc.network.data.TCBannerResponse
import com.callalin.tfdc.network.data.TCBannerType
import com.callalin.tfdc.network.data.TCConsumableResponse
import com.callalin.tfdc.network.data.TCConsumableResponseData
import com.callalin.tfdc.network.data.TCDescendantNodeData
import com.callalin.tfdc.network.data.TCGameMetaMasteryRankData
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.network.data.TCMetaConst
import com.callalin.tfdc.network.data.TCResearchResponse
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.ui.factory.FactoryResearchFragment
import com.callalin.tfdc.ui.factory.FactoryResearchFragmentFindMetaCallback
import com.callalin.tfdc.util.NXLocaleManager
import com.callalin.tfdc.util.NXLog
import kotlin.jvm.internal.Ref
import kotlin.reflect.full.memberProperties
import java.net.URLEncoder
import java.util.Locale
import retrofit2.Response

/**
 * Shared Function4 callback whose behaviour is chosen by [kind]; [target] and [context]
 * hold the objects the selected branch works on.
 */
class ResultDispatcher(
    @JvmField val target: Any?,
    @JvmField val context: Any?,
    @JvmField val kind: Int,
) : Function4<Boolean, Int, Any?, Long?, Unit> {

    /**
     * Builds a kind 5 dispatcher: the Response goes into target and the four-argument callback
     * into context, matching the casts in that branch.
     */
    constructor(context: Function4<*, *, *, *, *>, target: Response<*>) : this(target, context, 5)

    /**
     * Each kind expects its own types in target, context and payload, and a mismatch fails the cast at
     * run time. serverTime is passed on unchanged and is logged in the research and
     * banner branches.
     */
    override fun invoke(success: Boolean, code: Int, payload: Any?, serverTime: Long?) {
        // Kinds 0 through 6 have their own branches; any other value, negative ones included,
        // falls to the banner branch at the end.
        when (kind) {
            // Kind 0 stores the consumable list on an auth manager, marks the request Complete or
            // Error, broadcasts the cache and then chains to the earlier callback held in context.
            0 -> {
                val response = payload as TCConsumableResponse?
                val datas: Array<TCConsumableResponseData>? = if (success) {
                    // A successful call with a null response or null list still yields an empty
                    // array, so the state becomes Complete rather than Error.
                    response?.consumableMaterialList ?: emptyArray()
                } else {
                    null
                }
                val manager = target as TCAuthManager
                manager.consumables = datas
                val hasArr = if (datas != null) {
                    // On failure the cache object is left as it was, so the broadcast below
                    // carries the previous cache together with hasArr false.
                    manager.consumableCachingData = TCConsumableCachingData(datas)
                    true
                } else {
                    false
                }
                manager.requestState =
                    if (hasArr) TCAuthManager.TCRequestState.Complete else TCAuthManager.TCRequestState.Error
                TCBroadcast.send(CacheAction.MY_CONSUMABLE_UPDATED, manager.consumableCachingData, hasArr)
                // The chained callback gets the raw response rather than the derived array, and is
                // skipped when context is null.
                @Suppress("UNCHECKED_CAST")
                val prevCallback = context as Function4<Boolean, Int, Any?, Long?, Unit>?
                prevCallback?.invoke(success, code, response, serverTime)
            }
            // Kind 1 reports game account info, first trying to fetch mastery-rank metadata when
            // the info carries a rank.
            1 -> {
                val activity = target as TCSdkActivity<*>
                val info = payload as TCGameAccountInfo?
                @Suppress("UNCHECKED_CAST")
                val callback = context as ((Boolean, TCGameAccountInfo?) -> Unit)?
                if (success) {
                    val rank = info?.masteryRank
                    if (info != null && rank != null) {
                        // The rank is converted to an integer and used as the single lookup id, so
                        // a rank of 12 requests id "12".
                        val ids = arrayOf(rank.toInt().toString())
                        runCatching {
                            val query = TCGameMetaMasteryRankData::class
                            // Every member property is requested, with one leading underscore
                            // removed from its name, so a property "_id" is asked for as "id".
                            val propsNames = query.memberProperties.map { it.name.let { n -> if (n.startsWith("_")) n.substring(1) else n } }.toTypedArray()
                            NXLog.debug("@#@#@# getMemberProperties: ${propsNames.joinToString(", ")}")
                            // A missing table name or key path throws inside runCatching and lands
                            // in onFailure instead of escaping invoke.
                            val tableName = requireNotNull(TCMetaConst.tableNames[query.simpleName!!])
                            val keyPath = TCMetaApi.getFieldKey("id", TCGameMetaMasteryRankData::class)
                                ?: throw IllegalArgumentException("idKey not found")
                            // Once the request is issued, reporting to the caller's callback is
                            // left to GameAccountInfoFindMetaCallback, which receives the query,
                            // activity, callback and info.
                            TCMetaApi.requestMeta(
                                tableName,
                                keyPath,
                                ids,
                                propsNames,
                                GameAccountInfoFindMetaCallback(query, activity, callback, info)
                            )
                        }.onFailure { e ->
                            NXLog.error("findMeta exception: $e")
                            // After any setup failure the caller still receives success with the
                            // unmodified info, so a metadata problem does not turn into a failed
                            // account result.
                            runCatching { throw IllegalArgumentException("rank data is null") }
                                .onFailure { error ->
                                    NXLog.error("##### TCGameMetaMasteryRankData  error : $error")
                                    callback?.invoke(true, info)
                                }
                        }
                        // Returning here keeps the plain callback below from firing a second time
                        // after the metadata path took over.
                        return
                    }
                    // Reached when info or its rank is null; the info is passed through as it is.
                    callback?.invoke(true, info)
                } else {
                    // A failed request hands the callback null rather than any partial info.
                    callback?.invoke(false, null)
                }
            }
            // Kind 2 forwards the node data and the completion lambda from context to the
            // activity, with no logic beyond the casts.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as TCMetaDescendantActivity).onNodeDataLoaded(payload as TCDescendantNodeData?, context as () -> Unit)
            }
            // Kind 3 turns a target URL into a web-auth URL carrying a one-time token and passes
            // the result to the function in target; any failure yields the unchanged URL instead.
            3 -> {
                val token = payload as String?
                @Suppress("UNCHECKED_CAST")
                val targetRef = context as Ref.ObjectRef<String?>
                // The URL is read from the shared reference at call time, so whatever the element
                // holds when the token arrives is what gets used.
                val originalUrl = targetRef.element
                var targetUrl = originalUrl

                val result = runCatching {
                    // A null or blank token or URL makes require throw, which the getOrElse below
                    // turns into the original URL.
                    require(!token.isNullOrBlank()) { "token is invalid" }
                    require(!targetUrl.isNullOrBlank()) { "targetUrl is invalid" }

                    val uri = Uri.parse(targetUrl)
                    // A URL with no scheme, or a blank one, is rebuilt with https.
                    val scheme = uri.scheme?.takeIf { it.isNotBlank() } ?: "https"

                    // isGlobal is true when the region id matches neither listed code, and only
                    // then is the second host excluded from the allow check.
                    val isGlobal = TCApplication.getString(R.string.region_id)!!.let { it != "APP_CODE_1" && it != "APP_CODE_2" }
                    val isAllowedHost = "www.portal.example".equals(uri.host?.lowercase(Locale.ROOT))
                        || (!isGlobal && "api.portal.example".equals(uri.host?.lowercase(Locale.ROOT)))

                    if (isAllowedHost && TCPref.getUserInfo()?.isConsoleLogin == true) {
                        // The redirect target is encoded as a query value. The whole URL is encoded
                        // again, as a format argument below.
                        targetUrl = "$scheme://www.portal.example/auth/ingame-guest?redirect=${URLEncoder.encode(targetUrl, "UTF-8")}"
                    }

                    // The format string comes from resources and is filled with four arguments in
                    // this order: service id, encoded token, current locale and encoded target
                    // URL.
                    val urlFormat = TCApplication.getString(R.string.web_auth_url)!!
                    // A failure reading the region id falls back to the first service code instead
                    // of aborting the whole URL build.
                    val serviceId = runCatching {
                        TCApplication.getString(R.string.region_id)!!.let { id ->
                            if (id != "APP_CODE_1" && id != "APP_CODE_2") "SERVICE_CODE_1" else "SERVICE_CODE_2"
                        }
                    }.getOrElse { "SERVICE_CODE_1" }

                    String.format(
                        urlFormat,
                        serviceId,
                        URLEncoder.encode(token, "UTF-8"),
                        NXLocaleManager.currentLocale.toString(),
                        URLEncoder.encode(targetUrl, "UTF-8")
                    )
                }.getOrElse { originalUrl }

                @Suppress("UNCHECKED_CAST")
                (target as (String?) -> Unit).invoke(result)
            }
            // Kind 4 unwraps the integer codes from the response body held in context; a null
            // body, data or code list reaches the validation callback as null.
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val resp = context as Response<TCBaseResponse<TCIntArrayData>>
                val wrapper = resp.body()
                val inner = wrapper?.data
                // Null elements are dropped before the array is built, so codes [1, null, 3]
                // arrive as [1, 3].
                val codes = inner?.codes
                (target as NgsmValidationCallback).invoke(success, code, codes?.filterNotNull()?.toTypedArray(), serverTime)
            }
            // Kind 5 takes the web ticket from the response in target and forwards it in the
            // payload slot, keeping success, code and serverTime unchanged.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val resp = target as Response<TCBaseResponse<TCOneTimeTokenData>>
                val wrapper = resp.body()
                val inner = wrapper?.data
                val ticket = inner?.webTicket
                @Suppress("UNCHECKED_CAST")
                (context as Function4<Any?, Any?, Any?, Any?, Unit>).invoke(success, code, ticket, serverTime)
            }
            // Kind 6 loads research metadata for the ids in the auth manager's research cache and
            // sets the shared finished flag on every path that does not start a request.
            6 -> {
                val data = payload as TCResearchResponse?
                NXLog.debug("##### getFactoryResearchList success : $success, result : $data, serverTime: $serverTime")
                val frag = target as FactoryResearchFragment
                // loadFailed is set from success before any meta request starts.
                frag.loadFailed = !success
                val finished = context as Ref.BooleanRef

                if (success) {
                    // The ids come from the cached research data, not from the payload, so an
                    // absent cache takes the else branch even on success.
                    val ids = TCAuthManager.getInstance().myResearchCachingData?.researches?.map { it.researchId }?.toTypedArray()
                    if (ids != null) {
                        runCatching {
                            val query = TCGameMetaResearchData::class
                            // Unlike kind 1, properties whose names start with an underscore are
                            // dropped here rather than renamed.
                            val refs = query.memberProperties.filter { !it.name.startsWith("_") }
                            val propsNames = refs.map { it.name.let { n -> if (n.startsWith("_")) n.substring(1) else n } }.toTypedArray()
                            NXLog.debug("@#@#@# getMemberProperties: ${propsNames.joinToString(", ")}")
                            val tableName = requireNotNull(TCMetaConst.tableNames[query.simpleName!!])
                            val keyPath = TCMetaApi.getFieldKey("id", TCGameMetaResearchData::class)
                                ?: throw IllegalArgumentException("idKey not found")
                            // Once this request is issued, this branch leaves the finished flag
                            // untouched and hands the fragment and flag to
                            // FactoryResearchFragmentFindMetaCallback.
                            TCMetaApi.requestMeta(
                                tableName,
                                keyPath,
                                ids,
                                propsNames,
                                FactoryResearchFragmentFindMetaCallback(query, frag, finished)
                            )
                        }.onFailure { e ->
                            NXLog.error("findMeta exception: $e")
                            // Each failure path clears researchDatas, sets the flag and then
                            // displays the failed state, in that order.
                            frag.researchDatas = null
                            finished.element = true
                            frag.displayResearch(false)
                        }
                    } else {
                        frag.researchDatas = null
                        finished.element = true
                        frag.displayResearch(false)
                    }
                } else {
                    // The finished flag is set before the research is displayed, so the flag is already true
                    // when loading completes.
                    finished.element = true
                    frag.displayResearch(false)
                }
            }
            else -> {
                // The target is cast to a banner type for the log line, so a target of any other
                // type fails there before the callback runs; the callback receives the active
                // banners, or null when there is no response.
                val data = payload as TCBannerResponse?
                NXLog.debug("##### loadBanners(${target as TCBannerType}) success : $success, result : $data, serverTime: $serverTime")
                (context as AuthResultCallback).invoke(success, data?.activeBanners)
            }
        }
    }
}
