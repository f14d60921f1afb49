/*
 * Shows the privacy policy or terms of service in a WebView. The choice comes from the
 * "gotoWebview" int extra that MainActivity's consent links set: 0 selects privacy and 1 selects
 * service.
 */
package com.drarilia.avsantivirus.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import unnamed.BaseActivity;

public class PrivacyAndServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_pay_url);
        // The colour value is passed on to the base activity's setStatusBarColor.
        setStatusBarColor(getResources().getColor(R.color.background));
        WebView webView = (WebView) findViewById(R.id.web_view);
        TextView titleView = (TextView) findViewById(R.id.web_title);
        // A missing extra defaults to 0 and shows the privacy page. Any value other than 0 or 1
        // leaves the page empty and the title unset.
        switch (getIntent().getIntExtra("gotoWebview", 0)) {
            case 0:
                webView.loadUrl("https://policy.example/home");
                titleView.setText(getResources().getString(R.string.privacy_policy));
                return;
            case 1:
                // Both cases load the same address; only the title text differs.
                webView.loadUrl("https://policy.example/home");
                titleView.setText(getResources().getString(R.string.service));
                return;
            default:
                return;
        }
    }
}
