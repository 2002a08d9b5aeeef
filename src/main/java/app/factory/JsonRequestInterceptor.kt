/*
 * OkHttp interceptor that adds a JSON Content-Type header to each request before passing it on.
 * Type 0 keeps the URL as it is. Any other type rebuilds the URL from its string form with every
 * "%3F" turned into "?".
 */
package app.factory

import okhttp3.Interceptor
import okhttp3.Response

class JsonRequestInterceptor(val type: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = when(type) {
            0 -> {
                chain.request()
                    .newBuilder()
                    .header("Content-Type", "application/json; utf-8")
                    .build()
            }
            else -> {
                // Restores query separators that were percent-encoded in the URL
                val requestUrl = chain.request().url.toString().replace("%3F", "?")
                // The replacement is case-sensitive, so "%3f" stays as it is. If the rewritten
                // string is not a valid HTTP URL, url(String) throws.
                chain.request()
                    .newBuilder()
                    .url(requestUrl)
                    .header("Content-Type", "application/json; utf-8")
                    .build()
            }
        }
        // The rebuilt request is sent on down the chain, and its response is returned unchanged.
        return chain.proceed(request)
    }
}
