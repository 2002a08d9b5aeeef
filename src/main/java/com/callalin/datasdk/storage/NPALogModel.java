/*
 * Carries one log_info row from the database to the sender, with its metadata fixed at
 * construction and the file contents attached later through setLogContents. The offset, sync flag
 * and country are those stored with the log, not the current ones.
 */
package com.callalin.datasdk.storage;

import java.util.Map;

/**
 * One stored log row; the log itself lives in the file logFileName and is loaded into logContents.
 */
public class NPALogModel {
    private final long logId;
    private final String logFileName;
    private final long createTime;
    private final long timeDiff;
    private final boolean timeSync;
    private final String countryName;
    /**
     * Null until setLogContents runs; the map is kept as given, not copied.
     */
    private Map<String, Object> logContents;

    public NPALogModel(long logId, String logFileName, long createTime, long timeDiff, boolean timeSync, String countryName) {
        this.logId = logId;
        this.logFileName = logFileName;
        this.createTime = createTime;
        this.timeDiff = timeDiff;
        this.timeSync = timeSync;
        this.countryName = countryName;
    }

    public long getLogId() {
        return logId;
    }

    public String getLogFileName() {
        return logFileName;
    }

    /**
     * The creation time corrected by the server time offset known when the log was stored.
     */
    public long getCurrentTime() {
        // Example: createTime 1,000,000 and timeDiff -300 give 999,700.
        return createTime + timeDiff;
    }

    public boolean isTimeSync() {
        return timeSync;
    }

    public String getCountryName() {
        return countryName;
    }

    public Map<String, Object> getLogContents() {
        return logContents;
    }

    public void setLogContents(Map<String, Object> logContents) {
        this.logContents = logContents;
    }
}
