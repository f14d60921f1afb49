/*
 * Scans storage for large files through a ScanManager, then lists them with checkboxes so the user
 * can delete the checked ones. loadContent wires the views and starts both the ring animation and
 * startScan. startScan either reuses results already held in the static fields or clears them and
 * registers a callback that adds each found file, while a timer refreshes the status line. When
 * the scan finishes, showResults builds the adapter and syncs the delete button; a confirmed
 * delete removes checked files from disk and list and adjusts the totals. onDestroy stops the
 * timer and the scanner.
 */
package com.drarilia.avsantivirus.bigfile.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.bigfile.view.DynamicHeadRecyclerView;
import com.drarilia.avsantivirus.bigfile.view.MagnifyingGlassView;
import com.drarilia.avsantivirus.junk.view.CustomFontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import unnamed.ActivityNavigator;
import unnamed.BigFileAdapter;
import unnamed.CheckableFileItem;
import unnamed.ClickThrottle;
import unnamed.ConfirmDialog;
import unnamed.DimenUtils;
import unnamed.ErrorLogger;
import unnamed.FileDeleter;
import unnamed.FileItem2;
import unnamed.FileScanCallback;
import unnamed.FileScanner;
import unnamed.ItemChangeAnimator;
import unnamed.OnItemCheckedListener;
import unnamed.PermissionActivity;
import unnamed.PermissionHelper;
import unnamed.ScanManager;
import unnamed.Schedulers;
import unnamed.SpaceItemDecoration;
import unnamed.TaskUtils;

/**
 * The scan results live in static fields, so they outlive one instance of this activity; a new
 * instance with scanFinished still true shows them without scanning again.
 */
public class BigFilesSDKActivity extends PermissionActivity {

	/**
	 * Set by onScanFinished and cleared by the rescan click; the status timer's takeUntil also
	 * watches it to stop itself.
	 */
	public static boolean scanFinished;
	public static long fileCount;
	/**
	 * Held in bytes and shown as whole megabytes by integer division, e.g. 5,500,000 / 1024 / 1024
	 * = 5.
	 */
	public static long totalSize;
	public static ArrayList<CheckableFileItem> files = new ArrayList<>();

	TextView deleteButton;
	TextView statusText;

	Animation touchAnimation;
	/**
	 * Count of checked items; the delete button is enabled while it is above zero.
	 */
	int selectedCount;
	/**
	 * Each scroll direction resets the other's total, so the 30 px threshold has to be crossed in
	 * one uninterrupted direction.
	 */
	int scrollUpDistance;
	int scrollDownDistance;
	/**
	 * Together with canAnimate this makes hide and show alternate: hiding needs canAnimate,
	 * showing needs buttonHidden, and a show sets both back.
	 */
	boolean buttonHidden;

	FrameLayout progressLayout;
	FrameLayout actionLayout;
	FrameLayout headerLayout;

	ObjectAnimator showAnimator;
	ObjectAnimator hideAnimator;

	TextView sizeText;
	TextView countText;
	CustomFontTextView headerText;
	private LinearLayout emptyLayout;
	private DynamicHeadRecyclerView recyclerView;
	private MagnifyingGlassView magnifier;
	ArrayList<Integer> selectedPositions = new ArrayList<>();
	private Disposable scanSubscription;
	BigFileAdapter adapter;
	private ScanManager fileScanner;

	boolean canAnimate = true;

