/*
 * Stores SDK log records by pairing SQL rows in an NPADatabase with one log file per record on
 * disk, handed out as a single shared repository through initialize and getInstance. A caller
 * first obtains a key from createLogKey, then insertLog writes the log file, passes the log to
 * delivery and adds its row. The read methods return NPALogModel lists, and some of them fill each
 * model with its file contents. The remove methods record summary rows, queue file deletion and
 * delete the rows. Most database failures stop the log scheduler and report the exception, then
 * return a neutral value such as 0, false or null.
 */
package com.callalin.datasdk.storage;

import com.callalin.datasdk.core.NPAExecutorService;
import com.callalin.datasdk.core.NPALogFileInteractor;
import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.core.NPALogManager;
import com.callalin.datasdk.core.NPATimeManager;
import com.callalin.datasdk.delivery.NXDDeliveryManager;
import com.callalin.datasdk.exception.NPADatabaseException;
import com.callalin.datasdk.exception.NPAExceptionManager;
import com.callalin.datasdk.feature.offline.NPAOfflineInfo;
import com.callalin.datasdk.log.NXPLog;
import com.callalin.datasdk.storage.mapper.NPALogMapper;
import com.callalin.datasdk.util.NPAFileManager;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;

import java.util.List;
import java.util.Map;

public class NPALogRepositoryImpl  implements NPALogRepository{

    /**
     * Database handle used by every query method here; set once in the constructor.
     */
    private NPADatabase database;

    public NPALogRepositoryImpl(NPADatabase database){
        this.database = database;
        // Field initializers run before this body, so offline mode replaces the online default of
        // 1000 with 52,428,800 (50 * 1024 * 1024).
        if(NPAOfflineInfo.getInstance().isOfflineModeOn()){
            storageLimitSize = STORAGE_LIMIT_SIZE_OFFLINE_MODE;
        }
    }

    @SuppressWarnings("java:S3077")
    private static NPALogRepository INSTANCE;

    public static NPALogRepository getInstance(){
        return INSTANCE;
    }

    /**
     * Starts at the online limit; the constructor or setStorageLimitSize can replace it, and
     * getStorageLimitSize reports the current value.
     */
    private int storageLimitSize = STORAGE_LIMIT_SIZE_ONLINE_MODE;
    private static final int STORAGE_LIMIT_SIZE_ONLINE_MODE = 1000;
    private static final int STORAGE_LIMIT_SIZE_OFFLINE_MODE = 50 * 1024 * 1024;

