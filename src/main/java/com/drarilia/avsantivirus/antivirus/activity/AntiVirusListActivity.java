/*
 * Shows the results of a scan as three summary cards (virus, clipboard, browser history) plus one
 * row per problem app, taken from static lists shared with AntiVirusScanActivity. setupList reads
 * the clipboard and browser searches and orders the cards by what was found; one second later it
 * inserts the app rows under the virus card, all pre-selected, while onCreate runs a one-shot
 * header animation. Tapping a row opens VirusResultDialog, which can start an uninstall or drop
 * the app, and each onResume removes rows whose package is no longer installed, pruning the shared
 * problem list too. The clean button wipes browser history (before Android 6.0) and the clipboard,
 * asks to uninstall the selected apps, then empties the list. The item animator's callback then
 * opens AntiVirusResultActivity with the counts and finishes this screen.
 */
package com.drarilia.avsantivirus.antivirus.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.antivirus.bean.AntivirusBean;
import com.drarilia.avsantivirus.base.MyApplication;
import com.trustlook.sdk.data.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AntivirusListAdapter;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ClickThrottle;
import unnamed.DimenUtils;
import unnamed.ErrorLogger;
import unnamed.ItemChangeAnimator;
import unnamed.LogUtils;
import unnamed.NotificationItemAnimator;
import unnamed.SpaceItemDecoration;
import unnamed.SpanUtils;
import unnamed.VirusResultDialog;

/**
 * 扫描结果列表页面
 */
