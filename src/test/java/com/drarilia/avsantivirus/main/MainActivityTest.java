/*
 * Drives MainActivity through its user-facing flows: the privacy consent overlay, tab selection,
 * the boost tab's stored counters, the tools rows that start other screens, the one-time balloons
 * and the boost capsule's gauge. Each test seeds the shared PreferenceStore before start() builds
 * a fresh activity, because the activity reads those keys while it is set up, and later assertions
 * read the same store back. Animations and timers only move when the main looper is idled, so each
 * time-driven check comes after ShadowLooper.idleMainLooper. touch() sends raw down and up events
 * so that a press goes through dispatchTouchEvent as a finger would.
 */
package com.drarilia.avsantivirus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.applock.activity.ApplockMainActivity;
import com.drarilia.avsantivirus.applock.service.LoadAppListService;
import com.drarilia.avsantivirus.battery.activity.BatteryListActivity;
import com.drarilia.avsantivirus.bigfile.activity.BigFilesSDKActivity;
import com.drarilia.avsantivirus.junk.activity.JunkScanSDKActivity;
import com.drarilia.avsantivirus.main.view.MainBoostView;
import com.drarilia.avsantivirus.notification.activity.NotificationGuideActivity;
import com.drarilia.avsantivirus.notificationtoggle.activity.NotificationToggleActivity;
import com.drarilia.avsantivirus.similar.activity.SimilarSDKActivity;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import mobi.infolife.moduletlfamily.TLFamilyActivity;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Stores the consent flag before building, because the overlay's visibility is decided while
     * the activity is set up. setup() runs create, start, postCreate, resume and visible, so the
     * returned activity is laid out and showing.
     */
    private static MainActivity start(boolean privacyOk) {
        PreferenceStore.getInstance().putBoolean("privacy_ok", privacyOk);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds one motion event at (1, 1) whose down time and event time are both now. Callers send
     * DOWN and then UP to make a complete press.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0));
    }

    @Test
    public void agreeHidesTheConsentAndStartsTheScan_andALaterStartShowsNoConsent() {
        // Without consent the overlay shows, and even after a second of looper time the scan
        // fragment has no running animators, so the scan waits for consent.
        MainActivity activity = start(false);
        assertEquals(View.VISIBLE, activity.privacyOverlay.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.scanFragment.runningAnimators.isEmpty());

        // The agree button is pressed through raw touch events rather than performClick, then one
        // second of looper time lets the scan start.
        touch(activity.agreeButton, MotionEvent.ACTION_DOWN);
        touch(activity.agreeButton, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Agreeing persists privacy_ok, hides the overlay and starts the scan's animators. The
        // activity built afterwards reads the stored flag, so its overlay is already gone.
        assertTrue(PreferenceStore.getInstance().getBoolean("privacy_ok", false));
        assertEquals(View.GONE, activity.privacyOverlay.getVisibility());
        assertFalse(activity.scanFragment.runningAnimators.isEmpty());
        assertEquals(View.GONE, Robolectric.buildActivity(MainActivity.class).setup().get()
                .privacyOverlay.getVisibility());
    }

    @Test
    public void eachConsentLinkOpensItsPage() {
        MainActivity activity = start(false);
        // The test builds the page from the captured intent, so whatever that intent carries
        // decides the title, which must be the service string.
        activity.findViewById(R.id.service_link).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyAndServiceActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyAndServiceActivity page = Robolectric.buildActivity(PrivacyAndServiceActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.service), ((TextView) page.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void aTapOrASwipeSelectsAPageAndColoursItsTab() {
        MainActivity activity = start(true);
        // The colours are compared as resolved ARGB ints, the same form that getCurrentTextColor
        // returns.
        int red = activity.getResources().getColor(R.color.red);
        int grey = activity.getResources().getColor(R.color.text_grey);

        // Clicking the tools tab selects page 1, turns only the second label red and greys the
        // first.
        activity.findViewById(R.id.tools_layout).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(red, activity.tabLabel2.getCurrentTextColor());
        assertEquals(grey, activity.tabLabel1.getCurrentTextColor());

        // Changing the page on the pager itself, as a swipe does, moves the red to the third label
        // and greys the second.
        activity.viewPager.setCurrentItem(2);
        assertEquals(red, activity.tabLabel3.getCurrentTextColor());
        assertEquals(grey, activity.tabLabel2.getCurrentTextColor());
    }

    @Test
    public void theBoostTabCountsTheStoredJunkAndDays() {
        PreferenceStore.getInstance().putBoolean("havefirsttime", true);
        // The first use is 36 hours ago, which is 1.5 days and must show as 2, so a day that has
        // begun counts.
        PreferenceStore.getInstance().putLong("firsttime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(36));
        // 3 × 1048576 + 512 × 1024 = 3670016 bytes, which is 3.5 after dividing by 1024 twice,
        // hence the label 3.5MB.
        PreferenceStore.getInstance().putLong("junk_save", 3 * 1024 * 1024 + 512 * 1024);
        MainActivity activity = start(true);

        activity.viewPager.setCurrentItem(2);
        // Four seconds of looper time let the boost tab finish filling in its text before it is
        // read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertEquals("3.5MB", ((TextView) activity.findViewById(R.id.boost_junk_saved)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.boost_days)).getText().toString());
    }

    @Test
    public void eachToolsRowInTheBuildOpensItsScreen() {
        // With is_lock set, the applocker row starts LoadAppListService as well as
        // ApplockMainActivity.
        PreferenceStore.getInstance().putBoolean("is_lock", true);
        MainActivity activity = start(true);
        activity.viewPager.setCurrentItem(1);
        ShadowActivity shadow = shadowOf(activity);
        // Clears the services started during setup, so the next poll returns the one started by
        // the click. Started activities form a queue, and each getNextStartedActivity call takes
        // the oldest one, so the clicks below are checked in order.
        shadow.clearStartedServices();

        activity.findViewById(R.id.toolsApplockerLayout).performClick();
        assertEquals(LoadAppListService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertEquals(ApplockMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.toolsBigfileLayout).performClick();
        Intent bigFiles = shadow.getNextStartedActivity();
        assertEquals(BigFilesSDKActivity.class.getName(), bigFiles.getComponent().getClassName());
        // The big files screen is told through the formmain extra that it was opened from the main
        // screen.
        assertTrue(bigFiles.getBooleanExtra("formmain", false));

        activity.findViewById(R.id.toolsBatteryLayout).performClick();
        assertEquals(BatteryListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.toolsSimilarLayout).performClick();
        assertEquals(SimilarSDKActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.toolsShortcutLayout).performClick();
        assertEquals(NotificationToggleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.toolsNotificationLayout).performClick();
        assertEquals(NotificationGuideActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.adwall_layout).performClick();
        Intent adWall = shadow.getNextStartedActivity();
        assertEquals(TLFamilyActivity.class.getName(), adWall.getComponent().getClassName());
        // The ad wall receives the store name as its app_store string extra.
        assertEquals(activity.getString(R.string.ad_wall_store), adWall.getStringExtra("app_store"));
    }

    @Test
    public void balloonsFlyOnceAfterTheConsentAndBackClosesThem() {
        // shown is static, so it survives across activities in one test run. Resetting it makes
        // the balloons appear again.
        MainActivity.shown = false;
        MainActivity activity = start(true);
        assertEquals(View.VISIBLE, activity.balloonLayout.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.balloonCount > 0);
        // A second activity in the same run sees shown already set and keeps the balloons hidden.
        assertEquals(View.GONE, start(true).balloonLayout.getVisibility());

        MainActivity.shown = false;
        activity = start(true);
        // Back while the balloons show returns false, hides them and disposes the balloon timer.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, activity.balloonLayout.getVisibility());
        assertTrue(activity.timerDisposable.isDisposed());
    }

    @Test
    public void theJunkPanelOpensTheJunkScanAndAOneTapBoostTakesTheGaugeTo100() {
        // Zeroing both timestamps makes the last boost and the last clean as old as possible
        // before the screen opens.
        PreferenceStore.getInstance().putLong("last_boost_time_main", 0L);
        PreferenceStore.getInstance().putLong("last_cleaned_time", 0L);
        MainActivity activity = start(true);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        activity.findViewById(R.id.ms_junk_panel).performClick();
        assertEquals(JunkScanSDKActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View capsule = activity.findViewById(R.id.ms_boost_view);
        touch(capsule, MotionEvent.ACTION_DOWN);
        touch(capsule, MotionEvent.ACTION_UP);
        // Fifteen seconds of looper time let the boost animation run to its end. The gauge must
        // then read 100, and the boost time must be stored.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("100", ((TextView) activity.findViewById(R.id.ms_status_text)).getText().toString());
        assertTrue(PreferenceStore.getInstance().getLong("last_boost_time_main") > 0);
    }

    /**
     * Sets the circle percent and then draws into a bitmap the size of the view, so that onDraw
     * runs and updates the private mTextPaint, whose alpha is then read by reflection. The view
     * must already be laid out, because createBitmap rejects a zero width or height.
     */
    private static int textAlpha(MainBoostView view, float percent) throws Exception {
        view.setNowPercentCircle(percent);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Field paint = MainBoostView.class.getDeclaredField("mTextPaint");
        paint.setAccessible(true);
        return ((Paint) paint.get(view)).getAlpha();
    }

    /** At rest (-0.4) the capsule's BOOST label shows fully; it fades out towards 0.1. */
    @Test
    public void boostLabelShowsAtRestAndFadesAsTheCircleCloses() throws Exception {
        MainBoostView view = start(true).findViewById(R.id.ms_boost_view);
        assertEquals(255, textAlpha(view, -0.4f));
        // The value 5 fits a straight fade: 255 × (0.1 − 0.09) / 0.5 = 5.1, cut to an int.
        assertEquals(5, textAlpha(view, 0.09f));
    }
}
