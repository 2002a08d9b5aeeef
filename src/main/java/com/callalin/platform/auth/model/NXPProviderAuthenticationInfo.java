/*
 * Holds the credentials and account data for one login attempt with an identity provider, and
 * carries them between Android components as a Parcelable. The password lives in two places: a
 * char array copied in by the constructors, and a string filled only when an object is read back
 * from a Parcel; getPasswordChars, copy and UpdateBuilder.build all prefer the string and move it
 * into the char array of any new object. encryptedMemberSN and name are set only through copy, the
 * Parcel constructor or UpdateBuilder, which produces a modified copy and leaves the source object
 * unchanged.
 */
package com.callalin.platform.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;

public class NXPProviderAuthenticationInfo implements Parcelable {
    @Nullable
    private final String email;
    @Nullable
    private final String fbBizToken;
    private final String id;
    private final int loginType;
    /**
     * Private copy made by the constructors; getPasswordChars hands this very array out, so
     * clearPasswordChars also zeroes any array a caller received earlier.
     */
    private char[] passwordChars;
    @Nullable
    private String encryptedMemberSN;
    @Nullable
    private String name;
    @Nullable
    private String refreshToken;
    @Nullable
    private String ticket;
    /**
     * Set only by the Parcel constructor; when it is non-blank, getPasswordChars returns it
     * instead of passwordChars.
     */
    @Nullable
    private String password;

    public NXPProviderAuthenticationInfo(int loginType, String id, char[] pwc) {
        this(loginType, id, pwc, null);
    }

    /**
     * Zeroes the characters before dropping the reference so they do not linger in memory; the
     * parcel-read password string is not touched, so getPasswordChars can still return it
     * afterwards. A second call does nothing because of the null check.
     */
    public void clearPasswordChars() {
        if (this.passwordChars != null) {
            Arrays.fill(this.passwordChars, (char) 0);
            this.passwordChars = null;
        }
    }

    /**
     * A parcel-read password is folded into the copy's passwordChars, so the copy's password field
     * stays null; the constructor copies the array again, so the two objects never share password
     * storage.
     */
    public NXPProviderAuthenticationInfo copy() {
        char[] passwordChars = null;
        if (NXStringUtil.isNotEmpty(this.password)) {
            passwordChars = this.password.toCharArray();
        } else if (this.passwordChars != null) {
            passwordChars = Arrays.copyOf(this.passwordChars, this.passwordChars.length);
        }

        // The remaining fields are assigned after construction because no constructor accepts
        // encryptedMemberSN or name.
        NXPProviderAuthenticationInfo copiedObj = new NXPProviderAuthenticationInfo(this.loginType, this.id, passwordChars, email, fbBizToken);
        copiedObj.encryptedMemberSN = this.encryptedMemberSN;
        copiedObj.name = this.name;
        copiedObj.refreshToken = this.refreshToken;
        copiedObj.ticket = this.ticket;
        return copiedObj;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getEncryptedMemberSN() {
        return encryptedMemberSN;
    }

    @Nullable
    public String getExternalAuthToken() {
        String externalAuthToken = null;
        // The listed account-style types yield null; any other type treats the password characters
        // as the provider token, e.g. built with pw {'a','b','c'} it returns "abc", and with no
        // password it returns null.
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(this.loginType)) {
            case LoginTypeNXCom:
            case LoginTypeNXArena:
            case LoginTypeEmail:
            case LoginTypeNXJapan:
            case LoginTypeGameCenter:
            case LoginTypeGuest:
                break;
            default:
                char[] pw = getPasswordChars();
                if (pw == null) {
                    return null;
                } else {
                    externalAuthToken = new String(pw);
                    return externalAuthToken;
                }
        }

        return externalAuthToken;
    }

