/*
 * Immutable carrier of a partial user update, built through the nested Builder. Builder fields
 * that are never set stay null, and the getters return exactly what was set.
 */
package com.callalin.platform.auth;

import androidx.annotation.Nullable;

import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

/**
 * The parts of the signed-in user that changed; NXToySessionManager.onUpdateUser writes the
 * non-null ones into the session.
 */
public class NXPUpdatedUser {
    @Nullable
    private final List<NXToyTerm> loginTermsList;
    @Nullable
    private final String npToken;

    /**
     * Only references are copied, so later builder calls leave a built instance alone; the list
     * object itself is shared.
     */
    private NXPUpdatedUser(Builder builder) {
        this.loginTermsList = builder.loginTermsList;
        this.npToken = builder.npToken;
    }

    @Nullable
    public List<NXToyTerm> getLoginTermsList() {
        return loginTermsList;
    }

    @Nullable
    public String getNpToken() {
        return npToken;
    }

    public static class Builder {
        private List<NXToyTerm> loginTermsList;
        private String npToken;

        public Builder setLoginTermsList(List<NXToyTerm> loginTermsList) {
            this.loginTermsList = loginTermsList;
            return this;
        }

        public Builder setNpToken(String npToken) {
            this.npToken = npToken;
            return this;
        }

        /**
         * Can be called more than once; each call captures the builder's current fields, and a
         * builder with nothing set yields an update with both fields null.
         */
        public NXPUpdatedUser build() {
            return new NXPUpdatedUser(this);
        }
    }
}
