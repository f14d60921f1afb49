/*
 * Shows a message in a confirm dialog whose OK button calls a caller-supplied listener and then
 * closes, while Cancel just closes; the listener is a public field set after construction.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class ConfirmDialog2 extends BaseDialog
{
    private String message = "";
    public ConfirmListener listener;
    private Activity activity;
    
    public ConfirmDialog2 (Context context, String message)
    {
        super(context);
        // The cast requires an Activity as context; any other context throws ClassCastException
        // here.
        activity = (Activity) context;
        this.message = message;
    }
    
    @Override
    protected void initViews ()
    {
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // With no listener set, OK neither calls anything nor dismisses the dialog.
                if (listener != null)
                {
                    listener.onConfirm();
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Cancel never calls the listener.
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(message);
    }
    
    @Override
    protected int getLayoutId ()
    {
        return R.layout.layout_confirm_dialog;
    }
    
    public interface ConfirmListener
    {
        void onConfirm ();
    }
}
