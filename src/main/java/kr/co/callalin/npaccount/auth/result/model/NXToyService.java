/*
 * Holder for the service settings: strings, integer flags, API and build versions, a float rate
 * and three nested settings objects. String and object fields start null and numbers start 0, so
 * an absent flag reads as off.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;
import java.util.List;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPLivestreamUsage;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPMethinksUsage;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPUserActivityDataPushNotification;

/**
 * Service settings that enterToy returns. Flags are integers, and only 1 means on.
 */
public class NXToyService extends NXClassInfo {
    public String title;
    public int loginUIType;
    public String nxkATL;
    public String clientId;
    /**
     * Null when the answer has no list, not an empty list.
     */
    public List<String> useMemberships;
    public int policyApiVer;
    public int termsApiVer;
    public int buildVer;
    public int useTPA;
    public int useGbNpsn;
    public int useGbKrpc;
    public int useGbArena;
    public int useGbJppc;
    public int useGamania;
    public int useToyBanDialog;
    public String nkMemberAccessCode;
    public int useArenaCSByRegion;
    public int usePlayNow;
    public int useCollectUserActivity;
    public NXPUserActivityDataPushNotification userActivityDataPushNotification;
    public int useRegionLock;
    public int useArena;
    public int useArena2FA;
    public int useNexonOTP;
    public String appAppAuthLoginIconUrl;
    /**
     * The only float setting; it reads 0 when the answer omits it.
     */
    public float networkCheckSampleRate;
    public int useExactAlarmActivation;
    public NXPMethinksUsage methinksUsage;
    public NXPLivestreamUsage livestreamUsage;
}
