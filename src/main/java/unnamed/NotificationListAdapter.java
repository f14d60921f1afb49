/*
 * Binds saved notification records to list rows that show the posting app's icon and label, the
 * title, the text and the posting time. Each row's view is tagged with its bind position. The
 * holder falls back to that tag for taps when the adapter position is unknown, and
 * NotificationItemAnimator reads the same tag to stagger removals. Click and dismiss listeners are
 * set on the adapter and copied into each holder at bind time, so a change takes effect only for
 * rows bound afterwards.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.notification.bean.NotificationInfoSave;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class NotificationListAdapter extends
		BaseRecyclerAdapter<RecyclerView.ViewHolder> {
	/**
	 * Public and read directly by index; a null list counts as empty.
	 */
	public List<NotificationInfoSave> notifications;
	private Context context;
	public ItemClickListener clickListener;
	public DismissListener dismissListener;

	public NotificationListAdapter(Context activity,
			List<NotificationInfoSave> notifications) {
		this.context = (Context) activity;
		this.notifications = notifications;
	}

	@Override
	public final View createView(ViewGroup container) {
		return LayoutInflater.from(this.context).inflate(R.layout.item_notification,
				container, false);
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(View view) {
		return new NotificationListAdapter.NotificationViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		try {
			NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
			holder.itemView.setTag(Integer.valueOf(position));
			holder.clickListener = this.clickListener;
			holder.dismissListener = this.dismissListener;
			String title = "";
			// Below API 19 the title and text stay empty strings, so the row shows an empty title
			// and text rather than the placeholder.
			if (Build.VERSION.SDK_INT >= 19) {
				title = ((NotificationInfoSave) this.notifications
						.get(position)).title;
			}

			String text = "";
			if (Build.VERSION.SDK_INT >= 19) {
				text = ((NotificationInfoSave) this.notifications.get(position)).text;
			}

			
			// Icon, app label and time are filled only from API 18; on older releases a reused row
			// keeps whatever those views last showed.
			if (Build.VERSION.SDK_INT >= 18) {
				Drawable icon = loadAppIcon(((NotificationInfoSave) this.notifications
						.get(position)).getPackename());
				holder.iconView.setImageDrawable(icon);
			}
			
			if (Build.VERSION.SDK_INT >= 18) {
				String label = loadAppLabel(((NotificationInfoSave) this.notifications
						.get(position)).getPackename());
				holder.appNameView.setText(label);
			}

			new StringBuilder("onBindViewHolder: ").append(title).append("-->").append(text);
			// Only a stored null title shows the placeholder. The text view is then set to
			// INVISIBLE, which keeps its space in the layout.
			if(title == null) {
				holder.titleView.setText(R.string.notification_no_title);
				holder.textView.setVisibility(4);
			} else {
				holder.titleView.setText(title);
				// 复用的条目可能之前被隐藏
				holder.textView.setVisibility(View.VISIBLE);
				holder.textView.setText(text);
			}

			if (Build.VERSION.SDK_INT >= 18) {
				Date postDate = new Date(
						((NotificationInfoSave) this.notifications.get(position))
								.postTime);
				// The postTime is taken as epoch milliseconds and shown as a 24-hour hour and
				// minute in the default time zone, such as 14:05.
				holder.timeView.setText(new SimpleDateFormat("HH:mm").format(postDate));
			}
		} catch (Exception e) {
			// Any failure while binding is logged and leaves the row partly filled.
			try {
				ErrorLogger.logException(e);
			} catch (Exception ignored) {
				;
			}
		}

	}

	@Override
	public final int getItemCount() {
		return this.notifications != null ? this.notifications.size() : 0;
	}

	/**
	 * Returns null when the package name is null or the package is not installed.
	 */
	private String loadAppLabel(String packageName) {
		String label = null;
		if (packageName != null) {
			PackageManager pm = this.context.getPackageManager();
			ApplicationInfo appInfo;
			try {
				appInfo = pm.getApplicationInfo(packageName, 128);
				label = (String) appInfo.loadLabel(pm);
			} catch (PackageManager.NameNotFoundException notFound) {
				LogUtils.printDebugStackTrace(notFound);
			}
		}

		return label;
	}

	/**
	 * Returns null when the package is not found, and the icon view is then cleared.
	 */
	private Drawable loadAppIcon(String packageName) {
		PackageManager pm = this.context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(packageName, 128);
			return appInfo.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException notFound) {
			LogUtils.printDebugStackTrace(notFound);
		}
		return null;

	}

	static final class NotificationViewHolder extends RecyclerView.ViewHolder {
		public ImageView iconView;
		public TextView titleView;
		public TextView textView;
		public TextView appNameView;
		public TextView timeView;
		public LinearLayout container;
		ItemClickListener clickListener;
		DismissListener dismissListener;

		public NotificationViewHolder(View view) {
			super(view);
			this.iconView = (ImageView) view.findViewById(R.id.notification_icon);
			this.titleView = (TextView) view.findViewById(R.id.notification_title);
			this.textView = (TextView) view.findViewById(R.id.notification_text);
			this.appNameView = (TextView) view.findViewById(R.id.row_app_name);
			this.timeView = (TextView) view.findViewById(R.id.notification_time);
			this.container = (LinearLayout) view.findViewById(R.id.notification_container);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Taps are ignored until a click listener is set.
					if (NotificationListAdapter.NotificationViewHolder.this.clickListener != null) {
						// getAdapterPosition returns -1 while the row has no current adapter
						// position; the position tag from the last bind is used then.
						if (NotificationListAdapter.NotificationViewHolder.this
								.getAdapterPosition() != -1) {
							NotificationListAdapter.NotificationViewHolder.this.clickListener
									.onItemClick(NotificationListAdapter.NotificationViewHolder.this
											.getAdapterPosition());
						} else {
							try {
								NotificationListAdapter.NotificationViewHolder.this.clickListener
										.onItemClick(((Integer) view.getTag())
												.intValue());
							} catch (Exception e) {
								try {
									ErrorLogger.logException(e);
								} catch (Exception ignored) {
									;
								}
							}
						}
					}

				}
			});
		}
	}
}
