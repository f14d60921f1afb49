/*
 * Binds the row views of an item layout by id and supplies the row's entry animation, a fade and
 * scale from nothing to full size. The animators go into a list owned by the caller rather than
 * being started here.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import java.util.List;

public final class ItemViewHolder extends BaseViewHolder {
    public TextView titleView;
    public LinearLayout container;
    public TextView subtitleView;
    public ImageView iconView;
    public ImageView arrowView;
    public View divider;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public int itemType;

    public ItemViewHolder(View v, ItemAdapter adapter) {
        super(v, adapter);
        titleView = v.findViewById(R.id.junk_item_title);
        container = v.findViewById(R.id.item_container);
        subtitleView = v.findViewById(R.id.subtitle);
        iconView = v.findViewById(R.id.icon_view);
        arrowView = v.findViewById(R.id.arrow);
        divider = v.findViewById(R.id.divider);
        leftPanel = v.findViewById(R.id.left_panel);
        rightPanel = v.findViewById(R.id.right_panel);
    }

    @Override
    public final float getItemWidth() {
        return DeviceUtils2.getFourDpInPx(itemView.getContext());
    }

    @Override
    public final void addEntryAnimations(List<Animator> animators) {
        View v = itemView;
        v.setAlpha(0f);
        Animator fadeIn = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        Animator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0f, 1f);
        Animator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0f, 1f);
        animators.add(fadeIn);
        animators.add(scaleX);
        animators.add(scaleY);
    }
}