public class AntiVirusListActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView cleanButton;
    TextView summaryText;
    int extraCount;
    int spareCount;
    /**
     * Rows in display order: the three cards, with app rows inserted at index 1 once problems
     * exist; this list is handed to the adapter and changed here before each notify call.
     */
    ArrayList<AntivirusBean> items = new ArrayList<>();
    /**
     * App rows marked for uninstall by the clean button; every inserted app row starts in it
     * because rows are created selected.
     */
    ArrayList<AntivirusBean> selectedItems = new ArrayList<>();
    AntivirusListAdapter adapter;
    ImageView icon;
    /**
     * Size of the shared problem list, captured only in setupList; later removals from that list
     * do not change it until setupList runs again.
     */
    int virusCount;
    /**
     * Number of clipboard items with non-empty text, counted in setupList.
     */
    int clipCount;
    /**
     * Rows in the browser searches provider, or 0 on Android 5.1 and later.
     */
    int historyCount;
    boolean enabled = true;
    ClipboardManager clipboardManager;
    ContentResolver contentResolver;
    /**
     * Set once the clean action runs; it switches onResume from removing single rows to clearing
     * the whole list.
     */
    boolean problemsHandled;
    FrameLayout rootLayout;
    Animation touchAnimation;
    /**
     * Tracks the header icon's fade state so each scroll callback starts a fade only when the
     * direction actually changes.
     */
    boolean iconHidden;
    ObjectAnimator hideIconAnimator;
    ObjectAnimator showIconAnimator;
    private AntivirusBean historyBean;
    private Handler handler;
    /**
     * The card beans are recreated on every setupList call, so flags set on them earlier do not
     * carry over.
     */
    private AntivirusBean virusBean;
    private AntivirusBean clipBean;
    boolean deleting;
    private PackageManager packageManager;
    /**
     * Count of app rows found uninstalled in onResume, sent to the result screen as
     * appInfosProblemSizeDeal; setupList does not reset it.
     */
    int removedCount;
    private FrameLayout frameLayout;
    /**
     * Rebuilt from PackageManager on every onResume.
     */
    private ArrayList<String> installedPackages;
    /**
     * Guards against adding the spacing decoration again when setupList reruns.
     */
    private boolean spaceDecorationAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_virus_list);
        handler = new Handler();
        setStatusBarColor(getResources().getColor(R.color.security_status_bar_color));
        icon = (ImageView) findViewById(R.id.topImage);
        rootLayout = (FrameLayout) findViewById(R.id.frame);
        summaryText = (TextView) findViewById(R.id.summary);
        cleanButton = (TextView) findViewById(R.id.clear_btn);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        frameLayout = (FrameLayout) findViewById(R.id.rule_layout);
        // setupList runs after the views are found because it configures recyclerView and writes
        // summaryText.
        setupList();

        // The listener consumes every event by returning true, so it replaces ordinary clicks:
        // ACTION_DOWN plays button_enter, ACTION_UP plays button_leave, and the cleanup below
        // starts only when the leave animation ends.
        cleanButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchAnimation = AnimationUtils.loadAnimation(AntiVirusListActivity.this, R.anim.button_enter);
                    cleanButton.startAnimation(touchAnimation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchAnimation = AnimationUtils.loadAnimation(AntiVirusListActivity.this, R.anim.button_leave);
                    touchAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A repeat that ClickThrottle reports for this view id skips the whole
                            // cleanup.
                            if (!ClickThrottle.isDuplicate(cleanButton.getId())) {
                                // The animator is swapped in before any rows are removed so the
                                // removals below run through it; its callback passes clipCount,
                                // historyCount, the current size of the shared problem list and
                                // removedCount to the result screen, then finishes.
                                recyclerView.setItemAnimator(new NotificationItemAnimator(new NotificationItemAnimator.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        Intent intent = new Intent(AntiVirusListActivity.this, AntiVirusResultActivity.class);
                                        intent.putExtra("clipNumber", clipCount);
                                        intent.putExtra("historyNuber", historyCount);
                                        intent.putExtra("appInfosProblemSize", AntiVirusScanActivity.appInfosProblem.size());
                                        intent.putExtra("appInfosProblemSizeDeal", removedCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                }));
                                // From here on onResume clears the list instead of pruning rows,
                                // which is what ends the flow after the uninstall prompts return.
                                problemsHandled = true;

                                // The browser history provider is only reachable before Android 6.0
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    try {
                                        // The selection "bookmark = 0" limits the delete to rows
                                        // that are not bookmarks; a failure is only logged.
                                        contentResolver.delete(Uri.parse("content://browser/bookmarks"), "bookmark = 0", null);

                                    } catch (Exception e) {
                                        LogUtils.printDebugStackTrace(e);
                                    }
                                }

                                try {
                                    // Replaces the primary clip with a plain-text clip whose label
                                    // and text are null; a failure goes to ErrorLogger, and a
                                    // failure there is swallowed so cleanup still continues.
                                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                                } catch (Exception e) {
                                    try {
                                        ErrorLogger.logException(e);
                                    } catch (Exception ignored) {
                                    }
                                }

                                // With no problem apps only the cards are shown, so removing them
                                // all at once lets the animator callback open the result screen.
                                if (virusCount == 0) {
                                    int size = items.size();
                                    items.clear();
                                    adapter.notifyItemRangeRemoved(0, size);
                                } else {
                                    if (selectedItems.size() != 0) {
                                        // One uninstall prompt is started per selected app, all
                                        // with request code 1135, which onActivityResult ignores.
                                        // For example, two selected apps start two ACTION_DELETE
                                        // activities back to back. The rows disappear when
                                        // onResume runs with problemsHandled set.
                                        deleting = true;
                                        for (AntivirusBean bean : selectedItems) {
                                            Uri packageUri = Uri.fromParts("package", bean.getPackageName(), null);
                                            startActivityForResult(new Intent(Intent.ACTION_DELETE, packageUri), 1135);
                                        }
                                    } else {
                                        // Problems exist but none are selected, so the list is
                                        // simply cleared and nothing is uninstalled.
                                        if (selectedItems.size() == 0) {
                                            int size = items.size();
                                            items.clear();
                                            adapter.notifyItemRangeRemoved(0, size);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    cleanButton.startAnimation(touchAnimation);
                }
                return true;
            }
        });

        // Opens the ignore list with request code 8388; onActivityResult rebuilds this list when
        // it returns.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    Intent intent = new Intent(AntiVirusListActivity.this, AntiVirusIgnoreListActivity.class);
                    startActivityForResult(intent, 8388);
                }
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll away from the top fades the icon out over 100 ms and then sets it
                // GONE, so it no longer takes layout space.
                if (recyclerView.computeVerticalScrollOffset() > 0) {
                    if (!iconHidden) {
                        iconHidden = true;
                        hideIconAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f);
                        hideIconAnimator.setDuration(100);
                        hideIconAnimator.start();
                        hideIconAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                icon.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }
                // Back at offset 0 the icon is made visible when the fade-in starts, reversing the
                // hide.
                if (recyclerView.computeVerticalScrollOffset() == 0) {
                    if (iconHidden) {
                        iconHidden = false;
                        showIconAnimator = ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f);
                        showIconAnimator.setDuration(100);
                        showIconAnimator.start();
                        showIconAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                icon.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }
            }
        });

        // Runs 200 ms after creation, and every animator is played together. The background and
        // status bar go from white to the action bar color in 200 ms, the list and summary fade in
        // over 300 ms, and the margins and header height change over 600 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final AntiVirusListActivity activity = AntiVirusListActivity.this;
                ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(activity.getResources().getColor(R.color.white)), Integer.valueOf(activity.getResources().getColor(R.color.system_mgr_actionbar_bg_color))});
                colorAnimator.setDuration(200L);
                final ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(R.color.white));
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int color = ((Integer) animator.getAnimatedValue()).intValue();
                        colorDrawable.setColor(color);
                        activity.setStatusBarColor(color);
                        activity.rootLayout.setBackground(colorDrawable);
                    }
                });
                ValueAnimator fadeAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
                fadeAnimator.setDuration(300L);
                fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        // The value runs from 1 to 0, so alpha 1 - value takes the list and
                        // summary from transparent to opaque.
                        float value = ((Float) animator.getAnimatedValue()).floatValue();
                        recyclerView.setAlpha(1.0F - value);
                        recyclerView.setAlpha(1.0F - value);
                        summaryText.setAlpha(1.0F - value);
                    }
                });
                // The clean button's bottom margin moves from -40 dp to 10 dp, lifting it into
                // view from below the edge.
                ValueAnimator buttonAnimator = ValueAnimator.ofInt(new int[]{(int) DimenUtils.dpToPx(-40f), (int) DimenUtils.dpToPx(10f)});
                buttonAnimator.setDuration(600L);
                buttonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int margin = ((Integer) animator.getAnimatedValue()).intValue();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cleanButton.getLayoutParams();
                        layoutParams.bottomMargin = margin;
                        cleanButton.setLayoutParams(layoutParams);
                    }
                });
                ValueAnimator summaryAnimator = ValueAnimator.ofInt(new int[]{(int) DimenUtils.dpToPx(195f), (int) DimenUtils.dpToPx(125f)});
                summaryAnimator.setDuration(600L);
                summaryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int margin = ((Integer) animator.getAnimatedValue()).intValue();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) summaryText.getLayoutParams();
                        layoutParams.topMargin = margin;
                        summaryText.setLayoutParams(layoutParams);
                    }
                });
                ValueAnimator iconAnimator = ValueAnimator.ofInt(new int[]{(int) DimenUtils.dpToPx(125f), (int) DimenUtils.dpToPx(55f)});
                iconAnimator.setDuration(600L);
                iconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int margin = ((Integer) animator.getAnimatedValue()).intValue();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
                        layoutParams.topMargin = margin;
                        icon.setLayoutParams(layoutParams);
                    }
                });
                // The root layout's height goes from 400 dp to 170 dp while the summary top margin
                // goes from 195 to 125 dp and the icon's from 125 to 55 dp, so both move up with
                // the shrinking header.
                ValueAnimator headerAnimator = ValueAnimator.ofInt(new int[]{(int) DimenUtils.dpToPx(400f), (int) DimenUtils.dpToPx(170f)});
                headerAnimator.setDuration(600L);
                headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int height = ((Integer) animator.getAnimatedValue()).intValue();
                        ViewGroup.LayoutParams layoutParams = activity.rootLayout.getLayoutParams();
                        layoutParams.height = height;
                        activity.rootLayout.setLayoutParams(layoutParams);
                    }
                });
                headerAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The rule entry appears only once the header has reached its final
                        // height.
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(new Animator[]{fadeAnimator});
                animatorSet.playTogether(new Animator[]{fadeAnimator, colorAnimator, summaryAnimator, buttonAnimator, headerAnimator, iconAnimator});
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Alpha is forced to 1 at the end so the list and summary end fully opaque
                        // even if the set is cancelled early.
                        recyclerView.setAlpha(1.0F);
                        summaryText.setAlpha(1.0F);
                    }
                });
                animatorSet.start();
                // The set is registered in the animators list inherited from BaseActivity.
                activity.animators.add(animatorSet);
            }
        }, 200L);
    }

    /**
     * Builds the whole list from scratch. It is called from onCreate and again after the ignore
     * list returns, so the counts, cards, items, selection, adapter and listeners are all
     * recomputed on each call.
     */
    private void setupList() {
        packageManager = getApplicationContext().getPackageManager();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        contentResolver = getContentResolver();
        // virusCount is read from the shared list here and nowhere else.
        virusCount = AntiVirusScanActivity.appInfosProblem.size();
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null) {
            // Items with null or empty text are skipped, so a two-item clip with one blank entry
            // gives clipCount 1.
            int itemCount = clip.getItemCount();
            int i = 0;
            int clipData = 0;
            while (i < itemCount) {
                ClipData.Item clipItem = clip.getItemAt(i);
                if (!TextUtils.isEmpty(clipItem.getText())) {
                    clipData++;
                }
                i++;
            }
            clipCount = clipData;
        } else {
            clipCount = 0;
        }
        // contentResolver must already be set, because getBrowserSearchCount queries through it.
        historyCount = getBrowserSearchCount();
        items.clear();
        selectedItems.clear();
        // Without network the virus card shows a no-connection message and never flags a virus.
        // Otherwise it shows the scanned app count and the problem count, and is flagged when any
        // problem exists.
        if (getIntent().getBooleanExtra("noNet", false)) {
            virusBean = new AntivirusBean();
            virusBean.setDown(getResources().getString(R.string.antivirus_title_virus_noaction));
            virusBean.setUp(getResources().getString(R.string.antivirus_title_no_connect_network));
            virusBean.setImage(R.mipmap.ic_virus);
            virusBean.setType(2);
            virusBean.setBackgroudn(R.mipmap.bg_smsblockee);
            virusBean.setHasVirus(false);
        } else {
            virusBean = new AntivirusBean();
            virusBean.setDown(getResources().getString(R.string.antivirus_title_before_virus, AntiVirusScanActivity.appInfos.size()));
            virusBean.setUp(AntiVirusScanActivity.appInfosProblem.size() + " " + getResources().getString(R.string.antivirus_title_after_virus));
            virusBean.setImage(R.mipmap.ic_virus);
            virusBean.setType(2);
            virusBean.setBackgroudn(R.mipmap.bg_smsblockee);
            virusBean.setHasVirus(AntiVirusScanActivity.appInfosProblem.size() != 0);
        }

        clipBean = new AntivirusBean();
        clipBean.setDown(getResources().getString(R.string.antivirus_title_clipboard));
        if (clipCount != 0) {
            clipBean.setUp(getResources().getString(R.string.antivirus_title_hasclip));
        } else {
            // With nothing on the clipboard the same string is used with every "1" replaced by
            // "0".
            clipBean.setUp(getResources().getString(R.string.antivirus_title_hasclip).replace("1", "0"));
        }

        clipBean.setImage(R.mipmap.ic_board);
        clipBean.setType(2);
        clipBean.setBackgroudn(R.mipmap.bg_os);

        historyBean = new AntivirusBean();
        historyBean.setDown(getResources().getString(R.string.antivirus_title_browser_history));
        historyBean.setUp(historyCount + " " + getResources().getString(R.string.antivirus_title_hasbrowser));
        historyBean.setImage(R.mipmap.ic_wifi);
        historyBean.setType(2);
        historyBean.setBackgroudn(R.mipmap.bg_secret);

        // With no problem apps, the card with findings leads, and the clipboard wins: for example,
        // clipCount 2 and historyCount 5 give clipboard, virus, history. Otherwise the virus card
        // leads, and outside the no-network case the clipboard card gets setHasTop(true).
        if (virusCount == 0) {
            if (clipCount != 0) {
                items.add(clipBean);
                items.add(virusBean);
                items.add(historyBean);
            } else if (historyCount != 0) {
                items.add(historyBean);
                items.add(clipBean);
                items.add(virusBean);
            } else if (getIntent().getBooleanExtra("noNet", false)) {
                items.add(virusBean);
                items.add(clipBean);
                items.add(historyBean);
            } else {
                items.add(virusBean);
                clipBean.setHasTop(true);
                items.add(clipBean);
                items.add(historyBean);
            }
        } else {
            items.add(virusBean);
            clipBean.setHasTop(true);
            items.add(clipBean);
            items.add(historyBean);
        }
        adapter = new AntivirusListAdapter(this, items);

        adapter.onItemClickListener = new AntivirusListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(final int position) {
                // Each click installs ItemChangeAnimator in place of the current animator, so
                // later list changes animate through it until clean swaps the animator again.
                ItemChangeAnimator itemAnimator = new ItemChangeAnimator();
                recyclerView.setItemAnimator(itemAnimator);
                final AntivirusBean bean = items.get(position);
                String sizeText = "";
                String versionText = "";
                try {
                    // The version code and APK file size come from the installed package. If it is
                    // gone, NameNotFoundException leaves both strings empty and their labels are
                    // left out of the dialog.
                    PackageInfo packageInfo = packageManager.getPackageInfo(bean.getPackageName(), 0);
                    versionText = "" + packageInfo.versionCode;
                    long length = new File(packageInfo.applicationInfo.publicSourceDir).length();
                    sizeText = Formatter.formatFileSize(MyApplication.getInstance(), length);
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils.printDebugStackTrace(e);

                }
                String appSize = "";
                if (!TextUtils.isEmpty(sizeText)) {
                    appSize = getResources().getString(R.string.AppManagerUninstall_strAppSize) + ":" + sizeText;
                }
                String appVersionCode = "";
                if (!TextUtils.isEmpty(versionText)) {
                    appVersionCode = getResources().getString(R.string.antivirus_app_version) + versionText;
                }
                VirusResultDialog dialog = VirusResultDialog.newInstance(bean.getPackageName(), AppUtils.getAppLabel(bean.getPackageName()), AppUtils.getStatusText(bean.getScore()), bean.getVirusName(), appVersionCode, appSize);
                dialog.show(getSupportFragmentManager(), "");
                dialog.secondaryClickListener = new VirusResultDialog.OnSecondaryClickListener() {
                    @Override
                    public void onSecondaryClick() {
                        // Starts an uninstall of this one app with request code 1134; if the
                        // package is gone afterwards, onResume removes the row.
                        deleting = true;
                        Uri packageUri = Uri.fromParts("package", bean.getPackageName(), null);
                        startActivityForResult(new Intent(Intent.ACTION_DELETE, packageUri), 1134);
                    }
                };
                dialog.primaryClickListener = new VirusResultDialog.OnPrimaryClickListener() {
                    @Override
                    public void onPrimaryClick() {
                        // Removes the app from the visible rows, from the selection and from every
                        // entry in the shared problem list whose c equals the row's package name.
                        bean.save();
                        items.remove(bean);
                        selectedItems.remove(bean);
                        Iterator<AppInfo> appInfoIterator = AntiVirusScanActivity.appInfosProblem.iterator();
                        while (appInfoIterator.hasNext()) {
                            if (appInfoIterator.next().c.equals(bean.getPackageName())) {
                                appInfoIterator.remove();
                            }
                        }
                        // Three items left means only the cards remain, so their top and virus
                        // flags are cleared; for example, with one app row the size goes from 4 to
                        // 3 here.
                        if (items.size() == 3) {
                            for (AntivirusBean item : items) {
                                item.setHasTop(false);
                                item.setHasVirus(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                };
            }
        };
        adapter.onItemSelectedListener = new AntivirusListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, boolean selected) {
                // Keeps selectedItems in step with the adapter's selection state; this is the set
                // the clean button uninstalls.
                if (selected) {
                    selectedItems.add(items.get(position));
                } else {
                    selectedItems.remove(items.get(position));
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new NotificationItemAnimator(null));
        // RecyclerView keeps every decoration added to it, so without this flag a rebuild would
        // add a second 60 spacing.
        if (!spaceDecorationAdded) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(60));
            spaceDecorationAdded = true;
        }
        recyclerView.setAdapter(adapter);

        // One second later each problem app becomes a selected row inserted at index 1, right
        // under the virus card, which leads whenever virusCount is non-zero. Inserting each at the
        // same index reverses the order: problems A, B give virus, B, A, and A, flagged with
        // setVirusLast, ends up as the last app row.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (virusCount != 0) {
                    for (int i = 0; i < AntiVirusScanActivity.appInfosProblem.size(); i++) {
                        AppInfo appInfo = AntiVirusScanActivity.appInfosProblem.get(i);
                        AntivirusBean bean = new AntivirusBean();
                        bean.setType(1);
                        bean.setStatusDetail(AppUtils.getStatusText(appInfo.i));
                        bean.setStatusShort(MyApplication.getInstance().getResources().getString(R.string.System_Security_Item_Unknown_Code));
                        // The row's package name, label, virus name, size and score are copied
                        // from the AppInfo fields c, k, d and i, with the label looked up from c.
                        bean.setPackageName(appInfo.c);
                        bean.setAppName(AppUtils.getAppLabel(appInfo.c));
                        bean.setVirusName(appInfo.k);
                        bean.setSize(appInfo.d);
                        bean.setScore(appInfo.i);
                        bean.setSelected(true);
                        if (i == 0) {
                            bean.setVirusLast(true);
                        }
                        items.add(1, bean);
                        selectedItems.add(bean);
                    }
                    // A single range notification covers all the rows inserted above, starting at
                    // index 1.
                    adapter.notifyItemRangeInserted(1, AntiVirusScanActivity.appInfosProblem.size());
                }
            }
        }, 1000);
        // One of three summary strings is chosen by which counts are non-zero, and the numbers in
        // it are highlighted. For example, clipCount 1, historyCount 2 and virusCount 2 give rest
        // 3, with "2" and "3" highlighted. When all counts are zero the layout's text is left as
        // it is.
        int rest = clipCount + historyCount;
        if (rest > 0 && virusCount > 0) {
            String text = getResources().getString(R.string.antivirus_sub_title_highlight, "" + virusCount, String.valueOf(rest));
            SpannableString spannableString = SpanUtils.highlightTwoTexts(text, "" + virusCount, String.valueOf(rest), 17);
            summaryText.setText(spannableString);
        }
        if (rest > 0 && virusCount == 0) {
            String text = getResources().getString(R.string.antivirus_sub_title_highlight_noclip, String.valueOf(rest));
            SpannableString spannableString = SpanUtils.highlightText(text, String.valueOf(rest), 17);
            summaryText.setText(spannableString);
        }
        if (rest == 0 && virusCount > 0) {
            String text = getResources().getString(R.string.antivirus_sub_title_highlight_viruscount, "" + virusCount);
            SpannableString spannableString = SpanUtils.highlightText(text, "" + virusCount, 17);
            summaryText.setText(spannableString);
        }
    }

    @Override
    protected void onDestroy() {
        if (AntiVirusScanActivity.appInfosProblem.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < AntiVirusScanActivity.appInfosProblem.size(); i++) {
                stringBuilder.append(AntiVirusScanActivity.appInfosProblem.get(i).c);
                if (i != AntiVirusScanActivity.appInfosProblem.size() - 1) {
                    stringBuilder.append(";");
                }
            }
        }
        // The scan results live in static lists shared with AntiVirusScanActivity; clearing them
        // here makes a later scan start from empty lists.
        AntiVirusScanActivity.appInfos.clear();
        AntiVirusScanActivity.appInfosProblem.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (AntiVirusScanActivity.appInfosProblem.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < AntiVirusScanActivity.appInfosProblem.size(); i++) {
                stringBuilder.append(AntiVirusScanActivity.appInfosProblem.get(i).c);
                if (i != AntiVirusScanActivity.appInfosProblem.size() - 1) {
                    stringBuilder.append(";");
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The package list is rebuilt on every resume, including returns from the uninstall
        // prompts. If the query throws, installedPackages stays empty and nothing below runs.
        try {
            installedPackages = new ArrayList<>();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfoList) {
                installedPackages.add(packageInfo.packageName);
            }
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);

        }
        if (installedPackages.size() != 0) {
            // Before clean, each app row whose package is no longer installed is removed from
            // items, selectedItems and the shared problem list, and is counted. The cards never
            // get a package name here, so isEmpty skips them.
            if (!problemsHandled) {
                for (int i = 0; i < items.size(); i++) {
                    AntivirusBean bean = items.get(i);
                    if (!TextUtils.isEmpty(bean.getPackageName())) {
                        if (!installedPackages.contains(bean.getPackageName())) {
                            // Example: items virus, A, B, clip, history with A uninstalled: A is
                            // removed at index 1, i drops to 0, and the next pass checks B at
                            // index 1.
                            removedCount++;
                            selectedItems.remove(bean);
                            items.remove(bean);
                            // The next item has moved into this index
                            i--;
                            Iterator<AppInfo> appInfoIterator = AntiVirusScanActivity.appInfosProblem.iterator();
                            while (appInfoIterator.hasNext()) {
                                if (appInfoIterator.next().c.equals(bean.getPackageName())) {
                                    appInfoIterator.remove();
                                }
                            }

                        }
                    }
                }
                // This is the same reset as in the dialog's remove path, applied once every app
                // row is gone.
                if (items.size() == 3) {
                    for (AntivirusBean bean : items) {
                        bean.setHasTop(false);
                        bean.setHasVirus(false);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // After clean, uninstalled rows are only counted and then the whole list is
                // cleared. The clean handler's animator runs this removal, and its callback opens
                // the result screen.
                for (int i = 0; i < items.size(); i++) {
                    AntivirusBean bean = items.get(i);
                    if (!TextUtils.isEmpty(bean.getPackageName())) {
                        if (!installedPackages.contains(bean.getPackageName())) {
                            removedCount++;
                        }
                    }
                }
                int size = items.size();
                items.clear();
                adapter.notifyItemRangeRemoved(0, size);
            }
        }
    }

    /**
     * Counts rows in the browser searches provider by stepping the cursor to the end, and only
     * queries below Android 5.1; elsewhere the result is 0. An exception is logged and the count
     * reached so far is returned, and a null cursor gives 0.
     */
    private int getBrowserSearchCount() {
        int browserSearchCount = 0;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                String columns[] = new String[]{"_id", "search", "date"};
                Cursor cursor = contentResolver.query(
                        Uri.parse("content://browser/searches"),
                        columns, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        browserSearchCount++;
                    }
                    cursor.close();
                }
            }
        } catch (Exception exception) {
            try {
                ErrorLogger.logException(exception);
            } catch (Exception ignored) {
            }
        }
        return browserSearchCount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ignore-list request (8388) is handled. Returning from it rebuilds the list,
        // with the apps taken off the ignore list back among the problems.
        switch (requestCode){
            case 8388:
                // Clearing unignoredApps right after the copy stops a later return from adding the
                // same apps twice. setupList then recounts virusCount from the larger list and
                // schedules the app rows again.
                AntiVirusScanActivity.appInfosProblem.addAll(AntiVirusScanActivity.unignoredApps);
                AntiVirusScanActivity.unignoredApps.clear();
                setupList();
                break;
        }
    }
}
