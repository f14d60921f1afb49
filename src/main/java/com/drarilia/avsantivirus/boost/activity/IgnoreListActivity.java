/*
 * Shows the apps on the ignore list and has a button that opens IgnoreListAddActivity. Each
 * onResume rebuilds ignoredList by looking up every ignored package name in a fresh map of
 * launchable apps, so names missing from the map are not shown. It then refreshes the adapter and
 * shows the empty text when the list is empty. The adapter holds the same ArrayList instance that
 * is created in the constructor.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LauncherApp;
import unnamed.LauncherAppUtils;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.IgnoreListManager;
import unnamed.RestoreAppAdapter;

public class IgnoreListActivity extends BaseActivity implements View.OnClickListener {
  private RecyclerView listView;
  private FrameLayout addButton;
  private List<LauncherApp> ignoredList;
  /**
   * Maps package name to launchable app. If the lookup throws, the map from the previous resume is
   * kept, or null on the first resume.
   */
  HashMap<String, LauncherApp> ignoredMap;
  private RestoreAppAdapter adapter;
  private TextView emptyView;

  public IgnoreListActivity() {
    ignoredList = new ArrayList();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.accelerate_add_ignore_list_layout);
    this.setStatusBarColor(this.getResources().getColor(R.color.bg_on_red_color));
    this.addButton = (FrameLayout) this.findViewById(R.id.ignore_add);
    this.addButton.setOnClickListener(this);
    this.listView = (RecyclerView) this.findViewById(R.id.ignore_restore);
    this.adapter = new RestoreAppAdapter(this, this.ignoredList);
    this.listView.setLayoutManager(new MyLinearLayoutManager(this));
    this.listView.setAdapter(this.adapter);
    this.emptyView = (TextView) this.findViewById(R.id.tv_content);
    findViewById(R.id.ignore_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  protected void onResume() {
    super.onResume();
    // Clearing first stops a return from the add screen from duplicating entries.
    this.ignoredList.clear();
    try{
      ignoredMap = LauncherAppUtils.getLaunchableAppMap(this);
    }catch (Exception e){
      try {
        ErrorLogger.logException(e);
      }catch (Exception e1){}
    }

    IgnoreListManager.getInstance();
    List<String> ignoredPkgList = IgnoreListManager.getIgnoredPackages();

    new StringBuilder().append(ignoredPkgList.size());
    // A null map leaves the list empty, so the empty text shows. The display order follows the
    // ignored package list.
    if(ignoredPkgList.size() != 0 && ignoredMap!=null) {
      for(int i = 0; i < ignoredPkgList.size(); ++i) {
        String pkgName = (String)ignoredPkgList.get(i);
        // Example: ignored a, b, c with a map holding a and c shows a, then c.
        if(ignoredMap.containsKey(pkgName)) {
          this.ignoredList.add(this.ignoredMap.get(pkgName));
        }
      }
    }

    this.adapter.items = this.ignoredList;
    this.adapter.notifyDataSetChanged();
    if(this.ignoredList != null && this.ignoredList.size() != 0) {
      this.emptyView.setVisibility(View.GONE);
    } else {
      this.emptyView.setVisibility(View.VISIBLE);
    }

  }

  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.ignore_add:
        // No result is passed back; new picks appear because onResume rebuilds the list when this
        // screen returns to the front.
        this.startActivity(new Intent(this, IgnoreListAddActivity.class));
      default:
    }
  }
}
