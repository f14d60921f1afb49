/*
 * Keeps a bounded in-memory cache of native ads for one slot. refresh asks AdRequestManager for a
 * batch only when the network is up, no load is running and the cache is empty. The callback drops
 * installed or invalid ads, runs the rest through AdPreparser and stores as many as the capacity
 * allows. takeAds hands out every cached ad at once and empties the cache. A local broadcast
 * receiver, registered in the constructor, evicts entries whose preparse result is not 1, and
 * cacheMap is the lock for every cache access.
 */
package com.duapps.ad.list.preload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.AdDataRecorder;
import com.duapps.ad.base.AdPreparser;
import com.duapps.ad.base.AdRequestManager;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.RequestCallback;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdDataNativeAd;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.entity.strategy.BaseChannel;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.internal.utils.AdUtils;
import com.duapps.ad.stats.CacheStats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreloadAdsManager extends BaseChannel {

	/** 初始化的广告缓存区大小 */
	private int cacheSize;
	/** 广告缓存区域,使用时需进行加锁同步处理 */
	private LinkedHashMap<AdData, NativeAd> cacheMap = new LinkedHashMap<AdData, NativeAd>();

	public PreloadAdsManager(Context context, int placement, long sid, int size, DuAdDataCallBack callBack) {
		super(context, placement, sid);
		setCapacity(size);
		this.callback = callBack;
		adType = 2;
		registerReceiver();
	}

	public PreloadAdsManager(Context context, int placement, long sid, int size) {
		this(context, placement, sid, size, null);
	}

	/**
	 * 设置缓存广告大小, 超出 1~10 时使用 10
	 */
	private void setCapacity(int size) {
		// Sizes outside 1..10 fall back to 10: 0 gives 10, 15 gives 10, 4 stays 4.
		cacheSize = size > 0 & size <= 10 ? size : 10;
	}

	/**
	 * 从服务器获取广告 缓存数低过1 的时候刷新获取,否则不刷新
	 * 同一时间内只能启动加载一次
	 */
	@Override
	public void refresh(boolean force) {
		super.refresh(force);
		if (!AdUtils.isNetworkAvailable(context)) {
			LogHelper.d("DownloadAdsManager", "network error && sid = " + sid);
			/** 有网才请求 */
			return;
		}
		if (loading) {
			return;
		}
		// A request starts only when the cache is fully empty, so a partly filled cache is not
		// topped up.
		if (getValidCount() > 0) {
			LogHelper.d("DownloadAdsManager", "Do not need to load");
		} else {
			// Cleared before each request and set again when the response yields no ads or fails.
			cacheEmpty = false;
			/** 需要加载 */
			AdRequestManager.getInstance(context).requestAds(Integer.valueOf(sid).intValue(), 1, cacheCallback, 10);
			// Set right after the request so a second refresh before onStart still returns at the
			// loading check.
			loading = true;
			requested = true;
		}
	}

	@Override
	public Object fetchAd() {
		return takeAds();
	}

	/**
	 * 广告数据获取回调
	 */
	RequestCallback<AdModel> cacheCallback = new RequestCallback<AdModel>() {

		@Override
		public void onStart() {

			LogHelper.i("DownloadAdsManager", "start load cache data--");
			loading = true;
		}

		@Override
		public void onResult(int code, AdModel model) {

			if (code != 200 || model == null) {
				/** 返回错误 */
				loading = false;
				return;
			}
			/** 检验广告的有效性 */
			List<AdData> modelCaches = filterValid(model.ads);
			List<AdData> needWaitParseList = AdPreparser.prepare(context, modelCaches);
			synchronized (cacheMap) {
				// An empty preparse result marks the cache empty and ends the load without
				// touching the cache.
				if (needWaitParseList.size() <= 0) {
					/** 没有广告数据 */
					CacheStats.reportEmpty(context, sid);
					cacheEmpty = true;
					loading = false;
					return;
				}
				/** 计算可以加入的广告数 */
				int needLoadSize = 0;
				// Stores min(free slots, parsed ads): capacity 5 with 2 cached and 8 parsed gives
				// min(3, 8) = 3; a full cache gives zero or less, so the loop does not run.
				int curSize = PreloadAdsManager.this.getValidCount();
				int needLoadSize1 = cacheSize - curSize;
				int needLoadSize2 = needWaitParseList.size();
				needLoadSize = needLoadSize2 > needLoadSize1 ? needLoadSize1 : needLoadSize2;
				for (int i = 0; i < needLoadSize; i++) {
					// Null or invalid entries among the first needLoadSize are skipped without
					// taking a later ad, so fewer than needLoadSize may be stored.
					if (needWaitParseList.get(i) != null && needWaitParseList.get(i).isValid()) {
						cacheMap.put(needWaitParseList.get(i), new AdDataNativeAd(context, needWaitParseList.get(i), null));
					}
				}
				LogHelper.i("DownloadAdsManager", "store data into cache list -- list.size = " + cacheMap.size());
			}
			loading = false;

		}

		@Override
		public void onFailure(int code, String msg) {

			// Marks the cache empty so callers can tell the last load gave nothing.
			cacheEmpty = true;
			loading = false;
			LogHelper.i("DownloadAdsManager", "fail to get cache -" + msg);
		}
	};

	/**
	 * 获取有效且未安装的广告
	 */
	private List<AdData> filterValid(List<AdData> ads) {
		List<AdData> valid = new ArrayList<AdData>();
		for (AdData ad : ads) {
			if (!AdUtils.isInstalled(context, ad.pkgName) && ad.isValid()) {
				valid.add(ad);
			}
		}
		return valid;
	}

	/**
	 * 缓存集合的大小
	 */
	@Override
	public int getValidCount() {
		// Counts every stored entry; validity is only checked when ads are stored.
		synchronized (cacheMap) {
			// 获取缓存列表的数据
			return cacheMap.size();

		}
	}

	/**
	 * 获取缓存中的广告并清空缓存
	 */
	public List<NativeAd> takeAds() {
		List<NativeAd> ads = new ArrayList<NativeAd>();
		synchronized (cacheMap) {
			List<AdData> overs = new ArrayList<AdData>();
			Set<Map.Entry<AdData, NativeAd>> set = cacheMap.entrySet();
			for (Map.Entry<AdData, NativeAd> entry : set) {
				AdData adData = entry.getKey();
				NativeAd nativeAd = entry.getValue();
				// Entries of type 2 are passed to AdDataRecorder before the cache is cleared.
				if (adData != null && adData.type == 2) {
					overs.add(adData);
				}
				if (nativeAd != null) {
					ads.add(nativeAd);
				}
			}
			if (overs.size() > 0) {
				AdDataRecorder.getInstance(context).record(overs);
			}
			cacheMap.clear();
		}
		// Reports FAIL when the cache held no ads.
		CacheStats.reportTake(context, ads.size() == 0 ? "FAIL" : "OK", sid);
		return ads;
	}

	/**
	 * 清除缓存中的广告
	 */
	@Override
	public void clearCache() {
		synchronized (cacheMap) {
			cacheMap.clear();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_notify_preparse_cache_result".equals(action)) {
				// A missing ad_id gives -1, and a missing parse_result_type gives 0, which is not
				// 1, so that matching entry is evicted.
				long adId = intent.getLongExtra("ad_id", -1);
				int parseResultType = intent.getIntExtra("parse_result_type", 0);
				synchronized (cacheMap) {
					if (cacheMap.size() > 0) {
						Iterator<AdData> iterator = cacheMap.keySet().iterator();
						// Removing through the iterator allows eviction while walking the keys,
						// and every entry with the matching id is checked.
						while (iterator.hasNext()) {
							AdData next = iterator.next();
							if (next.id == adId) {
								if (parseResultType != 1) {
									// 预解析结果不为 1 时从缓存中移除
									iterator.remove();
								}
							}
						}
					}
				}
			}
		}
	};

	private void registerReceiver() {
		try {
			IntentFilter intentFilter = new IntentFilter("action_notify_preparse_cache_result");
			// LocalBroadcastManager delivers only broadcasts sent inside this process; a failure
			// here is swallowed and the manager runs without eviction.
			LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
		}
	}
}
