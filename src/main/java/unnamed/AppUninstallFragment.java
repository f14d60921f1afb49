/*
 * Lists the user's installed non-system apps so that selected ones can be passed to the system
 * uninstall prompt. onCreateView wires the views, then starts a background scan that builds
 * AppInfo2 entries and attaches stored scores. The main thread then sorts the results newest
 * first, marks apps that have a backup APK, and hands them to the adapter. The apps list is shared
 * by the adapter, the sort tabs and the toggle listener, while selectedApps, selectedCount and
 * selectedSize track the selection and drive the count and size labels. The delete button slides
 * out and back in through two reused animators, both when the selection empties or starts and when
 * the list is scrolled.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AppUninstallFragment extends BaseFragment {

    /**
     * Captured in onAttach and used later, after the view exists: cast to Activity by the back
     * button and passed to the list's layout manager.
     */
    private Context context;

    View rootView;

    private RecyclerView recyclerView;
    private TextView sizeView;  // selected size

    private TextView countView;  // selected count

    LinearLayout contentLayout;
    ProgressBar progressBar;

    TabLayout sortTabs;

    Button deleteButton;

    /**
     * Taken from the application context before the scan starts; the background thread then uses
     * it to list packages and load their labels.
     */
    PackageManager packageManager;

    /**
     * Set true when a scan starts and cleared only in the scan's result consumer, so onCreateView
     * starts no new scan while one is pending.
     */
    boolean loading = false;

    public AppUninstallAdapter adapter;
    /**
     * Master list handed to the adapter; the sort tabs reorder it in place, and the toggle
     * listener treats adapter positions as indexes into it.
     */
    List<AppInfo2> apps = new ArrayList<>();

    /**
     * Apps currently ticked, kept in step with each AppInfo2.selected flag by the toggle listener
     * and read by the delete button.
     */
    private List<AppInfo2> selectedApps = new ArrayList<>();

    /**
     * Sum of the selected apps' apkSize values, in bytes as returned by File.length.
     */
    private long selectedSize;
    int selectedCount;

    /**
     * Scroll distance in pixels since the last change of direction: downwardScroll grows with
     * positive dy, upwardScroll grows more negative with upward dy, and each resets the other.
     */
    int upwardScroll;
    int downwardScroll;

    /**
     * buttonHidden and canShowButton always flip together, so a scroll down hides the button once
     * and it can only be shown again after a scroll up.
     */
    boolean buttonHidden;
    boolean canShowButton = true;

    /**
     * Handle to the package scan, disposed in onStop so the result consumer does not touch the
     * views after the fragment stops.
     */
    private Disposable subscription;

    /**
     * Created on first use and reused afterwards; before either one starts, any running instance
     * of the other is cancelled, so the button never slides both ways at once.
     */
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_app_uninstall, container, false);

        rootView.findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((Activity) context).finish();
            }
        });

        sortTabs = (TabLayout)rootView.findViewById(R.id.sorting_tabs);

        // Tab positions 0, 1 and 2 are installation time, name and size; a score tab at position 3
        // is added only when the scan finds stored scores.
        sortTabs.addTab(sortTabs.newTab().setText(R.string.sort_by_installation));
        sortTabs.addTab(sortTabs.newTab().setText(R.string.sort_by_name));
        sortTabs.addTab(sortTabs.newTab().setText(R.string.sort_by_size));

        sortTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabUnselected(TabLayout.Tab tab) {}

            @Override public void onTabReselected(TabLayout.Tab tab) {}

            @Override public void onTabSelected(TabLayout.Tab tab) {

                // Each case sorts apps in place and passes the same list back to the adapter so
                // the rows are redrawn in the new order.
                switch (tab.getPosition()) {
                    // Last update time
                    case 0:
                        try {
                            Collections.sort(apps, new Comparator<AppInfo2>() {
                                @Override public int compare(AppInfo2 app1, AppInfo2 app2) {
                                    // Newest first: a time of 200 is compared with a time of 100,
                                    // returns -1, and is placed ahead of it.
                                    return app1.lastUpdateTime > app2.lastUpdateTime ?
                                            -1 : (app1.lastUpdateTime == app2.lastUpdateTime ? 0 : 1);
                                }
                            });

                            adapter.setItems(apps);

                        } catch (Exception e) {
                            // Sort and adapter errors are logged, and a failure of the logger
                            // itself is ignored, so exceptions do not leave the tab callback.
                            try {
                                ErrorLogger.logException(e);
                            } catch (Exception ex) {
                            }
                        }
                        break;
                    // Name
                    case 1:
                        try {
                            Collections.sort(apps, new Comparator<AppInfo2>() {
                                @Override public int compare(AppInfo2 app1, AppInfo2 app2) {
                                    // Both labels are lowercased before comparing, so "alice"
                                    // sorts before "Bob" in ascending order.
                                    return app1.appName.toLowerCase().compareTo(app2.appName.toLowerCase());
                                }
                            });

                            adapter.setItems(apps);

                        } catch (Exception e) {
                            try {
                                ErrorLogger.logException(e);
                            } catch (Exception ex) {
                            }
                        }

                        break;
                    // Size
                    case 2:
                        try {
                            Collections.sort(apps, new Comparator<AppInfo2>() {
                                @Override public int compare(AppInfo2 app1, AppInfo2 app2) {
                                    // Largest APK first; entries whose file size could not be read
                                    // keep the default 0 and end up last.
                                    return app1.apkSize > app2.apkSize ?
                                            -1 : (app1.apkSize == app2.apkSize ? 0 : 1);
                                }
                            });

                            adapter.setItems(apps);

                        } catch (Exception e) {
                            try {
                                ErrorLogger.logException(e);
                            } catch (Exception ex) {
                            }
                        }

                        break;
                    // Score
                    case 3:
                        try {
                            Collections.sort(apps, new Comparator<AppInfo2>() {
                                @Override public int compare(AppInfo2 app1, AppInfo2 app2) {
                                    // Highest score first; apps with no matching stored record
                                    // keep the default 0.0.
                                    return app1.score > app2.score ?
                                            -1 : (app1.score == app2.score ? 0 : 1);
                                }
                            });

                            adapter.setItems(apps);

                        } catch (Exception e) {
                            try {
                                ErrorLogger.logException(e);
                            } catch (Exception ex) {
                            }
                        }

                        break;
                }
            }
        });

        deleteButton = (Button)rootView.findViewById(R.id.uninstall_button);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                try {
                    // Returns early when ClickThrottle reports this click as a duplicate for the
                    // button's id.
                    if (ClickThrottle.isDuplicate(v.getId())) {
                        return;
                    }

                    for (AppInfo2 app : selectedApps) {
                        // Builds a "package:<name>" URI; with ACTION_DELETE, this opens the system
                        // uninstall prompt for that package.
                        Uri packageUri = Uri.fromParts("package", app.packageName, null);
                        Intent uninstallIntent =
                                new Intent(Intent.ACTION_DELETE, packageUri);
                        // Prompts are launched one after another for every selected app, without
                        // waiting for any result, and a null options bundle is passed.
                        startActivity(uninstallIntent, null);
                    }

                    // The selection list, counters and labels are reset right after the prompts
                    // are launched, whether or not the user confirms them.
                    selectedApps.clear();

                    selectedCount = 0;
                    selectedSize = 0L;

                    countView.setText("0");
                    sizeView.setText("0KB");

                } catch (Exception e) {
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception ex) {
                    }
                }
            }
        });

        recyclerView = (RecyclerView)rootView.findViewById(R.id.app_list);

        progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.bottom_layout);

        countView = (TextView)rootView.findViewById(R.id.selected_count);
        sizeView = (TextView)rootView.findViewById(R.id.selected_size);

        // Built on the same apps list object that the tabs sort and the scan fills later.
        adapter = new AppUninstallAdapter(getActivity(), apps);

        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.toggleListener = new AppUninstallAdapter.OnItemToggleListener() {
            // Flips the tapped app's selected flag and updates selectedApps, selectedCount,
            // selectedSize and both labels to match; for example, selecting 3 MB and 5 MB apps
            // gives 2 and 8 MB, and then deselecting the 5 MB app gives 1 and 3 MB.
            @Override public void onItemToggle(int pos) {

                try {
                    if (apps.get(pos).selected) {
                        apps.get(pos).selected = false;

                        selectedApps.remove(apps.get(pos));

                        selectedCount--;
                        selectedSize -= apps.get(pos).apkSize;

                        // The last selected app was just removed, so the button is deselected and
                        // slid down out of view.
                        if (selectedCount == 0) {
                            deleteButton.setSelected(false);

                            // If the hide animator already exists, it is restarted only when it is
                            // not running, which keeps repeated taps from restarting a slide that
                            // is still under way.
                            if (hideAnimator == null) {

                                if (showAnimator != null && showAnimator.isRunning()) {
                                    showAnimator.cancel();
                                }

                                hideAnimator = ObjectAnimator.ofFloat(deleteButton,
                                        "TranslationY", 0.0f, DimenUtils.dpToPx(100));

                                hideAnimator.setDuration(300);
                                hideAnimator.start();

                                // Registered in the runningAnimators collection inherited from the
                                // base class.
                                runningAnimators.add(hideAnimator);
                            } else if (!hideAnimator.isRunning()) {

                                if (showAnimator != null && showAnimator.isRunning()) {
                                    showAnimator.cancel();
                                }

                                hideAnimator.start();

                                runningAnimators.add(hideAnimator);
                            }

                            countView.setText("0");
                            sizeView.setText("0KB");

                            // Forced to exactly 0 once nothing is selected, rather than relying on
                            // the running subtraction.
                            selectedSize = 0;

                        } else {
                            countView.setText(selectedCount + "");

                            // SizeFormatter2 splits the byte total into a value and a unit, and
                            // the two are joined for the label.
                            FormattedSize formatted = SizeFormatter2.format(
                                    getActivity().getApplicationContext(), selectedSize);
                            sizeView.setText(formatted.value + formatted.unit);
                        }
                    } else {
                        apps.get(pos).selected = true;

                        selectedApps.add(apps.get(pos));

                        selectedCount++;
                        selectedSize += apps.get(pos).apkSize;

                        countView.setText(selectedCount + "");

                        FormattedSize formatted = SizeFormatter2.format(
                                getActivity().getApplicationContext(), selectedSize);
                        sizeView.setText(formatted.value + formatted.unit);

                        // The count has just gone from 0 to 1, so the button is marked selected
                        // and slid up into view.
                        if (selectedCount == 1) {
                            deleteButton.setSelected(true);

                            if (showAnimator == null) {

                                if (hideAnimator != null && hideAnimator.isRunning()) {
                                    hideAnimator.cancel();
                                }

                                // Starts 100dp below its resting place and ends at translation 0,
                                // which reverses the hide animation.
                                showAnimator =
                                        ObjectAnimator.ofFloat(deleteButton, "TranslationY", DimenUtils.dpToPx(100), 0.0f);
                                showAnimator.setDuration(300);
                                showAnimator.start();

                                runningAnimators.add(showAnimator);
                            } else if (!showAnimator.isRunning()) {

                                if (hideAnimator != null && hideAnimator.isRunning()) {
                                    hideAnimator.cancel();
                                }

                                showAnimator.start();

                                runningAnimators.add(showAnimator);
                            }
                        }
                    }

                    // Redraws every row so the changed selected flag shows up in the list.
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception ex) {
                    }
                }
            }
        };

        packageManager = getActivity().getApplicationContext().getPackageManager();

        try {
            if (!loading) {

                // Single-element arrays let the anonymous inner classes below write to these
                // values, because captured locals must be effectively final.
                final String[] status = {""};
                final List<AppInfo2>[] holder = new List[]{new ArrayList<AppInfo2>()};

                loading = true;

                holder[0].clear();
                apps.clear();
                selectedApps.clear();

                // The spinner stays up and the list area and button stay hidden until the scan's
                // result arrives.
                progressBar.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

                // The scan runs on a new thread and emits a single item, and its consumer runs on
                // the main thread, so every view change happens in the consumer.
                subscription = Flowable.create(new FlowableOnSubscribe<Object>() {
                    @Override public void subscribe(FlowableEmitter<Object> e) {
                        try {

                            // Flag 0 requests the basic PackageInfo fields only.
                            List<PackageInfo> packages = packageManager
                                    .getInstalledPackages(0);

                            for (int x = 0; x < packages.size(); x++) {

                                // Entries with FLAG_SYSTEM are dropped, so only apps the user
                                // installed are listed.
                                PackageInfo packageInfo = packages.get(x);

                                // If this is a "system" app disregard
                                if ((packageInfo.applicationInfo.flags &
                                        ApplicationInfo.FLAG_SYSTEM) != 0) {
                                    continue;
                                }

                                // This app itself is also left out of the list.
                                if (packageInfo.packageName.equals(getContext().getPackageName())) {
                                    continue;
                                }

                                // The label is loaded through the package manager, and the update
                                // time is kept raw for sorting and as a yyyy-MM-dd string for
                                // display.
                                AppInfo2 newInfo = new AppInfo2();

                                newInfo.appName = packageInfo.applicationInfo
                                        .loadLabel(packageManager).toString();

                                newInfo.packageName = packageInfo.packageName;

                                newInfo.versionName = packageInfo.versionName;
                                newInfo.versionCode = packageInfo.versionCode;

                                newInfo.lastUpdateTime = packageInfo.lastUpdateTime;

                                newInfo.lastUpdateDate = new SimpleDateFormat("yyyy-MM-dd")
                                        .format(packageInfo.lastUpdateTime);

                                // The size is the byte length of the APK at publicSourceDir; if
                                // the read fails, it is logged and the entry is still added with
                                // the defaults.
                                try {
                                    String apkDir = packageInfo.applicationInfo.publicSourceDir;

                                    newInfo.apkFile = new File(apkDir);

                                    newInfo.apkSize = newInfo.apkFile.length();

                                } catch (Exception ex) {
                                    try {
                                        ErrorLogger.log("noFile");
                                    } catch (Exception ei) {
                                    }

                                    try {
                                        ErrorLogger.logException(ex);
                                    } catch (Exception ei) {
                                    }
                                }

                                holder[0].add(newInfo);
                            }

                            // An instance is assigned if none is set, before loadRecords is called
                            // through it.
                            RecordStore recordStore = new RecordStore();

                            if (recordStore.instance == null) {
                                recordStore.instance = new RecordStore();
                            }

                            List<StoredRecord> scores = recordStore.instance.loadRecords(getContext());

                            if (scores.size() != 0) {
                                // The score tab is added through sortTabs.post, so the tab change
                                // runs on the main thread and not on this background thread.
                                sortTabs.post(() -> sortTabs.addTab(sortTabs.newTab().setText(R.string.sort_by_score)));
                            }

                            // Scores are matched to apps by exact label equality; for a label that
                            // appears in two records, the later record's score wins, and every app
                            // with that label gets it.
                            for (int x = 0; x < scores.size(); x++) {
                                for (int y = 0; y < holder[0].size(); y++) {

                                    if (scores.get(x).appName.equals(holder[0].get(y).appName)) {
                                        holder[0].get(y).score = scores.get(x).score;
                                    }
                                }
                            }

                            // Only "success" lets the consumer publish the list; on "failed",
                            // whatever holder already gathered is not shown.
                            status[0] = "success";

                        } catch (Exception ex) {

                            status[0] = "failed";
                        }

                        // One item is emitted whether the scan succeeded or failed, so the
                        // consumer always hides the spinner.
                        e.onNext(1);
                    }
                }, BackpressureStrategy.LATEST)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object integer) {

                                try {
                                    // The spinner is swapped for the list area before the success
                                    // check, so it also goes away after a failed scan.
                                    progressBar.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);

                                    // Parks the button 100dp down and then makes it visible, so
                                    // the first selection can slide it up from there.
                                    animateDeleteButtonIn();

                                    if (status[0].equals("success")) {

                                        // The same newest-first order as tab 0, so the initial
                                        // list matches the first tab.
                                        Collections.sort(holder[0], new Comparator<AppInfo2>() {
                                            @Override
                                            public int compare(AppInfo2 app1, AppInfo2 app2) {

                                                return app1.lastUpdateTime > app2.lastUpdateTime ?
                                                        -1 : (app1.lastUpdateTime == app2.lastUpdateTime ? 0 : 1);
                                            }
                                        });

                                        // Check if app is in Backup folder

                                        File path = new File(ApkBackup.BACKUP_DIR);

                                        // A file counts as a backup of an app when it is
                                        // non-empty, ends in ".apk" and is named
                                        // label_version.apk; for example, "Notes" version "2.1"
                                        // matches "Notes_2.1.apk".
                                        if (path.exists() && path.isDirectory()) {
                                            File[] files = path.listFiles();
                                            // listFiles can return null, for example on an I/O
                                            // error, so null is treated as an empty folder.
                                            if (files == null) {
                                                files = new File[0];
                                            }

                                            for (File file : files) {
                                                if (file.length() > 0 && file.getPath().endsWith(".apk")) {
                                                    for (int x = 0; x < holder[0].size(); x++) {
                                                        String fileName = holder[0].get(x).appName + "_" +
                                                                holder[0].get(x).versionName + ".apk";

                                                        if (file.getName().equals(fileName)) {
                                                            holder[0].get(x).apkFound = true;

                                                            // Stops at the first app whose expected name
                                                            // matches, so a file marks one app at most.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Published to the shared list only after sorting and
                                        // backup marking, so the adapter never sees a half-built
                                        // list.
                                        apps.addAll(holder[0]);

                                        adapter.setItems(apps);

                                    } else {
                                        Snackbar.make(rootView, "Failed load your applications!", Snackbar.LENGTH_SHORT).show();
                                    }

                                    // Cleared here, inside the try block, after the list or the
                                    // error message has been shown.
                                    loading = false;

                                    if (false) {
                                        Snackbar.make(rootView, "Refresh finished", Snackbar.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    try {
                                        ErrorLogger.logException(ex);
                                    } catch (Exception ei) {
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ei) {
            }
        }

        // Scrolling
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Positive dy means the list is scrolling down.
                if (dy > 0) {
                    downwardScroll += dy;
                    upwardScroll = 0;

                    // The button hides once the downward distance passes 30 pixels; for example,
                    // three dy values of 12 add up to 36 and trigger it on the third event.
                    if (downwardScroll > 30 && canShowButton) {
                        buttonHidden = true;
                        canShowButton = false;

                        // The flags change even when nothing is selected, but the button only
                        // moves when a selection exists, because without one it is already out of
                        // view.
                        if (selectedCount != 0) {
                            if (hideAnimator == null) {

                                if (showAnimator != null && showAnimator.isRunning()) {
                                    showAnimator.cancel();
                                }

                                hideAnimator = ObjectAnimator.ofFloat(deleteButton,
                                        "TranslationY", 0.0f, DimenUtils.dpToPx(100));

                                hideAnimator.setDuration(300);
                                hideAnimator.start();

                                runningAnimators.add(hideAnimator);
                            } else if (!hideAnimator.isRunning()) {

                                if (showAnimator != null && showAnimator.isRunning()) {
                                    showAnimator.cancel();
                                }

                                hideAnimator.start();

                                runningAnimators.add(hideAnimator);
                            }
                        }
                    }
                } else {
                    // A dy of 0 also lands here and resets downwardScroll.
                    upwardScroll += dy;
                    downwardScroll = 0;

                    // The button comes back once the upward distance goes past -30 pixels, but
                    // only after a scroll down has hidden it.
                    if (upwardScroll < -30 && buttonHidden) {
                        buttonHidden = false;
                        canShowButton = true;

                        new StringBuilder().append(selectedCount);

                        if (selectedCount != 0) {

                            if (showAnimator == null) {

                                if (hideAnimator != null && hideAnimator.isRunning()) {
                                    hideAnimator.cancel();
                                }

                                showAnimator =
                                        ObjectAnimator.ofFloat(deleteButton, "TranslationY", DimenUtils.dpToPx(100), 0.0f);
                                showAnimator.setDuration(300);
                                showAnimator.start();

                                runningAnimators.add(showAnimator);
                            } else if (!showAnimator.isRunning()) {

                                if (hideAnimator != null && hideAnimator.isRunning()) {
                                    hideAnimator.cancel();
                                }

                                showAnimator.start();

                                runningAnimators.add(showAnimator);
                            }
                        }
                    }
                }
            }
        });

        return rootView;
    }

    // Moves the delete button off screen, then makes it visible for later slide-in
    private void animateDeleteButtonIn() {
        // Slides from translation 0 to 100dp down over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(deleteButton, "translationY", 0.0f, DimenUtils.dpToPx(100))
                .setDuration(500);

        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}

            // The button stays gone during the slide and becomes visible only when the slide ends,
            // when it is already below view.
            @Override public void onAnimationEnd(Animator animation) {
                deleteButton.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}
        });

        animator.start();

        runningAnimators.add(animator);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the scan's subscription so its consumer does not run after the fragment has
        // stopped.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
