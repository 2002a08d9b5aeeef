/*
 * Serves files from a given directory to a WebView through WebViewAssetLoader, returning each
 * file's stream with a MIME type guessed from the request path. The path is canonicalized and must
 * stay inside the directory. A null directory, an escaping path or an IOException all produce a
 * response whose MIME type, encoding and data are null.
 */
package kr.co.callalin.npaccount.eve

import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URLConnection

@ExcludeFromDocs
class ExternalStoragePathHandler(
    private val directory: File?,
) : WebViewAssetLoader.PathHandler {

    override fun handle(path: String): WebResourceResponse {
        try {
            directory?.let { dir ->
                val canonicalDir = File(dir.canonicalPath)
                val requestedFile = File(canonicalDir, path)
                val requestedPath = requestedFile.canonicalPath
                // Adding the trailing separator stops a sibling such as /data/app2/x from passing
                // the prefix check against base /data/app.
                val basePath = canonicalDir.path.let { if (it.endsWith(File.separator)) it else it + File.separator }
                if (requestedPath.startsWith(basePath)) {
                    // The stream is handed to the response and is not closed here.
                    val stream = FileInputStream(requestedPath)
                    val mimeType = URLConnection.guessContentTypeFromName(path) ?: "text/plain"
                    return WebResourceResponse(mimeType, null, stream)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return WebResourceResponse(null, null, null)
    }
}
