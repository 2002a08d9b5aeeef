/*
 * Plain holder of three flags, all false on a new instance, which is the default NPOptionManager
 * returns when nothing is stored; setters only store their value, and the holder saves nothing
 * itself.
 */
package kr.co.callalin.npaccount.setting;

/**
 * Options a game sets before initialize: which game security module runs and whether the sign-in
 * screens use the integrated view. An engine passes them as JSON with these field names.
 */
public class NPOptions {
    private boolean ngsmEnabled;
    private boolean ngsxEnabled;
    private boolean useNexonCI;

    public boolean isNgsmEnabled() {
        return ngsmEnabled;
    }

    public void setNgsmEnabled(boolean ngsmEnabled) {
        this.ngsmEnabled = ngsmEnabled;
    }

    public boolean isNgsxEnabled() {
        return ngsxEnabled;
    }

    public void setNgsxEnabled(boolean ngsxEnabled) {
        this.ngsxEnabled = ngsxEnabled;
    }

    public boolean useNexonCI() {
        return useNexonCI;
    }

    public void setUseNexonCI(boolean useNexonCI) {
        this.useNexonCI = useNexonCI;
    }
}
