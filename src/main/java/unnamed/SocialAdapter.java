/*
 * Lists one card per app. Each entry in items is a key into SocialActivity.appResults, the shared
 * map of SocialItem results. Binding sets the icon, title, file count and cache size, then picks
 * the card height and footer from the install state and from what was found. On an installed app's
 * card, a click opens SocialOneActivity for a result, gated by ClickThrottle. An app that is not
 * installed shows a progress bar, and its click reaches ClickThrottle and goes no further.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.storage.activity.SocialActivity;
import com.drarilia.avsantivirus.storage.activity.SocialOneActivity;

import java.util.ArrayList;

public final class SocialAdapter extends RecyclerView.Adapter {
    private ArrayList<String> items = new ArrayList<>();
    Context context;

    public SocialAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_modules, parent, false);
        return new SocialViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        // Every key in items must be present in appResults, or item is null and the bind fails.
        final SocialItem item = SocialActivity.appResults.get(this.items.get(position));
        SocialViewHolder holder = (SocialViewHolder) v;
        holder.iconView.setImageDrawable(this.context.getResources().getDrawable(item.iconRes));
        holder.titleText.setText(item.title);
        if (item.installed) {
            // The long count is concatenated into a string for the format argument, so 12 becomes
            // "12".
            holder.countText.setText(MyApplication.getInstance().getResources().getString(R.string.social_media_social_files_found, "" + item.fileCount));
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            // The cache size in bytes is shown as a short human-readable size string.
            String size = Formatter.formatShortFileSize(MyApplication.getInstance(), item.cacheSize);
            holder.sizeText.setText(size);
            // The listener captures this bind's item, so the extras carry that app's package name
            // and title.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!ClickThrottle.isDuplicate(view.getId())) {
                        // The activity starts only when ClickThrottle.isDuplicate returns false
                        // for this view id. context must be an Activity, since it is cast in order
                        // to start SocialOneActivity for a result with request code 1110. That
                        // result returns to the activity's onActivityResult.
                        Intent intent = new Intent(context, SocialOneActivity.class);
                        intent.putExtra("packageName", item.packageName);
                        intent.putExtra("name", item.title);
                        ((Activity) context).startActivityForResult(intent, 1110);
                    }
                }
            });
            // Card height follows what was found. Any files, or failing that any cache bytes, give
            // the 151.5dp card with the footer and subtitle. Only zero files and zero cache give
            // the 105.5dp card, which has no footer and shows the nothing-found text. For example,
            // fileCount 0 with cacheSize 4096 takes the last branch and still shows the tall card.
            if (item.fileCount != 0) {
                // -1 is MATCH_PARENT for the width. The height and the 8dp top margin are
                // converted from dp to pixels. Params are set on every bind so a recycled card
                // does not keep the previous row's height or footer.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(151.5F));
                layoutParams.topMargin = (int) DimenUtils.dpToPx(8.0F);
                holder.itemLayout.setLayoutParams(layoutParams);
                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(item.subtitle);
            } else if (item.cacheSize == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(105.5F));
                layoutParams.topMargin = (int) DimenUtils.dpToPx(8.0F);
                holder.itemLayout.setLayoutParams(layoutParams);
                holder.footerLayout.setVisibility(View.GONE);
                holder.statusText.setText(MyApplication.getInstance().getResources().getString(R.string.social_media_social_nothing_found));
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(151.5F));
                layoutParams.topMargin = (int) DimenUtils.dpToPx(8.0F);
                holder.itemLayout.setLayoutParams(layoutParams);
                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(item.subtitle);
            }
        } else {
            // An app that is not installed shows a zero count, a visible progress bar and a hidden
            // size, and always takes the tall card with the footer.
            holder.statusText.setText(MyApplication.getInstance().getString(R.string.not_installed_items));
            holder.countText.setText(MyApplication.getInstance().getResources().getString(R.string.social_media_social_files_found, "0"));
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.sizeText.setVisibility(View.GONE);
            holder.sizeText.setText("0");
            // The click is passed to ClickThrottle.isDuplicate and its result is ignored, so
            // nothing opens.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ClickThrottle.isDuplicate(view.getId());
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(151.5F));
            layoutParams.topMargin = (int) DimenUtils.dpToPx(8.0F);
            holder.itemLayout.setLayoutParams(layoutParams);
            holder.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    final class SocialViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout itemLayout;
        private TextView sizeText;
        private ProgressBar progressBar;
        private TextView statusText;
        private LinearLayout footerLayout;
        private TextView countText;
        private TextView titleText;
        private ImageView iconView;

        SocialViewHolder(View view) {
            super(view);
            this.itemLayout = (FrameLayout) view.findViewById(R.id.layout_social_item);
            this.sizeText = (TextView) view.findViewById(R.id.textview_value_ci);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar_social_item);
            this.statusText = (TextView) view.findViewById(R.id.textview_social_item);
            this.footerLayout = (LinearLayout) view.findViewById(R.id.layout_app_social);
            this.countText = (TextView) view.findViewById(R.id.textview_social_score);
            this.titleText = (TextView) view.findViewById(R.id.textview_title_item);
            this.iconView = (ImageView) view.findViewById(R.id.imageview_icon_item);

        }
    }
}
