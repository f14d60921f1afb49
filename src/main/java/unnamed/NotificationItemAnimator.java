/*
 * Animates notification rows as they enter and leave a RecyclerView, sliding each row sideways
 * while fading it. A per-row delay staggers the rows. animateAdd and animateRemove only queue
 * holders. runPendingAnimations starts the queued animations and reports each finished row to
 * RecyclerView. Once every queued removal has ended, it clears the removals and calls the
 * callback. Moves are not animated, and changes are reported finished at once. isRunning stays
 * true while either queue holds a holder.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NotificationItemAnimator extends SimpleItemAnimator {
    /**
     * Holders waiting for an entry animation; each leaves this list when its own animation ends.
     */
    List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<RecyclerView.ViewHolder>();
    List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<RecyclerView.ViewHolder>();
    /**
     * Number of removal animations that have ended in the current batch, compared with the removal
     * list's size to spot the last one.
     */
    int animatedCount;
    /**
     * Told once per removal batch, after every row in it has finished.
     */
    AnimationCallback callback;
    
    public NotificationItemAnimator(AnimationCallback callback) {
        this.callback = callback;
    }

	@Override
	public void runPendingAnimations() {
		if (!this.pendingAdds.isEmpty()) {
			final Iterator<RecyclerView.ViewHolder> iterator = this.pendingAdds.iterator();

			while (iterator.hasNext()) {
				final RecyclerView.ViewHolder holder = iterator.next();
				View view = holder.itemView;
				// Puts the pivot at the row's centre. Integer division drops half a pixel, so a
				// 101-pixel width gives 50.
				view.setPivotX((float) (view.getMeasuredWidth() / 2));
				view.setPivotY((float) (view.getMeasuredHeight() / 2));
				// The position stored here is read back as the start delay when this row is later
				// removed.
				view.setTag(Integer.valueOf(holder.getPosition()));
				AnimatorSet set = new AnimatorSet();
				// 动画效果1：水平移动
				Animator anim1 = ObjectAnimator
						.ofFloat(view, "translationX",
								new float[] { -view.getMeasuredWidth(), 0.0f });
				// 动画效果2：渐变动画
				Animator anim2 = ObjectAnimator.ofFloat(view, "alpha",
						new float[] { view.getAlpha(), 1.0F });
				// 合并动画效果
				set.playTogether(anim1, anim2);
				set.setTarget(view);
				// 设置动画效果
				set.setDuration(300L);
				// The delay set next is the position times 30 ms, so row 4 starts 120 ms after row
				// 0.
				set.setInterpolator(new AccelerateDecelerateInterpolator());
				// 每隔时间多少后开始执行动画
				set.setStartDelay(holder.getPosition() * 300 / 10);
				// 为动画的执行过程添加监听
				set.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(
							android.animation.Animator animator) {
					}

					@Override
					public void onAnimationEnd(android.animation.Animator animator) {
						// 将当前条目从待执行集合中移除
						NotificationItemAnimator.this.pendingAdds.remove(holder);
						dispatchAddFinished(holder);
					}

					@Override
					public void onAnimationCancel(
							android.animation.Animator animator) {
					}

					@Override
					public void onAnimationRepeat(
							android.animation.Animator animator) {
					}
				});
				set.start();
			}

		}
		if (!this.pendingRemovals.isEmpty()) {
			// The count restarts for each pass, before any removal in this pass ends.
			this.animatedCount = 0;

			Iterator<RecyclerView.ViewHolder> iterator = this.pendingRemovals.iterator();

			while (iterator.hasNext()) {
				final RecyclerView.ViewHolder viewHolder = iterator.next();
				final ViewGroup view = (ViewGroup) viewHolder.itemView;
				view.setPivotX((float) (view.getMeasuredWidth() / 2));
				view.setPivotY((float) (view.getMeasuredHeight() / 2));
				AnimatorSet set = new AnimatorSet();
				// Slides the row right by its own width while fading it from its current alpha to
				// fully transparent.
				Animator anim1 = ObjectAnimator
						.ofFloat(view, "translationX",
								new float[] { 0.0f, view.getMeasuredWidth() });
				Animator anim2 = ObjectAnimator.ofFloat(view, "alpha",
						new float[] { view.getAlpha(), 0.0F });
				set.playTogether(anim1, anim2);
				set.setTarget(view);
				// 设置动画效果
				set.setDuration(300L);
				set.setInterpolator(new AccelerateDecelerateInterpolator());
				// The tag holds the row's position for the delay. When it is unset the method
				// returns here, and neither this holder nor those after it in the removal list get
				// their animations started.
				if (view.getTag() == null) {
					return;
				}

				new StringBuilder("runPendingAnimations: viewHolder.getPosition()")
						.append(view.getTag());
				// A tag of 3 gives a 90 ms delay, the same stagger used for entries.
				set.setStartDelay((long) (((Integer) view.getTag()).intValue() * 300 / 10));
				set.start();
				set.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(
							android.animation.Animator animator) {
					}

					@Override
					public void onAnimationEnd(android.animation.Animator animator) {
						++NotificationItemAnimator.this.animatedCount;
						new StringBuilder("onAnimationEnd: mItemCount: ")
								.append(NotificationItemAnimator.this.animatedCount)
								.append("--size :")
								.append(NotificationItemAnimator.this.pendingRemovals
										.size());
						// The row is put back in place and shown again before its holder is
						// recycled.
						view.setAlpha(1.0F);
						view.setTranslationX(0.0F);
						dispatchRemoveFinished(viewHolder);
						// Fires only when the ended count equals the list size; the list is then
						// cleared, so the next batch starts from the rows removed after this one.
						if (NotificationItemAnimator.this.animatedCount == NotificationItemAnimator.this.pendingRemovals
								.size()) {
							NotificationItemAnimator.this.pendingRemovals.clear();
							NotificationItemAnimator.this.callback.onFinished();
						}

					}

					@Override
					public void onAnimationCancel(
							android.animation.Animator animator) {
					}

					@Override
					public void onAnimationRepeat(
							android.animation.Animator animator) {
					}
				});
			}

		}
	}

	@Override
	public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
		boolean result = false;

		try {
			// Only queues the holder; returning true tells RecyclerView that runPendingAnimations
			// is needed.
			result = this.pendingRemovals.add(viewHolder);
		} catch (Exception ignored) {
		}

		return result;
	}

	@Override
	public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
		// 设置View的透明度为0
		viewHolder.itemView.setAlpha(0.0F);
		boolean result = false;

		try {
			// The row starts transparent so it stays unseen during its staggered delay; the holder
			// is then queued like a removal.
			result = this.pendingAdds.add(viewHolder);
		} catch (Exception ignored) {
		}

		return result;
	}

	@Override
	public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX,
			int toY) {
		return false;
	}

	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft,
			int fromTop, int toLeft, int toTop) {
		// Both holders are reported finished at once, so the old view goes and the holders recycle.
		dispatchChangeFinished(oldHolder, true);
		if (newHolder != null && newHolder != oldHolder) {
			dispatchChangeFinished(newHolder, false);
		}
		return false;
	}

	@Override
	public void endAnimation(RecyclerView.ViewHolder item) {
	}

	@Override
	public void endAnimations() {
	}

	@Override
	public boolean isRunning() {
		return this.pendingAdds.isEmpty() && this.pendingRemovals.isEmpty()?false:true;
	}

    public interface AnimationCallback {
        void onFinished();
    }
}
