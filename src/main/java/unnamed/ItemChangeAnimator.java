/*
 * Item animator for a RecyclerView. animateAdd, animateRemove and animateMove only queue holders
 * in pending lists. runPendingAnimations moves them to running lists and starts every fade and
 * vertical slide at once. Each animator's end listener reports its holder and removes it from the
 * running list, and once isRunning turns false, all animations are reported finished. Changes are
 * reported finished at once and never queued.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemChangeAnimator extends SimpleItemAnimator {

    /**
     * Pending lists are filled by the animate calls and emptied by runPendingAnimations.
     */
    private ArrayList<RecyclerView.ViewHolder> pendingAddHolders = new ArrayList<>();
    private ArrayList<RecyclerView.ViewHolder> pendingRemoveHolders = new ArrayList<>();
    private ArrayList<ChangeInfo> pendingChangeInfos = new ArrayList<>();
    /**
     * Running lists hold items whose animators have started, and each item is removed by its end
     * listener.
     */
    ArrayList<RecyclerView.ViewHolder> addAnimHolders = new ArrayList<>();
    ArrayList<RecyclerView.ViewHolder> removeAnimHolders = new ArrayList<>();
    ArrayList<ChangeInfo> changeAnimInfos = new ArrayList<>();

    public ItemChangeAnimator() {
    }


    @Override
    public final void runPendingAnimations() {
        boolean hasRemovals = !this.pendingRemoveHolders.isEmpty();
        // pendingChangeInfos holds the moves queued by animateMove.
        boolean hasMoves = !this.pendingChangeInfos.isEmpty();
        boolean hasAdditions = !this.pendingAddHolders.isEmpty();
        if (hasRemovals || hasMoves || hasAdditions) {
            if (hasRemovals) {
                Iterator it = this.pendingRemoveHolders.iterator();
                while (it.hasNext()) {
                    RecyclerView.ViewHolder v = (RecyclerView.ViewHolder) it.next();
                    this.removeAnimHolders.add(v);
                    final View view = v.itemView;
                    final RecyclerView.ViewHolder holder = v;
                    // Removed rows fade from opaque to clear in 100 ms.
                    ObjectAnimator removeAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
                    removeAnimator.setDuration(100);
                    removeAnimator.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationStart(Animator animator) {
                        }

                        public final void onAnimationEnd(Animator animator) {
                            ItemChangeAnimator.this.removeAnimHolders.remove(holder);
                            // Alpha is restored because the holder goes back to the pool and would
                            // stay invisible when reused.
                            view.setAlpha(1.0f);
                            // The holder is reported before isRunning is checked, so the
                            // all-finished call comes only after the last holder is done.
                            ItemChangeAnimator.this.dispatchAnimationFinished(holder);
                            if (!ItemChangeAnimator.this.isRunning()) {
                                ItemChangeAnimator.this.dispatchAnimationsFinished();
                            }
                        }
                    });
                    removeAnimator.start();
                }
                // Cleared only after every removal started, since removeAnimHolders already tracks
                // them.
                this.pendingRemoveHolders.clear();
            }
            if (hasMoves) {
                // The pending moves are copied and cleared before any animator starts, so
                // isRunning in an end listener does not count them as pending.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(this.pendingChangeInfos);
                this.pendingChangeInfos.clear();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    final ChangeInfo changeInfo = (ChangeInfo) it2.next();
                    this.changeAnimInfos.add(changeInfo);
                    final View view2 = changeInfo.oldHolder.itemView;
                    // Slides from the offset set in animateMove back to zero over 1000 ms,
                    // bringing the row to its new spot.
                    ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view2, "translationY", new float[]{view2.getTranslationY(), 0.0f});
                    moveAnimator.setDuration(1000);
                    moveAnimator.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationStart(Animator animator) {
                        }

                        public final void onAnimationEnd(Animator animator) {
                            ItemChangeAnimator.this.dispatchAnimationFinished(changeInfo.oldHolder);
                            ItemChangeAnimator.this.changeAnimInfos.remove(changeInfo);
                            if (!ItemChangeAnimator.this.isRunning()) {
                                ItemChangeAnimator.this.dispatchAnimationsFinished();
                            }
                        }
                    });
                    moveAnimator.start();
                }
                arrayList.clear();
            }
            if (hasAdditions) {
                ArrayList arrayList2 = new ArrayList();
                arrayList2.addAll(this.pendingAddHolders);
                this.pendingAddHolders.clear();
                Iterator it3 = arrayList2.iterator();
                while (it3.hasNext()) {
                    final RecyclerView.ViewHolder v2 = (RecyclerView.ViewHolder) it3.next();
                    this.addAnimHolders.add(v2);
                    final View view3 = v2.itemView;
                    // Fades from the zero alpha set in animateAdd to opaque over 1000 ms.
                    ObjectAnimator addAnimator = ObjectAnimator.ofFloat(view3, "alpha", new float[]{0.0f, 1.0f});
                    addAnimator.setDuration(1000);
                    addAnimator.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationStart(Animator animator) {
                        }

                        public final void onAnimationEnd(Animator animator) {
                            ItemChangeAnimator.this.dispatchAnimationFinished(v2);
                            ItemChangeAnimator.this.addAnimHolders.remove(v2);
                            if (!ItemChangeAnimator.this.isRunning()) {
                                ItemChangeAnimator.this.dispatchAnimationsFinished();
                            }
                        }

                        // A cancelled add would stay invisible, so alpha is forced to 1. Android
                        // still calls onAnimationEnd after a cancel, so the holder is reported.
                        public final void onAnimationCancel(Animator animator) {
                            view3.setAlpha(1.0f);
                        }
                    });
                    addAnimator.start();
                }
                arrayList2.clear();
            }
        }
    }

    @Override
    public final boolean animateAdd(RecyclerView.ViewHolder v) {
        // The row is hidden now so it does not flash before its fade starts.
        v.itemView.setAlpha(0.0f);
        this.pendingAddHolders.add(v);
        return true;
    }

    @Override
    public final boolean animateRemove(RecyclerView.ViewHolder v) {
        // The row keeps its alpha until runPendingAnimations starts the fade.
        this.pendingRemoveHolders.add(v);
        return true;
    }

    @Override
    public final boolean animateMove(RecyclerView.ViewHolder v, int fromX, int fromY, int toX, int toY) {
        View view = v.itemView;
        // The view is shifted back by the distance moved, so it first draws at its old spot. For
        // example, fromY 200, toY 100 and no current translation give translationY 200 and an
        // offset of -(100-200) = 100, so it is drawn at 100 + 100 = 200.
        int translationY = (int) (((float) fromY) + view.getTranslationY());
        view.setTranslationY((float) (-(toY - translationY)));
        ChangeInfo changeInfo = new ChangeInfo(v, fromX, translationY, toX, toY);
        this.pendingChangeInfos.add(changeInfo);
        return true;
    }

    @Override
    public final boolean isRunning() {
        // True while any of the six pending or running lists has entries.
        return (this.pendingAddHolders.isEmpty() && this.pendingChangeInfos.isEmpty() && this.pendingRemoveHolders.isEmpty() && this.addAnimHolders.isEmpty() && this.removeAnimHolders.isEmpty()) ? !this.changeAnimInfos.isEmpty() : true;
    }

    @Override
    public final boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // Returning false tells RecyclerView that no runPendingAnimations call is needed for this
        // change; both holders are reported finished at once, so the old view goes and the
        // holders recycle.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public final void endAnimation(RecyclerView.ViewHolder v) {
    }

    @Override
    public final void endAnimations() {
    }

    /**
     * Holds one move queued by animateMove. runPendingAnimations reads its holder to find the view
     * to slide.
     */
    final class ChangeInfo {
        private int fromX;
        private int fromY;
        RecyclerView.ViewHolder oldHolder;
        private int toX;
        private int toY;

        public ChangeInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }
}