	@Override
	protected final void loadContent() {
		setContentView(R.layout.activity_big_files_sdk);

		// A failure to colour the status bar is only logged; the inner try keeps a failure in
		// logging from escaping loadContent.
		try {
			ActivityNavigator.setStatusBarColor(this, getResources().getColor(R.color.light_blue));
		} catch (Exception e) {
			try {
				ErrorLogger.logException(e);
			} catch (Exception ignore) {
			}
		}

		((TextView) findViewById(R.id.tv_ttl)).setText(getResources().getString(R.string.big_files));
		findViewById(R.id.btn_back_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
		deleteButton = (TextView) findViewById(R.id.buttonDelete);
		statusText = (TextView) findViewById(R.id.statusText);
		magnifier = (MagnifyingGlassView) findViewById(R.id.magnifier);
		headerText = (CustomFontTextView) findViewById(R.id.headerText);
		headerText.setTextColor(getResources().getColor(R.color.red));
		actionLayout = (FrameLayout) findViewById(R.id.actionLayout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty);

		// Stays disabled until showResults enables it, so a rescan cannot be started while a scan
		// is running.
		actionLayout.setEnabled(false);
		actionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				progressLayout.setVisibility(View.VISIBLE);
				startRingAnimation();
				headerText.setTextColor(getResources().getColor(R.color.red));
				actionLayout.setEnabled(false);
				headerLayout.setVisibility(View.GONE);
				deleteButton.clearAnimation();
				deleteButton.setVisibility(View.GONE);
				// Clearing the flag makes startScan run a fresh scan instead of redisplaying the
				// cached results.
				scanFinished = false;
				startScan();
			}
		});

		// Scales the button on press and shrinks it on release; the confirm dialog opens only when
		// the release animation ends. Returning true consumes every event, so no ordinary click is
		// delivered.
		deleteButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchAnimation = AnimationUtils.loadAnimation(BigFilesSDKActivity.this, R.anim.item_anim_big);
					deleteButton.startAnimation(touchAnimation);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchAnimation = AnimationUtils.loadAnimation(BigFilesSDKActivity.this, R.anim.item_anim_small);
					touchAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Returns without opening a dialog when ClickThrottle reports this
							// button id as a duplicate.
							if (ClickThrottle.isDuplicate(deleteButton.getId())) return;

							ConfirmDialog confirmDialog = new ConfirmDialog(BigFilesSDKActivity.this);
							confirmDialog.callback = new ConfirmDialog.Callback() {
								@Override
								public void onConfirm() {
									// Delete every checked file and drop it from the list
									Iterator<CheckableFileItem> iter = files.iterator();
									while (iter.hasNext()) {
										CheckableFileItem next = iter.next();
										if (next.checked) {
											totalSize = totalSize - next.size;
											fileCount = fileCount - 1;

											// The index is read before iter.remove, so
											// notifyItemRemoved gets the position the item held
											// while still in the list.
											int idx = files.indexOf(next);

											File file = new File(next.path);
											FileDeleter.delete(file);

											iter.remove();
											adapter.notifyItemRemoved(idx);
										}
									}
									// Every checked item has been removed at this point, so the
									// selection is reset and the button turned off.
									selectedPositions.clear();
									selectedCount = 0;
									deleteButton.setEnabled(false);
									deleteButton.setSelected(false);
									Long totalSizeMb = totalSize / 1024 / 1024;
									sizeText.setText(String.valueOf(totalSizeMb));
									countText.setText(getResources().getString(R.string.scan) + " " + FileScanner.currentPath);
									statusText.setText(getResources().getString(R.string.scan) + " " + FileScanner.currentPath);
									if (files.size() == 0) {
										emptyLayout.setVisibility(View.VISIBLE);
									}
								}
							};
							confirmDialog.show();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					deleteButton.startAnimation(touchAnimation);
				}
				event.getAction();
				return true;
			}
		});

		sizeText = (TextView) findViewById(R.id.statusSize);
		countText = (TextView) findViewById(R.id.statusFiles);

		recyclerView = (DynamicHeadRecyclerView) findViewById(R.id.listView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		headerLayout = (FrameLayout) findViewById(R.id.bf_header);
		recyclerView.setDynamicView(headerLayout);

		ItemChangeAnimator itemAnimator = new ItemChangeAnimator();
		recyclerView.setItemAnimator(itemAnimator);

		recyclerView.addItemDecoration(new SpaceItemDecoration());

		// Both start as soon as the screen is built; showResults later calls startRingAnimation
		// again.
		startRingAnimation();
		startScan();

		// Slides the delete button out while scrolling down and back in while scrolling up
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Positive dy is a downward scroll; the total grows until the 30 px threshold.
				if (dy > 0) {
					scrollDownDistance += dy;
					scrollUpDistance = 0;

					// Example: scrolls of dy 12, 12 and 12 reach 36, which passes 30 and hides the
					// button once.
					if (scrollDownDistance > 30 && canAnimate) {
						buttonHidden = true;
						canAnimate = false;

							// The hide animator is created on first use and reused; a running show
							// animation is cancelled first so the two do not drive translationY at
							// once.
							if (hideAnimator == null) {
								if (showAnimator != null && showAnimator.isRunning()) {
									showAnimator.cancel();
								}
								// Slides the button from its place to 100 dp below it over 300 ms.
								hideAnimator = ObjectAnimator.ofFloat(deleteButton, "TranslationY", 0, DimenUtils.dpToPx(100.0F));
								hideAnimator.setDuration(300);
								hideAnimator.start();
								animators.add(hideAnimator);
							} else {
								if (!hideAnimator.isRunning()) {
									if (showAnimator != null && showAnimator.isRunning()) {
										showAnimator.cancel();
									}
									hideAnimator.start();
									animators.add(hideAnimator);
								}
							}
						}
				} else {
					// dy is zero or negative here, so the total falls; e.g. -20 then -15 gives
					// -35, past -30.
					scrollUpDistance += dy;
					scrollDownDistance = 0;
					// Requires buttonHidden, so a show only follows an earlier hide.
					if (scrollUpDistance < -30 && buttonHidden) {
						buttonHidden = false;
						canAnimate = true;
						if (showAnimator == null) {
							if (hideAnimator != null && hideAnimator.isRunning()) {
								hideAnimator.cancel();
							}
							showAnimator = ObjectAnimator.ofFloat(deleteButton, "TranslationY", DimenUtils.dpToPx(100.0F), 0);
							showAnimator.setDuration(300);
							showAnimator.start();
							animators.add(showAnimator);
						} else {
							if (!showAnimator.isRunning()) {
								if (hideAnimator != null && hideAnimator.isRunning()) {
									hideAnimator.cancel();
								}
								showAnimator.start();
								animators.add(showAnimator);
							}
						}
					}
				}
			}
		});
	}

	final void startScan() {
		// Cached results from a finished scan are shown directly without touching the scanner.
		if (scanFinished) {
			showResults();
		} else {
			// Totals and list are reset before scanning so a new scan does not add to the previous
			// run's numbers.
			fileCount = 0;
			totalSize = 0;
			files.clear();
			fileScanner = MyApplication.getAdHelper();
			// Reset, then setCallback, then startFileScan: the callback is in place before
			// scanning begins, so found files reach this activity's lists.
			fileScanner.reset();

			fileScanner.setCallback(new FileScanCallback() {
				@Override
				public void onFileFound(FileItem2 item) {
					fileCount++;
					totalSize = totalSize + item.size;
					files.add(new CheckableFileItem(item));
				}

				@Override
				public void onScanFinished() {
					scanFinished = true;
					showResults();
				}
			});
			fileScanner.startFileScan();

			// Refreshes the status line every 100 ms until the scan has finished
			scanSubscription = Flowable.interval(100, TimeUnit.MILLISECONDS)
					.onBackpressureDrop()
					.subscribeOn(Schedulers.newThread())
					.takeUntil(new Predicate<Long>() {
						@Override
						public boolean test(Long tick) {
							return scanFinished;
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer() {
						@Override
						public void accept(Object status) {
							statusText.setText(getResources().getString(R.string.scan) + " " + FileScanner.currentPath);
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ObjectAnimator anim = ObjectAnimator.ofFloat(deleteButton, "translationY", DimenUtils.dpToPx(130.0F), 0)
					.setDuration(500);
			anim.start();
			animators.add(anim);
		}
	}

	@Override
	protected void onDestroy() {
		if (magnifier != null) {
			magnifier.cancelAnimation();
		}
		TaskUtils.cancelIfRunning(scanSubscription);

		if (fileScanner != null) {
			fileScanner.stop();
			fileScanner.setCallback((FileScanCallback) null);
		}
		super.onDestroy();
	}

	/**
	 * Switches the screen from the scanning state to the result list; reached from onScanFinished
	 * or straight from startScan when results are cached.
	 */
	public final void showResults() {
		headerLayout.setVisibility(View.VISIBLE);
		countText.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		actionLayout.setEnabled(true);
		headerText.setTextColor(getResources().getColor(R.color.header_text_green));
		progressLayout.setVisibility(View.GONE);

		if (files.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}

		startRingAnimation();

		// A new adapter is built each time; its listener keeps selectedCount and selectedPositions
		// in step with the checkboxes.
		adapter = new BigFileAdapter(this);
		adapter.setListener(new OnItemCheckedListener<CheckableFileItem>() {
			@Override
			public void onItemChecked(boolean checked, int position) {
				if (checked) {
					selectedCount++;
					if (selectedCount > 0) {
						deleteButton.setEnabled(true);
						deleteButton.setSelected(true);
					}
					// Boxing the position makes remove below take the remove(Object) overload,
					// dropping that value rather than the element at that index.
					selectedPositions.add(new Integer(position));
				} else {
					selectedCount--;
					if (selectedCount == 0) {
						deleteButton.setEnabled(false);
						deleteButton.setSelected(false);
					}
					selectedPositions.remove(new Integer(position));
				}
			}
		});

		recyclerView.setAdapter(adapter);

		Long totalSizeMb = totalSize / 1024 / 1024;
		sizeText.setText(String.valueOf(totalSizeMb));
		countText.setText(fileCount + " " + getResources().getString(R.string.files));

		// The selection is recounted from the items' checked flags, since cached items can keep
		// them from an earlier display; two checked items give selectedCount 2 and an enabled
		// button.
		selectedCount = 0;
		selectedPositions.clear();
		deleteButton.setEnabled(false);
		deleteButton.setSelected(false);
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).checked) {
				deleteButton.setEnabled(true);
				deleteButton.setSelected(true);
				selectedCount++;
			}
		}
	}

	public final void startRingAnimation() {
		// A square from 100 to 150 dp on each axis, so the arc is a circle 50 dp across, about 157
		// dp long.
		RectF oval = new RectF(DimenUtils.dpToPx(100.0F), DimenUtils.dpToPx(100.0F), DimenUtils.dpToPx(150.0F), DimenUtils.dpToPx(150.0F));

		Path orbit = new Path();
		orbit.addArc(oval, 0, 360);

		Paint paint = new Paint();
		paint.setColor(Color.TRANSPARENT);

		final PathMeasure pm = new PathMeasure();
		pm.setPath(orbit, true);

		// Animates a distance along the circle from 0 to its full length, one lap per 2000 ms,
		// repeating forever and slowing toward each lap's end.
		ValueAnimator anim = ValueAnimator.ofFloat(0, pm.getLength());

		anim.setDuration(2000);
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				magnifier.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
		});
		anim.setInterpolator(new DecelerateInterpolator());
		// Moves the magnifying glass along the circular path
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float distance = (Float) animation.getAnimatedValue();
				// getPosTan writes the point at this distance into magnifier.center, and
				// postInvalidate asks the view to redraw at that point.
				pm.getPosTan(distance, magnifier.center, null);
				magnifier.postInvalidate();
			}
		});

		anim.start();
		animators.add(anim);
	}
}
