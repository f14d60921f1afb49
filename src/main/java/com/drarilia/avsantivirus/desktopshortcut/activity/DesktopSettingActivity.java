/*
 * Settings screen for five desktop shortcuts, numbered 1 to 5 for ShortcutHelper: boost, cooler,
 * battery, junk and app. For each one, onCreate asks ShortcutHelper whether the shortcut already
 * exists. If it does, the item shows image_fox and gets no click listener. If not, it shows
 * image_desktop_double_click, and a click stores a desktop_shortcut_ flag as true and calls
 * createDesktopShortcut with the same number. The choice is made once in onCreate, so an item
 * keeps its icon and listener after a click until the activity is created again.
 */
package com.drarilia.avsantivirus.desktopshortcut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarilia.avsantivirus.R;

import unnamed.BaseActivity;
import unnamed.PreferenceStore;
import unnamed.ShortcutHelper;

public class DesktopSettingActivity extends BaseActivity {
    private FrameLayout boostItem;
    private FrameLayout coolerItem;
    private FrameLayout batteryItem;
    private FrameLayout junkItem;
    private FrameLayout appItem;

    private ImageView boostIcon;
    private ImageView coolerIcon;
    private ImageView batteryIcon;
    private ImageView junkIcon;
    private ImageView appIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop_setting);

        setStatusBarColor(getResources().getColor(R.color.view_blue));

        // Layout ids differ from field names. button_charger is the battery item, button_cleaner
        // the junk item and button_app_lock the app item, and the icons follow the same pairing.
        boostItem = (FrameLayout) findViewById(R.id.button_booster);
        coolerItem = (FrameLayout) findViewById(R.id.button_cooler);
        batteryItem = (FrameLayout) findViewById(R.id.button_charger);
        junkItem = (FrameLayout) findViewById(R.id.button_cleaner);
        appItem = (FrameLayout) findViewById(R.id.button_app_lock);

        boostIcon = (ImageView) findViewById(R.id.image_booster);
        coolerIcon = (ImageView) findViewById(R.id.image_cooler);
        batteryIcon = (ImageView) findViewById(R.id.image_charger);
        junkIcon = (ImageView) findViewById(R.id.image_cleaner);
        appIcon = (ImageView) findViewById(R.id.image_app);

        // Number 1 is used for both the existence check and the create call, so both refer to the
        // same shortcut.
        if (ShortcutHelper.hasDesktopShortcut(this, 1)) {
            boostIcon.setImageResource(R.drawable.image_fox);
        } else {
            boostItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before createDesktopShortcut is called, whatever that
                    // call then does.
                    PreferenceStore.getInstance().putBoolean("desktop_shortcut_boost", true);
                    ShortcutHelper.createDesktopShortcut(DesktopSettingActivity.this, 1);
                }
            });
            boostIcon.setImageResource(R.drawable.image_desktop_double_click);
        }

        if (ShortcutHelper.hasDesktopShortcut(this, 2)) {
            coolerIcon.setImageResource(R.drawable.image_fox);
        } else {
            coolerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceStore.getInstance().putBoolean("desktop_shortcut_cooler", true);
                    ShortcutHelper.createDesktopShortcut(DesktopSettingActivity.this, 2);
                }
            });
            coolerIcon.setImageResource(R.drawable.image_desktop_double_click);
        }

        // Number 3 pairs with the desktop_shortcut_battery key.
        if (ShortcutHelper.hasDesktopShortcut(this, 3)) {
            batteryIcon.setImageResource(R.drawable.image_fox);
        } else {
            batteryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceStore.getInstance().putBoolean("desktop_shortcut_battery", true);
                    ShortcutHelper.createDesktopShortcut(DesktopSettingActivity.this, 3);
                }
            });
            batteryIcon.setImageResource(R.drawable.image_desktop_double_click);
        }

        if (ShortcutHelper.hasDesktopShortcut(this, 4)) {
            junkIcon.setImageResource(R.drawable.image_fox);
        } else {
            junkItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceStore.getInstance().putBoolean("desktop_shortcut_junk", true);
                    ShortcutHelper.createDesktopShortcut(DesktopSettingActivity.this, 4);
                }
            });
            junkIcon.setImageResource(R.drawable.image_desktop_double_click);
        }

        // Number 5, the last item, pairs with the desktop_shortcut_app key.
        if (ShortcutHelper.hasDesktopShortcut(this, 5)) {
            appIcon.setImageResource(R.drawable.image_fox);
        } else {
            appItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceStore.getInstance().putBoolean("desktop_shortcut_app", true);
                    ShortcutHelper.createDesktopShortcut(DesktopSettingActivity.this, 5);
                }
            });
            appIcon.setImageResource(R.drawable.image_desktop_double_click);
        }
    }
}
