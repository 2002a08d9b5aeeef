/*
 * Carries the parameters of one eve request: a required placement ID and character ID, plus an
 * optional event type, page ID and JSON payloads. Instances come only from the nested Builder. Its
 * constructor takes the two required IDs, and its setters fill the rest and return the builder for
 * chaining. build() then copies every builder field into a new object through the private
 * constructor. Fields the builder never set stay null, which is why their getters are marked
 * nullable.
 */
package kr.co.callalin.npaccount.eve;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import org.json.JSONObject;

public class NXPEveInfo {

    private JSONObject billingMeta;
    private JSONObject billingServicePayload;
    private final String characterID;
    @Deprecated
    private NXPEveCommandInfo eveCommandInfo;
    private String eventType;
    private JSONObject optionalInfo;
    private String pageID;
    private final String placementID;

    public static class Builder {

        private JSONObject billingMeta;
        private JSONObject billingServicePayload;
        private String characterID;
        private NXPEveCommandInfo eveCommandInfo;
        private String eventType;
        private JSONObject optionalInfo;
        private String pageID;
        private String placementID;

        @Deprecated
        public Builder(@NonNull String placementID, @NonNull String characterID, @NonNull NXPEveCommandInfo commandInfo) {
            this.placementID = placementID;
            this.characterID = characterID;
            this.eveCommandInfo = commandInfo;
        }

        /**
         * Supplies a command info whose three IDs are empty strings, so getEveCommandInfo does not
         * return null for objects built through this constructor.
         */
        public Builder(@NonNull String placementID, @NonNull String characterID) {
            this(placementID, characterID, new NXPEveCommandInfo("", "", ""));
        }

        /**
         * Each call makes a new object from the builder's current fields; reassigning a builder
         * field afterwards does not change objects already built.
         */
        public NXPEveInfo build() {
            return new NXPEveInfo(this);
        }

        public Builder setBillingMeta(JSONObject billingMeta) {
            this.billingMeta = billingMeta;
            return this;
        }

        public Builder setBillingServicePayload(JSONObject billingServicePayload) {
            this.billingServicePayload = billingServicePayload;
            return this;
        }

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        /**
         * The argument is stored as optionalInfo. There is no setter for the placement or
         * character ID, so only the constructor sets them.
         */
        public Builder setOptionalInfo(JSONObject optionalData) {
            this.optionalInfo = optionalData;
            return this;
        }

        public Builder setPageID(String pageID) {
            this.pageID = pageID;
            return this;
        }
    }

    @Nullable
    public JSONObject getBillingMeta() {
        return this.billingMeta;
    }

    @Nullable
    public JSONObject getBillingServicePayload() {
        return this.billingServicePayload;
    }

    @NonNull
    public String getCharacterID() {
        return this.characterID;
    }

    @NonNull
    public NXPEveCommandInfo getEveCommandInfo() {
        return this.eveCommandInfo;
    }

    @ExcludeFromDocs
    @Nullable
    public String getEventType() {
        return this.eventType;
    }

    @Nullable
    public JSONObject getOptionalInfo() {
        return this.optionalInfo;
    }

    @Nullable
    public String getPageID() {
        return this.pageID;
    }

    @NonNull
    public String getPlacementID() {
        return this.placementID;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the placement ID, character ID, page ID and event type, and the command info
        // through its own toString. It writes "hidden" in place of the three JSON objects instead
        // of their contents.
        return "NXPEveInfo { placementID:" + this.placementID + ",\ncharacterID:" + this.characterID + ",\neveCommandInfo:" + this.eveCommandInfo + ",\noptionalData:hidden,\nbillingMeta:hidden,\nbillingServicePayload:hidden,\npageID:" + this.pageID + ",\neventType:" + this.eventType + " }";
    }

    private NXPEveInfo(Builder builder) {
        this.placementID = builder.placementID;
        this.characterID = builder.characterID;
        this.eveCommandInfo = builder.eveCommandInfo;
        this.optionalInfo = builder.optionalInfo;
        this.billingMeta = builder.billingMeta;
        this.billingServicePayload = builder.billingServicePayload;
        this.pageID = builder.pageID;
        this.eventType = builder.eventType;
    }
}
