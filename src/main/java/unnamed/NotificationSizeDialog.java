/*
 * Dialog that lets the user pick one of four notification sizes, 75, 80, 85 or 90, saved in
 * PreferenceStore under boost_notification_size. On opening, it marks the saved size's icon as
 * selected. A tap on any size option saves that value, passes a display string for it to the
 * listener if one is set, and closes the dialog.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.view.MaterialRippleLayoutNowShrink;

public final class NotificationSizeDialog extends BaseDialog {
    private Activity activity;
    /**
     * Set by the caller before a tap to receive the chosen size's text; if it is left null, taps
     * still save and close.
     */
    public NotificationSizeDialog.SizeSelectListener listener;

    public interface SizeSelectListener {
        void onTextSelected(String text);
    }

    /**
     * The context is cast to Activity, so it must be one or construction throws
     * ClassCastException.
     */
    public NotificationSizeDialog(Context context) {
        super(context);
        this.activity = (Activity)context;
    }

    @Override
    protected final void initViews() {
        MaterialRippleLayoutNowShrink layout75 = (MaterialRippleLayoutNowShrink)this.findViewById(R.id.size_75_layout);
        MaterialRippleLayoutNowShrink layout90 = (MaterialRippleLayoutNowShrink)this.findViewById(R.id.size_90_layout);
        MaterialRippleLayoutNowShrink layout85 = (MaterialRippleLayoutNowShrink)this.findViewById(R.id.size_85_layout);
        MaterialRippleLayoutNowShrink layout80 = (MaterialRippleLayoutNowShrink)this.findViewById(R.id.size_80_layout);
        ImageView icon75 = (ImageView)this.findViewById(R.id.size_75_icon);
        ImageView icon90 = (ImageView)this.findViewById(R.id.size_90_icon);
        ImageView icon85 = (ImageView)this.findViewById(R.id.size_85_icon);
        ImageView icon80 = (ImageView)this.findViewById(R.id.size_80_icon);
        // 80 goes to the lookup as its default value.
        byte selection = 80;
        int size = PreferenceStore.getInstance().getInt("boost_notification_size", selection);
        // Exactly one icon is selected for a saved 75, 80, 85 or 90. Any other value matches no
        // case and leaves all four icons as the layout set them.
        switch (size) {
            case 75:
                icon75.setSelected(true);
                icon90.setSelected(false);
                icon85.setSelected(false);
                icon80.setSelected(false);
                break;
            case 80:
                icon75.setSelected(false);
                icon90.setSelected(false);
                icon85.setSelected(false);
                icon80.setSelected(true);
                break;
            case 85:
                icon75.setSelected(false);
                icon90.setSelected(false);
                icon85.setSelected(true);
                icon80.setSelected(false);
                break;
            case 90:
                icon75.setSelected(false);
                icon90.setSelected(true);
                icon85.setSelected(false);
                icon80.setSelected(false);
        }

        // Each option's handler saves first, then notifies, then dismisses, so the listener
        // already sees the new value in PreferenceStore.
        layout75.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PreferenceStore.getInstance().putInt("boost_notification_size", 75);
                if(NotificationSizeDialog.this.listener != null) {
                    // The 75 option sends a string of its own, while the other options format one
                    // shared string with a per-size part.
                    NotificationSizeDialog.this.listener.onTextSelected(MyApplication.getInstance().getResources().getString(R.string.share_text_boost_notify_size_00));
                }

                NotificationSizeDialog.this.dismiss();
            }
        });
        layout90.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PreferenceStore.getInstance().putInt("boost_notification_size", 90);
                if(NotificationSizeDialog.this.listener != null) {
                    NotificationSizeDialog.this.listener.onTextSelected(MyApplication.getInstance().getResources().getString(R.string.share_text_boost_notify_size, new Object[]{MyApplication.getInstance().getResources().getString(R.string.share_text_boost_notify_size03)}));
                }

                NotificationSizeDialog.this.dismiss();
            }
        });
        layout85.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PreferenceStore.getInstance().putInt("boost_notification_size", 85);
                if(NotificationSizeDialog.this.listener != null) {
                    NotificationSizeDialog.this.listener.onTextSelected(MyApplication.getInstance().getResources().getString(R.string.share_text_boost_notify_size, new Object[]{MyApplication.getInstance().getResources().getString(R.string.share_text_boost_notify_size02)}));
                }

                NotificationSizeDialog.this.dismiss();
            }
        });
        layout80.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PreferenceStore.getInstance().putInt("boost_notification_size", 80);
                if(NotificationSizeDialog.this.listener != null) {
                    NotificationSizeDialog.this.listener.onTextSelected(MyApplication.getInstance().getResources().getString(R.string.share_text_boost_notify_size, new Object[]{MyApplication.getInstance().getResources().getString(R.string.share_text_boost_notify_size01)}));
                }

                NotificationSizeDialog.this.dismiss();
            }
        });
    }

    /**
     * Layout for BaseDialog; it must hold the four size layouts and icons used in initViews.
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_notification_size;
    }
}
