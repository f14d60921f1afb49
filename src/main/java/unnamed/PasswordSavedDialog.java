package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.drarilia.avsantivirus.R;

/**
 * Shown once the new pattern is saved. It asks for the e-mail that ForgotPasswordActivity later
 * matches (pref applock_email) before it lets a forgotten pattern be drawn anew.
 */
public final class PasswordSavedDialog extends BaseDialog {

    public PasswordSavedDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_applock_password_saved;
    }

    @Override
    protected void initViews() {
        final EditText email = (EditText) findViewById(R.id.applock_dialog_email);
        findViewById(R.id.applock_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = email.getText().toString().trim();
                if (!text.isEmpty()) {
                    PreferenceStore.getInstance().putString("applock_email", text);
                }
                dismiss();
            }
        });
    }
}
