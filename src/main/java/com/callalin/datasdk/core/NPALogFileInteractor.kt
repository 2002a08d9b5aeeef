/*
 * Runs log file work as tasks on an executor chosen by the caller. Write and read block the caller
 * on Future.get; any failure is recorded and turned into false or null. Delete is queued and
 * returns at once. The file content is the log map as one JSON string, so a read gives back the
 * map a write stored.
 */
package com.callalin.datasdk.core

import com.callalin.datasdk.exception.NPAExceptionManager
import com.callalin.datasdk.log.NXPLog
import com.callalin.datasdk.util.NPAConvertUtil
import com.callalin.datasdk.util.NPAFileManager
import java.util.concurrent.ExecutorService

/**
 * Each log is kept as one JSON file; reads and writes run on the given executor and the caller
 * waits for them.
 */
object NPALogFileInteractor {

    fun writeLogFileInSync(executor: ExecutorService, logFileName: String, log: NXPLog): Boolean {
        return try {
            // get blocks until the task finishes. Calling this from a task already running on the
            // same single-thread executor would wait on a task queued behind itself.
            executor.submit<Boolean> {
                NPAFileManager.getInstance().getLogFile(logFileName).writeText(NPAConvertUtil.convertMapToString(log.log))
                true
            }.get()
        } catch (e: Exception) {
            NPAExceptionManager.getInstance().writeUncaughtException(e)
            false
        }
    }

    fun readLogFileInSync(executor: ExecutorService, logFileName: String): Map<String, Any>? {
        return try {
            executor.submit<Map<String, Any>?> {
                val file = NPAFileManager.getInstance().getLogFile(logFileName)
                // A missing file gives null, the same result as a failed read.
                if (file.exists()) NPAConvertUtil.convertStringToMap(file.readText()) else null
            }.get()
        } catch (e: Exception) {
            NPAExceptionManager.getInstance().writeUncaughtException(e)
            null
        }
    }

    fun deleteLogFileInAsync(executor: ExecutorService, logFileNames: List<String>) {
        // The deletes run later, in queue order after earlier tasks. The result of each delete is
        // not checked, and the caller is not told when the deletes end.
        executor.execute {
            logFileNames.forEach { NPAFileManager.getInstance().getLogFile(it).delete() }
        }
    }
}
