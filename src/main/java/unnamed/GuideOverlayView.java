/*
 * Full-screen guide view that inflates its layout, sets a title from the from code and runs three
 * animations together: two arrows slide 20 dp right while an image fades from 40% to full opacity.
 * The one DismissListener is called on a close-button tap, when the animation set ends, and on
 * Back or Settings key-down. It can therefore be called more than once, and the listener must
 * tolerate repeats.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The overlay view.
 *
 */
public final class GuideOverlayView extends FrameLayout {

    private DismissListener listener;

    private TextView titleView;
    private ImageView fadeImage;
    private ImageView arrowImage2;
    private ImageView arrowImage1;
    private ImageView closeButton;

    private AnimatorSet animatorSet;

    public GuideOverlayView(Context context, int from, DismissListener dismissListener) {
        super(context);
        listener = dismissListener;

        inflate(context, R.layout.activity_guide_overlay_miui_7, this);

        titleView = (TextView) findViewById(R.id.miui_title);
        fadeImage = (ImageView) findViewById(R.id.miui_fade_image_view);
        arrowImage2 = (ImageView) findViewById(R.id.miui_arrow_image_view_2);
        arrowImage1 = (ImageView) findViewById(R.id.miui_arrow_image_view_1);
        closeButton = (ImageView) findViewById(R.id.miui_close_button);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss();
            }
        });

        // Code 1 fills the app name into use_long_click, and code 2 uses zleak_use_long_click. Any
        // other value keeps the layout's own title.
        switch (from) {
            case 1:
                titleView.setText(getResources().getString(R.string.use_long_click, getResources().getString(R.string.app_name)));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.zleak_use_long_click));
                break;
            default:
                break;
        }

        ObjectAnimator arrowEaseAnimator1 = ObjectAnimator.ofFloat(arrowImage1, "TranslationX", 0.0f, DimenUtils.dpToPx(20.0f));
        ObjectAnimator arrowEaseAnimator2 = ObjectAnimator.ofFloat(arrowImage2, "TranslationX", 0.0f, DimenUtils.dpToPx(20.0f));
        ObjectAnimator alphaEaseAnimator = ObjectAnimator.ofFloat(fadeImage, "Alpha", 0.4f, 1.0f);

        // A repeat count of 2 plays each animation three times, so with 2000 ms per animation the
        // set ends after about 6 s and then dismisses.
        arrowEaseAnimator1.setRepeatCount(2);
        arrowEaseAnimator2.setRepeatCount(2);
        alphaEaseAnimator.setRepeatCount(2);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(arrowEaseAnimator1, alphaEaseAnimator, arrowEaseAnimator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(2000L);
        animatorSet.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down triggers dismissal, so one press does not call onDismiss for both down and
        // up. The event still continues to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_SETTINGS) && event.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onDismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    public interface DismissListener {

        /**
         * Invoked when overlay is dismissed.
         */
        void onDismiss();
    }
}
