/*
 * Two-button confirmation dialog. Confirm dismisses and then runs the callback, while cancel only
 * dismisses.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drarilia.avsantivirus.base.view.MaterialRippleLayoutNowShrink;

public final class ConfirmDialog extends BaseDialog {

    private Activity activity;
    private MaterialRippleLayoutNowShrink confirmButton;
    public Callback callback;


    public interface Callback {
        void onConfirm();
    }


    public ConfirmDialog(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }


    @Override
    protected final void initViews() {
        this.confirmButton = (MaterialRippleLayoutNowShrink) findViewById(R.id.rl_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no callback set, tapping confirm does nothing, and the dialog stays open.
                if (callback != null) {
                    // The dialog is dismissed before the callback runs, so the callback may open
                    // another dialog.
                    dismiss();
                    callback.onConfirm();
                }
            }
        });
        ((MaterialRippleLayoutNowShrink) findViewById(R.id.rl_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_confirm;
    }
}
