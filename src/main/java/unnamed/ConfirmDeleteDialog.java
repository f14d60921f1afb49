/*
 * Dialog that asks before deleting: the confirm button closes it and then calls the registered
 * listener, and the cancel button only closes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.view.MaterialRippleLayoutNowShrink;

public final class ConfirmDeleteDialog extends BaseDialog {
    public OnConfirmListener listener;
    private MaterialRippleLayoutNowShrink confirmButtonView;
    private Activity context;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmDeleteDialog(Context context) {
        super(context);
        // The context is cast to Activity, so this dialog must be built from an Activity.
        this.context = (Activity) context;
    }

    @Override
    protected final void initViews() {
        this.confirmButtonView = (MaterialRippleLayoutNowShrink) findViewById(R.id.confirm_button_ripple_id);
        this.confirmButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View tv) {
                // Repeated taps on the same view id are filtered out by ClickThrottle, and with no
                // listener set a tap does nothing and the dialog stays open.
                if (!ClickThrottle.isDuplicate(tv.getId()) && ConfirmDeleteDialog.this.listener != null) {
                    // Dismissing before the callback means the listener runs with the dialog
                    // already closed.
                    ConfirmDeleteDialog.this.dismiss();
                    ConfirmDeleteDialog.this.listener.onConfirm();
                }
            }
        });
        ((MaterialRippleLayoutNowShrink) findViewById(R.id.cancel_button_ripple_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ConfirmDeleteDialog.this.dismiss();
            }
        });
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.confirm_delete_dialog;
    }
}
