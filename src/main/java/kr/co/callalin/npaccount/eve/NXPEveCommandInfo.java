/*
 * Holds three strings identifying a game server, user and character; the constructor sets them
 * once, getters read them back, and toString joins them into one debug line.
 */
package kr.co.callalin.npaccount.eve;

import androidx.annotation.NonNull;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

public class NXPEveCommandInfo {

    private String gameServerID;
    private String gameUserID;
    private String gameCharacterID;

    /**
     * Deprecated, yet still the only constructor; NXPEveInfo.Builder calls it with three empty
     * strings when it is given no command info.
     */
    @Deprecated
    public NXPEveCommandInfo(@NonNull String gameServerID, @NonNull String gameUserID, @NonNull String gameCharacterID) {
        this.gameServerID = gameServerID;
        this.gameUserID = gameUserID;
        this.gameCharacterID = gameCharacterID;
    }

    @NonNull
    public String getGameCharacterID() {
        return this.gameCharacterID;
    }

    @NonNull
    public String getGameServerID() {
        return this.gameServerID;
    }

    @NonNull
    public String getGameUserID() {
        return this.gameUserID;
    }

    @Override
    @ExcludeFromDocs
    @NonNull
    public String toString() {
        return "NXPEveCommandInfo { gameServerID:" + this.gameServerID + ", gameUserID:" + this.gameUserID + ",gameCharacterID:" + this.gameCharacterID + " }";
    }

}
