/*
 * Declares the storage operations the sender relies on: run keys, stored logs and their removal,
 * summary counts and time, a size limit, and per-run time and country updates. No method declares
 * a checked exception, so an implementation can't let NPADatabaseException escape and must handle
 * it inside.
 */
package com.callalin.datasdk.storage;

import com.callalin.datasdk.log.NXPLog;

import java.util.List;
import java.util.Map;

public interface NPALogRepository {
    long createLogKey();

    boolean deleteLogKey(long logKey);

    NPASummaryTimeModel fetchAndUpdateSummaryTime();

    long getExistLogKeyExceptFor(long exceptLogKey);

    List<NPALogModel> getLatestLogInfo(int logCount);

    int getLogCount();

    List<NPALogModel> getLogInfo(int logCount);

    List<NPALogModel> getLogInfo(long startLogKey, int logCount);

    long getOldestLogKey();

    int getStorageLimitSize();

    boolean insertLog(long logKey, NXPLog log);

    boolean insertLogKeyWithInfo(long logKey, long currentTime, boolean sendLogByCellularNetwork, String networkOperatorName);

    boolean insertSummaryInfo(String logType, int summaryTypeCode);

    Map<String, Object> popSummaryInfo();

    int removeLogInfo(List<NPALogModel> logModels, int summaryTypeCode);

    int removeLogInfo(int logCount, int summaryTypeCode);

    int removeLogNotExistLogKey();

    void setStorageLimitSize(int size);

    void updateCountryName(String countryName, long logKey);

    void updateTimeDiffAndTimeSync(long timeDiff, boolean timeSync, long logKey);

    void vacuumDatabase();
}