    // doubles single quotes so a value can be placed inside a quoted SQL string literal
    private static String escapeSqlString(String value){
        // Null passes through unchanged; for example O'Brien becomes O''Brien.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * @return log key
     */
    @Override
    public long createLogKey(){

        // Unlike the other methods, a failure here does not stop the scheduler; it only reports
        // the exception and returns -1.
        long latestLogKey;

        try {

            // Inserts a placeholder row with time_diff 0 so the database generates a new key,
            // which is then read back as the latest key.
            String query = NPAStringUtil.formatWithUSLocale("INSERT INTO log_common_info (time_diff) VALUES ( %d );", 0L);
            database.executeSqlQuery(query);
            latestLogKey = database.getLatestLogKey();

        }catch(NPADatabaseException sqe){
            latestLogKey = -1;
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return latestLogKey;
    }

    @Override
    public boolean deleteLogKey(long logKey){

        boolean deleteResult = false;

        try {

            String query = NPAStringUtil.formatWithUSLocale("log_key = %d", logKey);

            int count  = database.deleteSqlQuery("log_common_info", query);
            // Only exactly one deleted row counts as success; zero rows, for example for an
            // unknown key, leaves the result false.
            if(count == 1){
                deleteResult = true;
            }
        } catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return deleteResult;
    }

    @Override
    public NPASummaryTimeModel fetchAndUpdateSummaryTime(){

        NPASummaryTimeModel model = null;

        try {

            long lastSummaryTime = database.getSummaryBeginTime();
            long currentTime = NPATimeManager.getInstance().getFixedCurrentTime();

            // A begin time of 0 means no summary row has been stored yet, so one is inserted;
            // otherwise the existing row with ROWID 1 is overwritten.
            if(lastSummaryTime == 0){
                String query = NPAStringUtil.formatWithUSLocale("INSERT INTO summary_sub_info ( summary_begin_time ) VALUES ( %d )", currentTime);
                database.executeSqlQuery(query);
            }else{
                String query = NPAStringUtil.formatWithUSLocale("UPDATE summary_sub_info SET summary_begin_time = %d WHERE ROWID = 1", currentTime);
                database.executeSqlQuery(query);
            }

            // Pairs the previous begin time with the new one; for example, stored 1000 and now
            // 5000 gives a model of (1000, 5000), and the next call then reads 5000 as its
            // previous time.
            model = new NPASummaryTimeModel(lastSummaryTime, currentTime);

        } catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return model;
    }

    @Override
    public long getExistLogKeyExceptFor(long exceptLogKey){

        long latestLogKey = 0;

        try {

            // On failure the result stays 0.
            latestLogKey = database.getExistLogKeyExceptFor(exceptLogKey);

        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return latestLogKey;
    }

    @Override
    public List<NPALogModel> getLatestLogInfo(int logCount){

        List<NPALogModel> logModels = null;

        try {
            logModels = database.getLatestLogInfo(logCount);

        } catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        // Rows are read first and their log files are loaded afterwards by getLogModels; a null
        // list from a failed query passes through as null.
        return getLogModels(logModels);
    }


    @Override
    public int getLogCount(){

        int logCount = 0;

        try {
            logCount = database.getLogCount();

        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return logCount;
    }

    @Override
    public List<NPALogModel> getLogInfo(int logCount){

        List<NPALogModel> logModels = null;

        try {
            // Returns the rows as the database gives them, without reading their log files, unlike
            // the overload that takes a start key.
            logModels = database.getLogInfo(logCount);

        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return logModels;
    }

    @Override
    public List<NPALogModel> getLogInfo(long startLogKey, int logCount){

        List<NPALogModel> logModels = null;

        try {
            logModels = database.getLogInfo(startLogKey, logCount);

        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        // Fills each model in the page with its file contents before returning.
        return getLogModels(logModels);
    }


    private List<NPALogModel> getLogModels(List<NPALogModel> logModels){

        if(logModels != null) {

            //read file
            for (NPALogModel model : logModels) {
                // Reads each model's file synchronously on the output disk executor, so this call
                // blocks until every file in the list has been read.
                Map<String, Object> logContents = NPALogFileInteractor.INSTANCE.readLogFileInSync(NPAExecutorService.getInstance().getOutputDiskIoExecutorService(), model.getLogFileName());
                if (logContents != null) {
                    // Adds the time-sync flag, current time and country name stored on the row
                    // into the file contents; this is skipped when the file could not be read.
                    NPALogMapper.INSTANCE.mapTimeSyncAndCurrentTime(logContents, model.isTimeSync(), model.getCurrentTime());
                    NPALogMapper.INSTANCE.mapToCountryName(logContents, model.getCountryName());
                }
                // Set even when the read returned null, so callers must handle models whose
                // contents are null.
                model.setLogContents(logContents);
            }

        }

        return logModels;
    }

    @Override
    public long getOldestLogKey(){

        long oldestLogKey = 0;

        try {
            oldestLogKey = database.getOldestLogKey();

        } catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return oldestLogKey;
    }

    @Override
    public int getStorageLimitSize(){
        return storageLimitSize;
    }

    @Override
    public boolean insertLog(long logKey, NXPLog log){

        long logCreateTime = log.getCreateLogTime();
        // The file name is built from the log's sequence number, session id and creation time.
        String logFileName = NPAFileManager.getInstance().createNxLogFileName(log.getSequenceNo(), log.getSessionId(), logCreateTime);
        boolean result  = NPALogFileInteractor.INSTANCE.writeLogFileInSync(NPAExecutorService.getInstance().getInputDiskIoExecutorService(), logFileName, log);
        // If the file write fails, no database row is added and the log is not delivered.
        if(!result){
            NPALogger.e("enqueue core log fail! Database insert isn't");
            return false;
        }

        // A row is added only for a positive key and a non-empty log type; any other input returns
        // false without delivering the log.
        if (logKey > 0 && log.getLogType() != null && !log.getLogType().isEmpty()) {
            // The time difference, sync flag and country name are captured once, so delivery and
            // the stored row get the same values.
            long timeDiffOfInsertTime = NPATimeManager.getInstance().getTimeDiff();
            boolean timeSyncOfInsertTime = NPATimeManager.getInstance().isTimeSync();
            String countryNameOfInsertTime = NPALogInfo.getInstance().getCountryName();

            NXDDeliveryManager.INSTANCE.deliveryNXLog(logCreateTime, log, timeSyncOfInsertTime, timeDiffOfInsertTime, countryNameOfInsertTime);
            return database.insertLog(logFileName, logKey, logCreateTime, log.getLogType(), log.isExternalLog(), timeDiffOfInsertTime, timeSyncOfInsertTime, countryNameOfInsertTime);
        }
        return false;
    }

    @Override
    public boolean insertLogKeyWithInfo(long logKey, long currentTime, boolean sendLogByCellularNetwork, String networkOperatorName){

        boolean result = false;

        try {
            // Success means only that no NPADatabaseException was thrown; no row count is checked.
            database.insertLogKeyWithInfo(logKey, currentTime, sendLogByCellularNetwork, networkOperatorName);
            result = true;
        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return result;
    }

    @Override
    public boolean insertSummaryInfo(String logType, int summaryTypeCode){

        boolean result = false;

        try {

            // The log type is quote-escaped before it is placed inside the quoted SQL string.
            String query = NPAStringUtil.formatWithUSLocale("INSERT INTO summary_info ( log_type, summary_type ) VALUES ( '%s', %d )", escapeSqlString(logType), summaryTypeCode);
            database.executeSqlQuery(query);
            result = true;
        } catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        return result;
    }

    @Override
    public Map<String, Object> popSummaryInfo(){
        return database.popSummaryInfo();
    }

    @Override
    public int removeLogInfo(List<NPALogModel> logModels, int summaryTypeCode){

        int deleteCount = 0;

        if(logModels != null){
            try {
                // Summary rows are recorded first, so if that insert fails no files or rows are
                // removed.
                database.insertBulkSummaryInfo(logModels, summaryTypeCode);
                // File deletion is queued asynchronously before the rows are deleted, so it is
                // already scheduled if deleteLog then fails.
                NPALogFileInteractor.INSTANCE.deleteLogFileInAsync(NPAExecutorService.getInstance().getOutputDiskIoExecutorService(), NPALogMapper.INSTANCE.mapToLogFileName(logModels));
                // The result is the number of rows the database reports deleted, and stays 0 on
                // failure.
                deleteCount = database.deleteLog(NPALogMapper.INSTANCE.mapToLogId(logModels));

            } catch (NPADatabaseException sqe){
                NPALogManager.getInstance().stopScheduler(-1);
                NPAExceptionManager.getInstance().writeUncaughtException(sqe);
            }
        }

        return deleteCount;
    }

    @Override
    public int removeLogInfo(int logCount, int summaryTypeCode){

        int deleteCount = 0;
        List<NPALogModel> logInfo = null;

        try {

            // Reads the rows without their file contents, since only the file names and ids are
            // needed for removal.
            logInfo = database.getLogInfo(logCount);

        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        if(logInfo != null){
            // Delegates to the list overload, which stops the scheduler again on its own failures.
            deleteCount = removeLogInfo(logInfo, summaryTypeCode);
        }

        return deleteCount;
    }

    @Override
    public int removeLogNotExistLogKey(){

        int deleteCount = 0;
        List<NPALogModel> logInfo = null;

        try {

            // Fetches log rows that the database reports as lacking an existing log key.
            logInfo = database.getLogNotExistLogKey();

        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }

        if(logInfo != null){
            // These removals are recorded with summary type code 4.
            deleteCount = removeLogInfo(logInfo, 4);
        }

        return deleteCount;
    }

    @Override
    public void setStorageLimitSize(int size){
        this.storageLimitSize = size;
    }

    public static void initialize(NPADatabase database){
        // Only the first call creates the instance; later calls keep the first database.
        if(INSTANCE == null) {
            synchronized (NPALogRepositoryImpl.class) {
                INSTANCE = new NPALogRepositoryImpl(database);
            }
        }
    }

    @Override
    public void updateCountryName(String countryName, long logKey){
        try {
            // The country name is quote-escaped and the key is formatted as a number before both
            // go into the SQL text.
            String query = NPAStringUtil.formatWithUSLocale("UPDATE log_common_info SET country_name = '%s'  WHERE log_key = %d;", escapeSqlString(countryName), logKey);
            database.executeSqlQuery(query);
        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }
    }


    @Override
    public void updateTimeDiffAndTimeSync(long timeDiff, boolean timeSync, long logKey){
        try {
            // The boolean is stored as 1 for synced and 0 otherwise.
            String query =  NPAStringUtil.formatWithUSLocale("UPDATE log_common_info SET time_diff = %d, time_sync = %d  WHERE log_key = %d;", timeDiff, timeSync ? 1 : 0, logKey);
            database.executeSqlQuery(query);
        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }
    }

    @Override
    public void vacuumDatabase(){
        try {
            // Failures here are handled in the same way as in the other methods: the scheduler
            // stops and the exception is reported.
            database.vacuumDatabase();
        }catch (NPADatabaseException sqe){
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(sqe);
        }
    }

}
