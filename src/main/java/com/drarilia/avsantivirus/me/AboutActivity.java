/*
 * Shows the about screen: it inflates the layout, tints the status bar, wires the back control to
 * close the activity, and then displays the current_version label followed by the version name
 * looked up for this package.
 */
package com.drarilia.avsantivirus.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import unnamed.ActivityNavigator;
import unnamed.LauncherAppUtils;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;

public class AboutActivity extends BaseActivity {
    private TextView versionView;
    private String originText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // A failure while tinting the status bar is only logged, and a failure in the logger
        // itself is swallowed, so the screen still opens and shows the version.
        try{
            ActivityNavigator.setStatusBarColor(this,
                    getResources().getColor(R.color.color_2E7DF7));
        }catch(Exception e){
            try {
                ErrorLogger.logException(e);
            }catch (Exception ee){}
        }
        versionView = (TextView) findViewById(R.id.version);
        originText = getResources().getString(R.string.current_version);

        findViewById(R.id.public_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String file = LauncherAppUtils.getAppVersionName(this, getPackageName());
        versionView.setText(originText + file);
    }
}
