package unnamed;

import android.app.Activity;
import android.view.View;

import com.drarilia.avsantivirus.R;

/**
 * Tells the user that the app lock needs its accessibility service; OK hands over to the
 * listener, which opens the system settings.
 */
public final class HowToUseDialog extends BaseDialog {
    public Listener listener;

    public interface Listener {
        void onConfirm();
    }

    public HowToUseDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_applock_how_to_use;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.applock_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }
}
