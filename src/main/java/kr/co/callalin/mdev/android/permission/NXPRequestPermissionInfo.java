/*
 * Collects permission names in order, together with a title, through a Builder. The Builder keeps
 * a LinkedHashMap from name to NXPPermission. Adding a name that is already present replaces its
 * entry but keeps its first position. build passes that map straight to the new object. The two
 * toArray methods then turn it into a names array and a grant-results array, both in the same
 * insertion order.
 */
package kr.co.callalin.mdev.android.permission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.LinkedHashMap;
import java.util.Set;

@Deprecated
public class NXPRequestPermissionInfo {

    @Deprecated
    private LinkedHashMap<String, NXPPermission> requestPermissionsHashMap;

    @Deprecated
    private String title;

    @Deprecated
    public NXPRequestPermissionInfo(Builder builder) {
        this.title = builder.title;
        // The builder's map is shared, not copied, so adding permissions to the same builder after
        // build also changes this object.
        this.requestPermissionsHashMap = builder.requestPermissionsHashMap;
    }

    @Deprecated
    public LinkedHashMap<String, NXPPermission> getRequestPermissionsHashMap() {
        return requestPermissionsHashMap;
    }

    @Deprecated
    public int getSize() {
        // A null map counts as size 0.
        return requestPermissionsHashMap == null ? 0 : requestPermissionsHashMap.size();
    }

    @Deprecated
    public String getTitle() {
        return title;
    }

    @Deprecated
    public int[] toArrayRequestPermissionResults() {
        // A null or empty map gives an empty array, never null.
        if (requestPermissionsHashMap == null || requestPermissionsHashMap.isEmpty()) {
            return new int[0];
        }

        // values() iterates in the same insertion order as keySet(), so index i here matches index
        // i of toArrayRequestPermissions. For example, adding "A" then "B" gives names ["A","B"]
        // and results [-1,-1], because the builder never sets a grant result.
        int[] results = new int[requestPermissionsHashMap.size()];
        int count = 0;
        for (NXPPermission nxuiPermission : requestPermissionsHashMap.values()) {
            if (nxuiPermission == null) {
                continue;
            }

            results[count] = nxuiPermission.getGrantResult();
            count++;
        }
        return results;
    }

    @Deprecated
    public String[] toArrayRequestPermissions() {
        // A null or empty map gives an empty array, never null.
        if (requestPermissionsHashMap == null || requestPermissionsHashMap.isEmpty()) {
            return new String[0];
        }

        Set<String> keySet = requestPermissionsHashMap.keySet();
        return keySet.toArray(new String[keySet.size()]);
    }

    @Deprecated
    @Override
    public String toString() {
        // Serializes this object through NXJsonUtil, falling back to "{}" when that produces an
        // empty string.
        String stringJson = NXJsonUtil.toJsonString(this);
        return NXStringUtil.isNotEmpty(stringJson) ? stringJson : "{}";
    }

    @Deprecated
    public static class Builder {
        @Deprecated
        private String title;
        @Deprecated
        private LinkedHashMap<String, NXPPermission> requestPermissionsHashMap = new LinkedHashMap<>();

        @Deprecated
        public Builder() {
        }

        @Deprecated
        public Builder addPermission(@NonNull String name) {
            // A repeated name overwrites the earlier NXPPermission in place, so its grant result
            // is reset to denied.
            if (requestPermissionsHashMap != null) {
                requestPermissionsHashMap.put(name, new NXPPermission(name));
            }
            return this;
        }

        @Deprecated
        public NXPRequestPermissionInfo build() {
            return new NXPRequestPermissionInfo(this);
        }

        @Deprecated
        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @Deprecated
        public Builder addPermission(@NonNull String name, int grantResult) {
            // grantResult is not stored; the entry is the same as one added by name alone.
            return addPermission(name);
        }

        @Deprecated
        public Builder addPermission(@NonNull String name, int grantResult, String description) {
            if (requestPermissionsHashMap != null) {
                requestPermissionsHashMap.put(name, new NXPPermission(name, description));
            }
            return this;
        }

        /**
         * 아무 동작도 하지 않습니다.
         */
        @Deprecated
        public Builder setCautionText(@Nullable String text) {
            return this;
        }

        /**
         * 아무 동작도 하지 않습니다.
         */
        @Deprecated
        public Builder setVisibleImage(boolean isVisible) {
            return this;
        }

        /**
         * 아무 동작도 하지 않습니다.
         */
        @Deprecated
        public Builder setVisiblePrefix(boolean isVisible) {
            return this;
        }
    }
}
