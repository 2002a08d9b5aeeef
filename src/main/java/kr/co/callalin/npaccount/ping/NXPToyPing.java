/*
 * Loads two native ping libraries once, when the class loads. If that worked, it probes a fixed
 * list of hosts and sends one log event per host. reportNetworkCondition resolves the host list
 * from the country, then hands the package name, sample rate, hosts and identifier to
 * NXPingWorker, which runs on a new thread. The worker initialises NXPingBridge once, then for
 * each host calls report, reads the bridge's result as JSON, strips some fields, turns
 * all_succeeded into 0 or 1 and sends it. onLoaded is the only shared state, and only the static
 * block writes it.
 */
package kr.co.callalin.npaccount.ping;

import android.content.Context;

import androidx.annotation.NonNull;

import com.callalin.core.locale.NXLocale;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.platform.network.ping.NXPingBridge;
import com.callalin.platform.stat.NXPNXLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NXPToyPing {

    /**
     * Set to true only after both loadLibrary calls return, so if either fails it stays false and
     * every later reportNetworkCondition call returns without doing anything.
     */
    private static boolean onLoaded = false;

    static {
        try {
            // nxping loads before nxping-wrapper; if the first throws, the second is not
            // attempted.
            System.loadLibrary("nxping");
            System.loadLibrary("nxping-wrapper");
            onLoaded = true;
        } catch (RuntimeException e){
            ToyLog.dd("NXPToyPing  "+ e.toString());
        } catch (Exception e){
            ToyLog.dd("NXPToyPing  "+ e.toString());
        } catch (UnsatisfiedLinkError e){
            ToyLog.dd("NXPToyPing  "+ e.toString());
        }
    }

    /**
     * Every listed country gets the same eleven hosts; a country not listed falls out of the
     * switch and gets null, which the caller treats as a reason to skip. A null country makes the
     * switch throw NullPointerException.
     */
    private static String[] getIPsForCountry(NXLocale.COUNTRY country){
        switch (country){
            // every supported country pings the same set of hosts
            case Indonesia:
            case Thailand:
            case VietNam:
            case Taiwan:
            case HongKong:
            case India:
            case Japan:
            case Korea:
            case China:
            case Malaysia:
            case Philippines:
            case BruneiDarussalam:
            case Cambodia:
            case Macao:
            case Australia:
            case Russia:
            case Germany:
            case UnitedKingdomofGreatBritainandNorthernIreland:
            case Norway:
            case Sweden:
            case Finland:
            case UnitedStatesofAmerica:
            case Canada:
            case France:
            case Ireland:
            case Italy:
            case Ukraine:
            case Romania:
            case Greece:
            case Spain:
            case Portugal:
            case Turkey:
            case Netherlands:
            case Iran:
            case SouthAfrica:
            case SaudiArabia:
            case UnitedArabEmirates:
            case Venezuela:
            case Hungary:
            case Belgium:
            case NewZealand:
            case Poland:
            case Bolivia:
            case Egypt:
            case Argentina:
            case Brazil:
            case Colombia:
            case Chile:
            case DominicanRepublic:
            case Peru:
                return new String[]{"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4", "203.0.113.5",
                "203.0.113.6", "203.0.113.7", "203.0.113.8", "203.0.113.9", "203.0.113.10", "203.0.113.11"};
        }
        return null;
    }

    public static void reportNetworkCondition(@NonNull Context context , float sampleRate ,
                                              NXLocale.COUNTRY country, @NonNull String identifier){

        // Returns before the context is read, so nothing is logged when the libraries did not
        // load.
        if(onLoaded == false){
            return;
        }
        String packageName = context.getApplicationInfo().packageName;

        String[] ipsForCountry = getIPsForCountry(country);
        if(ipsForCountry == null){
            ToyLog.dd("skip network test. ipsForCountry is null");
            return;
        }

        ToyLog.dd("NXPToyPing  packageName "+ packageName +" sampleRate "+ sampleRate +" country "+ country.getCountryCode() +" identifier "+identifier);

        // Returns at once; the pings run on a separate thread, so the caller gets no outcome and
        // failures show only in the log.
        NXPingWorker.work(packageName , sampleRate, ipsForCountry, identifier);
    }

    /**
     * Holds the inputs for one run in final fields; the constructor is private, so work is the
     * only way to create and start one.
     */
    public static class NXPingWorker implements Runnable {
        private final String packageName;
        private final float sampleRate;
        private final String[] ips;
        private final String identifier;

        private NXPingWorker(String packageName , float sampleRate, String[] ips , String identifier){
            this.packageName = packageName;
            this.sampleRate = sampleRate;
            this.ips = ips;
            this.identifier = identifier;
        }

        public static void work(String packageName , float sampleRate, String[] ips , String identifier) {
            // Each call starts its own new thread, so two calls in a row run two workers side by
            // side, each calling NXPingBridge.init.
            Thread thread = new Thread(new NXPingWorker(packageName, sampleRate , ips , identifier));
            thread.start();
        }

        @Override
        public void run() {
            // init runs once per worker, before the loop; getResult is read right after each
            // report, so the JSON used is whatever the bridge holds after that host's report.
            NXPingBridge.init(packageName , identifier);

            for (String icmpHost : ips){
                // The boolean is only logged; the JSON is parsed and sent whether it is true or
                // false.
                boolean report = NXPingBridge.report(icmpHost, sampleRate);
                ToyLog.dd("NXPToyPing " + "icmpHost :"+ icmpHost + " result :"+ report);
                String resultString = NXPingBridge.getResult();
                ToyLog.dd("NXPToyPing " + "ResultString : "+resultString);

                try {
                    // A string that does not parse as a JSON object throws JSONException, caught
                    // below, so only that host is skipped and the loop moves to the next.
                    JSONObject jsonObject = new JSONObject(resultString);
                    // org.json remove on a missing key does nothing, so results lacking any of
                    // these keys still go through.
                    jsonObject.remove("report_type");
                    jsonObject.remove("log_type");
                    jsonObject.remove("module_version");
                    jsonObject.remove("model");
                    jsonObject.remove("http_resource");
                    jsonObject.remove("os");

                    jsonObject.remove("project_id");

                    // Example: "all_succeeded":true is sent as "all_succeeded":1; a missing key
                    // falls back to false and is sent as 0.
                    boolean all_succeeded = jsonObject.optBoolean("all_succeeded", false);
                    int succeeded = all_succeeded ? 1 : 0;

                    jsonObject.remove("all_succeeded");
                    jsonObject.put("all_succeeded", succeeded);

                    String result = jsonObject.toString();

                    ToyLog.dd("NXPToyPing "+"SendNXLog ResultString : " + result);

                    // Sent once per host that parses, so the eleven hosts give up to eleven
                    // events.
                    NXPNXLog.INSTANCE.sendNXLog("NXLog_PingReport" , result);

                } catch (JSONException e) {
                    ToyLog.dd("NXPToyPing "+"ResultString Json Parse error : " + e.toString());
                }
            }
        }
    }
}
