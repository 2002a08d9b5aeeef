/*
 * Implements the platform finalizer interface; its finalize step makes one argument-less static
 * call into NXPInAppAccount.
 */
package auth.finalizer;

import com.callalin.core.auth.inappaccount.NXPInAppAccount;
import com.callalin.platform.NXPFinalizer;

public final class InAppAccountFinalizer implements NXPFinalizer
{
    @Override
    public final void finalize()
    {
        NXPInAppAccount.a();
    }
}