    @Nullable
    public String getFbBizToken() {
        return fbBizToken;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public int getLoginType() {
        return loginType;
    }

    @Nullable
    public String getName() {
        return name;
    }

    /**
     * Returns a fresh array when the parcel string is non-blank, but the internal passwordChars
     * array otherwise, so writing into the result changes this object.
     */
    @Nullable
    public char[] getPasswordChars() {
        if (NXStringUtil.isNotBlank(password)) {
            return this.password.toCharArray();
        } else {
            return this.passwordChars;
        }
    }

    @Nullable
    public String getRefreshToken() {
        return refreshToken;
    }

    @Nullable
    public String getTicket() {
        return ticket;
    }

    /**
     * Only checks that a ticket string is present and non-empty; its content is not examined.
     */
    public boolean hasValidTicket() {
        return NXStringUtil.isNotEmpty(ticket);
    }


    @Override
    @NonNull
    public String toString() {
        // Email is masked and the password replaced by a fixed word; name, refreshToken and ticket
        // are omitted, while id, fbBizToken and encryptedMemberSN appear as stored.
        HashMap<String, Object> pojoMap = new HashMap<>();
        pojoMap.put("loginType", Integer.valueOf(this.loginType));
        pojoMap.put("id", this.id);
        pojoMap.put("pw", "hidden");
        pojoMap.put("email", NXStringUtil.getMaskedEmail(this.email));
        pojoMap.put("fbBizToken", this.fbBizToken);
        pojoMap.put("encryptedMemberSN", this.encryptedMemberSN);
        return NXJsonUtil.toJsonString(pojoMap);
    }

    public static final Creator<NXPProviderAuthenticationInfo> CREATOR = new Creator<NXPProviderAuthenticationInfo>() {
        @Override
        public NXPProviderAuthenticationInfo createFromParcel(Parcel in) {
            return new NXPProviderAuthenticationInfo(in);
        }

        @Override
        public NXPProviderAuthenticationInfo[] newArray(int size) {
            return new NXPProviderAuthenticationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly; adding or moving a field on only
        // one side shifts every later read.
        dest.writeInt(this.loginType);
        dest.writeString(this.id);
        dest.writeString(this.password);
        // A null array is written as a marker that createCharArray turns back into null, so a
        // missing password survives the round trip.
        dest.writeCharArray(this.passwordChars);
        dest.writeString(this.email);
        dest.writeString(this.fbBizToken);
        dest.writeString(this.encryptedMemberSN);
        dest.writeString(this.name);
        dest.writeString(this.refreshToken);
        dest.writeString(this.ticket);
    }

    public NXPProviderAuthenticationInfo(int loginType, String id, char[] pw, @Nullable String email) {
        this(loginType, id, pw, email, null);
    }

    /**
     * Copies pw so later changes to the caller's array, including zeroing it, do not reach this
     * object; a null pw leaves passwordChars null.
     */
    public NXPProviderAuthenticationInfo(int loginType, String id, char[] pw, @Nullable String email, @Nullable String fbBizToken) {
        this.loginType = loginType;
        this.id = id;
        if (pw != null) {
            this.passwordChars = Arrays.copyOf(pw, pw.length);
        }
        this.email = email;
        this.fbBizToken = fbBizToken;
    }

    public NXPProviderAuthenticationInfo(int loginType, String id, char[] pw, @Nullable String email, @Nullable String fbBizToken, @Nullable String refreshToken) {
        this(loginType, id, pw, email, fbBizToken);
        this.refreshToken = refreshToken;
    }

    public NXPProviderAuthenticationInfo(int loginType, String id, char[] pw, @Nullable String email, @Nullable String fbBizToken, @Nullable String refreshToken, @Nullable String ticket) {
        this(loginType, id, pw, email, fbBizToken, refreshToken);
        this.ticket = ticket;
    }

    /**
     * Keeps both password forms exactly as read, without copying; the reads mirror writeToParcel
     * one for one.
     */
    public NXPProviderAuthenticationInfo(Parcel in) {
        this.loginType = in.readInt();
        this.id = in.readString();
        this.password = in.readString();
        this.passwordChars = in.createCharArray();
        this.email = in.readString();
        this.fbBizToken = in.readString();
        this.encryptedMemberSN = in.readString();
        this.name = in.readString();
        this.refreshToken = in.readString();
        this.ticket = in.readString();
    }

    /**
     * Creates a new object from originalAuthInfo, replacing only the fields whose setters were
     * called with non-null values.
     */
    public static class UpdateBuilder {
        @Nullable
        private String encryptedMemberSN;
        /**
         * Boxed so that null means keep the original type, apart from every real int value.
         */
        @Nullable
        private Integer loginType;
        @Nullable
        private String name;
        @Nullable
        private String refreshToken;
        @Nullable
        private String ticket;
        @NonNull
        private final NXPProviderAuthenticationInfo originalAuthInfo;

        public UpdateBuilder(@NonNull NXPProviderAuthenticationInfo originalAuthInfo) {
            this.originalAuthInfo = originalAuthInfo;
        }

        public NXPProviderAuthenticationInfo build() {
            int loginType = this.loginType == null ? originalAuthInfo.loginType : this.loginType;
            String id = originalAuthInfo.id;
            // getPasswordChars folds a parcel-read password into the new object's passwordChars,
            // and the constructor copies it, so the result shares no array with the original.
            char[] pw = originalAuthInfo.getPasswordChars();
            String email = originalAuthInfo.email;
            String fbBizToken = originalAuthInfo.fbBizToken;
            NXPProviderAuthenticationInfo newAuthInfo = new NXPProviderAuthenticationInfo(loginType, id, pw, email, fbBizToken);
            // Null means keep, so a setter called with null cannot clear a field: setTicket(null)
            // on an object whose ticket is "t1" still yields "t1".
            String encryptedMemberSN = this.encryptedMemberSN == null ? originalAuthInfo.encryptedMemberSN : this.encryptedMemberSN;
            String name = this.name == null ? originalAuthInfo.name : this.name;
            String refreshToken = this.refreshToken == null ? originalAuthInfo.refreshToken : this.refreshToken;
            String ticket = this.ticket == null ? originalAuthInfo.ticket : this.ticket;
            newAuthInfo.encryptedMemberSN = encryptedMemberSN;
            newAuthInfo.name = name;
            newAuthInfo.refreshToken = refreshToken;
            newAuthInfo.ticket = ticket;
            return newAuthInfo;
        }

        public UpdateBuilder setEncryptedMemberSN(String encryptedMemberSN) {
            this.encryptedMemberSN = encryptedMemberSN;
            return this;
        }

        public UpdateBuilder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public UpdateBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public UpdateBuilder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public UpdateBuilder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }
    }
}
