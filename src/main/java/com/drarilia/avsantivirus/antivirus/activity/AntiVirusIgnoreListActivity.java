/*
 * Lists apps the user has ignored, read as AntivirusBean rows through LitePal, and prunes rows
 * whose package is no longer installed, both in onCreate and in each later onResume. Removing an
 * entry, through the adapter's remove callback or the detail dialog's primary action, drops it
 * from beanList, notifies the adapter, adds an AppInfo carrying its score to
 * AntiVirusScanActivity.unignoredApps and deletes its row. Tapping an item opens a detail dialog
 * whose secondary action starts the system uninstaller; on return, onResume reloads the rows so an
 * uninstalled app drops out.
 */
package com.drarilia.avsantivirus.antivirus.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.antivirus.bean.AntivirusBean;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;
import com.trustlook.sdk.data.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.IgnoreListAdapter;
import unnamed.LogUtils;
import unnamed.VirusResultDialogAlt;

public class AntiVirusIgnoreListActivity extends BaseActivity {
    /**
     * True only until the first onResume, which follows onCreate directly and would repeat the
     * load and prune that onCreate has just done.
     */
    private boolean skipResume = true;
    private RecyclerView recyclerView;
    IgnoreListAdapter adapter;
    /**
     * Replaced by a fresh query result in onCreate and onResume. The listeners read this field at
     * call time, so they index into the current list, while the adapter must be handed each new
     * list explicitly.
     */
    ArrayList<AntivirusBean> beanList = new ArrayList<>();
    PackageManager packageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_virus_ignore_list);

        try {
            packageManager = getApplicationContext().getPackageManager();
            //获取系统中安装的应用包的信息
            List<PackageInfo> listPackageInfo = packageManager.getInstalledPackages(0);
            // Package names are gathered into a plain list, so each contains() check below is a
            // linear scan over all installed packages.
            List<String> listPackageName = new ArrayList<>();
            for (PackageInfo packageInfo : listPackageInfo) {
                listPackageName.add(packageInfo.packageName);
            }

            // Any exception from this block is caught below and the screen is still built; if the
            // query itself fails, beanList keeps its initial empty list.
            beanList = (ArrayList<AntivirusBean>) DataSupport.findAll(AntivirusBean.class);
            Iterator iterator = beanList.iterator();
            while (iterator.hasNext()) {
                AntivirusBean bean = (AntivirusBean) iterator.next();
                if (!listPackageName.contains(bean.getPackageName())) {
                    try {
                        // The delete matches on package name, so it removes every row for that
                        // package; if it fails, the error is logged and the bean is still dropped
                        // from the in-memory list.
                        DataSupport.deleteAll(AntivirusBean.class,"PackageName = ?",bean.getPackageName());
                    } catch (Exception e1) {
                        try {
                            ErrorLogger.logException(e1);
                        } catch (Exception ignored) {
                        }
                    }
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that list.remove would cause during iteration.
                    iterator.remove();
                }
            }

        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }

        setStatusBarColor(getResources().getColor(R.color.background_green));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        adapter = new IgnoreListAdapter(this, beanList);
        recyclerView.setAdapter(adapter);
        adapter.onRemoveListener = new IgnoreListAdapter.OnRemoveListener() {
            @Override
            public void onRemove(int position) {
                if(position < beanList.size()) {
                    // The bean is read before its slot is removed, so its package name and score
                    // stay available for building the AppInfo and deleting the row afterwards.
                    AntivirusBean bean = beanList.get(position);
                    if(position < beanList.size()) {
                        beanList.remove(position);
                        adapter.notifyItemRemoved(position);
                    }

                    AppInfo appInfo = new AppInfo(bean.getPackageName());
                    appInfo.i = bean.getScore();
                    AntiVirusScanActivity.unignoredApps.add(appInfo);


                    try {
                        DataSupport.deleteAll(AntivirusBean.class,"PackageName = ?",bean.getPackageName());
                    } catch (Exception e1) {
                        try {
                            ErrorLogger.logException(e1);
                        } catch  (Exception e) {
                        }
                    }

                }

            }
        };
        adapter.onItemClickListener = new IgnoreListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(position < beanList.size()) {
                    AntivirusBean bean = beanList.get(position);
                    // Both strings stay empty when the package lookup throws
                    // NameNotFoundException, and the empty checks below then pass empty text to
                    // the dialog instead of a label with no value.
                    String appVersion = "";
                    String appSize = "";
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(bean.getPackageName(), 0);
                        appVersion = "" + packageInfo.versionCode;
                        // Size is the byte length of the APK at publicSourceDir, which Formatter
                        // turns into a human-readable string for the size line.
                        long packageSize = new File(packageInfo.applicationInfo.publicSourceDir).length();
                        appSize = Formatter.formatFileSize(MyApplication.getInstance(), packageSize);

                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtils.printDebugStackTrace(e);
                    }

                    String text2 = "";
                    if (!TextUtils.isEmpty(appSize)) {
                        text2 = getResources().getString(R.string.str_size) + ":" + appSize;
                    }

                    String text3 = "";
                    if (!TextUtils.isEmpty(appVersion)) {
                        text3 = getResources().getString(R.string.str_version) + appVersion;
                    }

                    VirusResultDialogAlt dialog =
                            VirusResultDialogAlt.newInstance(bean.getPackageName(),
                                    AppUtils.getAppLabel(bean.getPackageName()),
                                    AppUtils.getStatusText(bean.getScore()),
                                    bean.getVirusName(),
                                    text3,
                                    text2);


                    dialog.show(getSupportFragmentManager(), "");
                    dialog.onPrimaryClickListener = new VirusResultDialogAlt.OnPrimaryClickListener() {
                        @Override
                        public void onClick2() {
                            // The position captured at click time is checked again because the
                            // list may have shrunk while the dialog was open, for example after a
                            // removal through the adapter.
                            if(position < beanList.size()) {
                                AntivirusBean antivirusBean = beanList.get(position);
                                AppInfo info = new AppInfo(antivirusBean.getPackageName());
                                info.i = antivirusBean.getScore();
                                AntiVirusScanActivity.unignoredApps.add(info);


                                if(position < beanList.size()) {
                                    beanList.remove(position);
                                    adapter.notifyItemRemoved(position);
                                }
                                try {
                                    DataSupport.deleteAll(AntivirusBean.class,"PackageName = ?", antivirusBean.getPackageName());
                                } catch (Exception e1) {
                                    try {
                                        ErrorLogger.logException(e1);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                        }
                    };

                    dialog.onSecondaryClickListener = new VirusResultDialogAlt.OnSecondaryClickListener() {
                        @Override
                        public void onClick3() {
                            String packageName = bean.getPackageName();
                            Uri packageURI = Uri.fromParts("package", packageName, null);
                            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                            // The refresh after uninstalling comes from onResume, which runs when
                            // the user returns from the system uninstaller and drops the removed
                            // package.
                            startActivityForResult(uninstallIntent, 1134);
                        }
                    };

                }

            }
        };

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag; every later resume, such as returning from the
        // uninstaller, reloads and prunes the list.
        if (skipResume) {
            skipResume = false;
        } else {

            List<String> listPackageName = new ArrayList<>();

            try {
                List<PackageInfo> listPackageInfo = packageManager.getInstalledPackages(0);
                for (PackageInfo packageInfo : listPackageInfo) {
                    listPackageName.add(packageInfo.packageName);
                }
            } catch (Exception e) {
                LogUtils.printDebugStackTrace(e);
            }

            // An empty package list, from a failed query or no results, stops the refresh early;
            // otherwise every bean would look uninstalled and all ignored rows would be deleted.
            if(listPackageName.size() == 0) {
                return;
            }

            beanList = (ArrayList<AntivirusBean>) DataSupport.findAll(AntivirusBean.class);


            Iterator iterator = beanList.iterator();
            while (iterator.hasNext()) {
                AntivirusBean bean = (AntivirusBean) iterator.next();
                if (!listPackageName.contains(bean.getPackageName())) {
                    new StringBuilder().append(bean.getPackageName()).append(">>>");
                    iterator.remove();
                    try {
                        DataSupport.deleteAll(AntivirusBean.class,"PackageName = ?",bean.getPackageName());
                    } catch (Exception e1) {
                        try {
                            ErrorLogger.logException(e1);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    new StringBuilder().append(bean.getPackageName()).append("}}}}");
                }

            }


            new StringBuilder().append(beanList.size()).append("***");
            // beanList now points to a new list, so the adapter's data reference is replaced
            // before notifyDataSetChanged rebinds every row.
            adapter.dataList = beanList;
            adapter.notifyDataSetChanged();

        }
    }
}
