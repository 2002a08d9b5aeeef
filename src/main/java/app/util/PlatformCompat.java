/*
 * Static wrappers around newer platform APIs: colour components, notification channels, job work
 * items and the configuration colour mode. Callers pass in platform objects they already hold, and
 * each method makes one call on them.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.IBinder;


public abstract class PlatformCompat {
    /**
     * Indices follow the colour model's order, so 0, 1 and 2 are red, green and blue only for RGB
     * colour spaces.
     */
    public static float getRedComponent(Color color) {
        return color.getComponent(0);
    }

    public static float getBlueComponent(Color color) {
        return color.getComponent(2);
    }

    public static float getGreenComponent(Color color) {
        return color.getComponent(1);
    }

    /**
     * Returns null until a channel with this id has been registered with the NotificationManager.
     */
    public static NotificationChannel getResearchCompleteChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("research_complete_channel");
    }

    /**
     * This only builds the channel object, which takes effect once it is passed to
     * NotificationManager.createNotificationChannel; IMPORTANCE_HIGH lets its notifications appear
     * as heads-up alerts.
     */
    public static NotificationChannel createResearchCompleteChannel(String name) {
        return new NotificationChannel("research_complete_channel", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createNotificationChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static IBinder getServiceBinder(JobServiceEngine jobServiceEngineImpl) {
        return jobServiceEngineImpl.getBinder();
    }

    public static void setNotificationChannelId(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }

    public static void enqueueJobItem(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem) {
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
