package ui.banner;

import android.view.View;

import com.navercorp.nid.oauth.view.DownloadBanner;

/**
 * Click listener that forwards to one of the banner's handlers, chosen by mode.
 */
public final class DownloadBannerClickListener implements View.OnClickListener
{
    /**
     * The Mode
     */
    public final int mode;

    /**
     * The Banner
     */
    public final DownloadBanner banner;

    /**
     * Instantiates a new Download banner click listener.
     *
     * @param banner the banner
     * @param mode   the mode
     */
    public DownloadBannerClickListener(DownloadBanner banner, int mode)
    {
        // Any int is accepted here. An out-of-range mode is not rejected, because onClick sends it
        // to c.
        this.mode = mode;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view)
    {
        // Only 0 and 1 pick a and b. Any other value, negatives included, falls through to c, so a
        // click is never dropped.
        switch (this.mode)
        {
            case 0:
                DownloadBanner.a(this.banner, view);
                break;

            case 1:
                DownloadBanner.b(this.banner, view);
                break;

            default:
                DownloadBanner.c(this.banner, view);
                break;
        }
    }
}
