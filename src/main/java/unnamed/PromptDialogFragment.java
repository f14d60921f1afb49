/*
 * Shows a title-less prompt dialog with an HTML message and one action button that animates when
 * pressed and released. A blocked flag lets only one show call through until the dialog is
 * cancelled or dismissed. Cancelling also runs the inherited action callback. The button's action
 * runs through the inherited deal listener once the release animation ends.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.drarilia.avsantivirus.boost.boostdeep.view.BaseDialogFragment;

public final class PromptDialogFragment extends BaseDialogFragment {
    private TextView messageView;
    private Button actionButton;

    private Animation pressAnimation;

    /**
     * True from a successful show until cancel or dismiss; while it is true, show does nothing.
     */
    private boolean blocked = false;

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        if (!blocked) {
            this.blocked = true;
            super.show(fragmentManager, tag);
        } else {
            this.blocked = true;
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The callback fires before the flag is reset and before the base class handles the
        // cancel.
        if (this.actionCallback != null) {
            this.actionCallback.onAction();
        }
        this.blocked = false;
        super.onCancel(dialogInterface);
    }

    @Override
    public final void dismiss() {
        this.blocked = false;
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_TITLE removes the dialog's title area, and 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_prompt, viewgroup);
        messageView = (TextView) inflate.findViewById(R.id.tv_content);
        actionButton = (Button) inflate.findViewById(R.id.btnRunNow);
        // Html.fromHtml lets the prompt string carry HTML markup.
        messageView.setText(Html.fromHtml(String.format(getString(R.string.booster_finish_prompt))));
        actionButton.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 0 is ACTION_DOWN: the press animation plays as the finger lands.
                if (motionEvent.getAction() == 0) {
                    PromptDialogFragment.this.pressAnimation = AnimationUtils.loadAnimation(PromptDialogFragment.this.getActivity(), R.anim.press);
                    PromptDialogFragment.this.actionButton.startAnimation(PromptDialogFragment.this.pressAnimation);
                }
                // Action 1 is ACTION_UP: the release animation plays, and the action waits until
                // it ends.
                if (motionEvent.getAction() == 1) {
                    PromptDialogFragment.this.pressAnimation = AnimationUtils.loadAnimation(PromptDialogFragment.this.getActivity(), R.anim.release);
                    PromptDialogFragment.this.pressAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public final void onAnimationStart(Animation animation) {
                        }

                        public final void onAnimationEnd(Animation animation) {
                            // The action runs only when ClickThrottle.isDuplicate is false for this
                            // button's id and a listener is set.
                            if (!ClickThrottle.isDuplicate(PromptDialogFragment.this.actionButton.getId()) && PromptDialogFragment.this.dealListener != null) {
                                PromptDialogFragment.this.dealListener.onDeal();
                            }
                        }

                        public final void onAnimationRepeat(Animation animation) {
                        }
                    });
                    PromptDialogFragment.this.actionButton.startAnimation(PromptDialogFragment.this.pressAnimation);
                }
                motionEvent.getAction();
                // Returning true consumes every touch event, so the button's own click handling
                // never runs and the animation listener is the only path to the action.
                return true;
            }
        });
        return inflate;
    }
}
