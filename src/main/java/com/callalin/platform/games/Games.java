/*
 * Keeps the current game identifiers in one process-wide instance and notifies registered
 * observers when they change. Callers reach the instance through getInstance; each setter except
 * setGameServerCode compares old and new values and, on a difference, calls every observer
 * synchronously on the calling thread, passing this instance. clearAll, also reached through
 * GameFinalizer, wipes the values and the observer list without notifying anyone.
 */
package com.callalin.platform.games;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.service.games.NXPGameIdentifiers;
import com.callalin.core_ktx.service.games.NXPGameIdentifiersObserver;
import com.callalin.platform.NXPFinalizer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Games implements NXPGameIdentifiers {
    private String channelID;
    private String characterID;
    private String gameServerCode;
    private String nxCommandServerID;
    private String worldID;
    /**
     * Copy-on-write lets an observer add or remove observers inside onChange: notifyDataSetChanged
     * walks a snapshot, so such changes apply from the next notification.
     */
    private final List<NXPGameIdentifiersObserver> observerList = new CopyOnWriteArrayList<>();
    private static final NXPFinalizer finalizer = new GameFinalizer();

    /**
     * The holder class is initialised on the first call, so the JVM's class-initialisation rules
     * create the instance lazily and exactly once.
     */
    public static Games getInstance() {
        return LazyHolder.INSTANCE;
    }

    public static void clearAll() {
        clearState();
    }

    // Resets all identifiers of the singleton and drops its observers.
    private static void clearState() {
        Games instance = getInstance();
        instance.gameServerCode = null;
        instance.nxCommandServerID = null;
        instance.characterID = null;
        instance.channelID = null;
        instance.worldID = null;
        instance.observerList.clear();
    }

    private void notifyDataSetChanged() {
        Iterator<NXPGameIdentifiersObserver> it = observerList.iterator();
        while (it.hasNext()) {
            NXPGameIdentifiersObserver observer = it.next();
            observer.onChange(this);
        }
    }

    /**
     * Repeated registration is ignored, so an observer receives one onChange per change however
     * often it is added.
     */
    public void addGameIdentifiersChangeObserver(@NonNull NXPGameIdentifiersObserver observer) {
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    @Override
    @Nullable
    public String getChannelID() {
        return this.channelID;
    }

    @Override
    @Nullable
    public String getCharacterID() {
        return this.characterID;
    }

    @Nullable
    public String getGameServerCode() {
        return this.gameServerCode;
    }

    @Override
    @Nullable
    public String getNXCMDServerID() {
        return this.nxCommandServerID;
    }

    @Override
    @Nullable
    public String getWorldID() {
        return this.worldID;
    }

    public void removeGameIdentifiersChangeObserver(@NonNull NXPGameIdentifiersObserver observer) {
        observerList.remove(observer);
    }

    public void setChannelID(@Nullable String channelID) {
        // Null and empty count as equal: going from null to "" stores "" but notifies nobody,
        // while going from "a" to "b" notifies.
        boolean isSameId = NXStringUtil.getOrEmpty(this.channelID).equals(NXStringUtil.getOrEmpty(channelID));
        this.channelID = channelID;
        if (!isSameId) {
            notifyDataSetChanged();
        }
    }

    public void setCharacterID(@Nullable String characterID) {
        boolean isSameId = NXStringUtil.getOrEmpty(this.characterID).equals(NXStringUtil.getOrEmpty(characterID));
        this.characterID = characterID;
        if (!isSameId) {
            notifyDataSetChanged();
        }
    }

    /**
     * Stores without comparing and never notifies observers.
     */
    public void setGameServerCode(@NonNull String gameServerCode) {
        this.gameServerCode = gameServerCode;
    }

    public void setNXCMDServerID(@Nullable String nxCommandServerID) {
        boolean isSameId = NXStringUtil.getOrEmpty(this.nxCommandServerID).equals(NXStringUtil.getOrEmpty(nxCommandServerID));
        this.nxCommandServerID = nxCommandServerID;
        if (!isSameId) {
            notifyDataSetChanged();
        }
    }

    public void setWorldID(@Nullable String worldID) {
        boolean isSameId = NXStringUtil.getOrEmpty(this.worldID).equals(NXStringUtil.getOrEmpty(worldID));
        this.worldID = worldID;
        if (!isSameId) {
            notifyDataSetChanged();
        }
    }

    public static class LazyHolder {
        private static final Games INSTANCE = new Games();

        private LazyHolder() {
        }
    }
}
