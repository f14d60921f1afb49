/*
 * Wraps a DuNativeAd for one placement as a link in the ad loader chain. The constructor creates
 * the ad and attaches a listener, and load later requests it. On success the listener inflates a
 * layout chosen by placement id, fills the title, description, call to action, icon and cover
 * image, registers the view for clicks and hands it to the AdViewListener. On error it loads the
 * next loader, which is how fallbacks advance.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.bumptech.glide.Glide;

/**
 * Du ad loader.
 */
public final class DuNativeAdLoader extends AdLoader {
    /**
     * The amount of DP pixels necessary for setting ads height.
     */
    private static final float DP_TO_SUBTRACT = 150.0f;

    /**
     * The display type.
     */
    int displayType = 0;

    /**
     * The ad reference.
     */
    private DuNativeAd nativeAd = null;

    public DuNativeAdLoader(final AdViewListener listener, final int placementId, final Context context) {
        DuAdListener mAdListener = new DuAdListener() {
            @Override
            public void onAdLoaded(final DuNativeAd duNativeAd) {
                try {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                ViewGroup viewGroup;

                // Placements 149319 and 149327 share the two-choice layout through fall-through,
                // and any other id gets the full native layout.
                switch (placementId) {
                    case 149319:

                    case 149327:
                        viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.du_two_choice_ad, null, false);
                        displayType = 3;
                        break;
                    default:
                        viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.du_native_ad, null, false);
                        // The height is the screen height minus 150 dp, taken from the system
                        // display metrics. For example, if dpToPx(150) gives 450 px, a 1920 px
                        // screen yields 1470 px.
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                Resources.getSystem().getDisplayMetrics().heightPixels - (int) DimenUtils.dpToPx(DP_TO_SUBTRACT));
                        viewGroup.setLayoutParams(layoutParams);
                        displayType = 1;
                        break;
                }


                ImageView icon = (ImageView) viewGroup.findViewById(R.id.du_ad_icon_image);
                TextView title = (TextView) viewGroup.findViewById(R.id.du_ad_title);
                TextView description = (TextView) viewGroup.findViewById(R.id.du_ad_desc);
                Button callToAction = (Button) viewGroup.findViewById(R.id.du_ad_cta);
                if (displayType != 2 && displayType != 4 && displayType != 5) {
                    ImageView coverImage = (ImageView) viewGroup.findViewById(R.id.du_native_ad_cover_image);
                    coverImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(duNativeAd.getImageUrl()).into(coverImage);
                }


                title.setText(duNativeAd.getTitle());
                description.setText(duNativeAd.getShortDesc());
                callToAction.setText(duNativeAd.getCallToAction());
                Glide.with(context).load(duNativeAd.getIconUrl()).into(icon);
                // DuNativeAd requires call to registerViewForInteraction method to receive click events
                duNativeAd.registerViewForInteraction(viewGroup);

                // The view is built and registered even when there is no listener; it is then
                // simply not delivered.
                if (listener != null) {
                    listener.onAdViewReady(viewGroup);
                }

                } catch (Exception e) {
                    // A failure while building the view is only logged. The chain does not advance
                    // here, so no fallback loader runs.
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception ignored) {}
                }
            }

            @Override
            public void onError(DuNativeAd duNativeAd, AdError adError) {
                // The chain advances only when a listener exists and a successor was appended;
                // otherwise the failure ends the chain silently.
                if (listener != null && next != null) { // allow to go to next loader
                    next.load();
                }
            }

            @Override
            public void onClick(DuNativeAd duNativeAd) {

            }
        };

        // The ad object is created here, but nothing is requested until load, which the chain
        // calls for the head or after a predecessor fails.
        nativeAd = new DuNativeAd(context, placementId);
        nativeAd.setMobulaAdListener(mAdListener);
    }

    @Override
    final void load() {
        if (nativeAd != null) {
            nativeAd.load();
        }
    }
}
