package login.sort;

import com.callalin.platform.ui.auth.adapter.NUILoginViewAdapter;

import java.util.Comparator;

/**
 * The type Login view sort comparator.
 */
public final class LoginViewSortComparator implements Comparator
{
    /**
     * The Mode
     */
    public final int mode;

    /**
     * The Adapter
     */
    public final NUILoginViewAdapter adapter;

    /**
     * Instantiates a new Login view sort comparator.
     *
     * @param adapter the adapter
     * @param mode    the mode
     */
    public LoginViewSortComparator(NUILoginViewAdapter adapter, int mode)
    {
        this.mode = mode;
        this.adapter = adapter;
    }

    /**
     * Both arguments are cast to Integer, so sorting any other element type throws
     * ClassCastException. The mode is fixed per instance, so one comparator always applies one
     * ordering.
     */
    @Override
    public final int compare(Object first, Object second)
    {
        // Mode 0 uses one adapter comparison, every other mode the other one
        return 0 == this.mode ? NUILoginViewAdapter.d(this.adapter, (Integer) first, (Integer) second) :
                NUILoginViewAdapter.c(this.adapter, (Integer) first, (Integer) second);
    }
}
