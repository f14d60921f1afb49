/*
 * Shows the launchable apps from LauncherAppUtils in a RecyclerView backed by IgnoreAppAdapter, as
 * the screen reached from IgnoreListActivity for adding to the ignore list. The app list is read
 * once in onCreate, and onResume and onClick add nothing beyond that.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;

import java.util.List;

import unnamed.LauncherApp;
import unnamed.LauncherAppUtils;
import unnamed.BaseActivity;
import unnamed.IgnoreAppAdapter;

public class IgnoreListAddActivity extends BaseActivity implements View.OnClickListener {
  private RecyclerView listView;
  private IgnoreAppAdapter adapter;
  private List<LauncherApp> appList;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.accelerate_ignore_list_add_layout);
    this.setStatusBarColor(this.getResources().getColor(R.color.bg_on_red_color));
    // The list is not reloaded on resume, so apps installed while this screen is open appear only
    // after it is reopened.
    this.appList = LauncherAppUtils.getLaunchableApps(this);
    new StringBuilder().append(this.appList.size());
    this.listView = (RecyclerView) this.findViewById(R.id.ignore_restore);
    this.adapter = new IgnoreAppAdapter(this, this.appList);
    this.listView.setLayoutManager(new MyLinearLayoutManager(this));
    this.listView.setAdapter(this.adapter);
    this.adapter.notifyDataSetChanged();
  }

  protected void onResume() {
    super.onResume();
  }

  public void onClick(View v) {

  }
}
