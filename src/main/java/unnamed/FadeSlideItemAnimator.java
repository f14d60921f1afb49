/*
 * Animates RecyclerView item changes in two phases: animateAdd, animateRemove and animateMove only
 * queue holders and prepare their views, then runPendingAnimations starts one ObjectAnimator per
 * queued holder. Each animator's end listener removes its entry from the running lists, reports
 * the holder finished and, once isRunning sees every pending and running list empty, reports the
 * whole batch finished. Moves are vertical only and work by pinning each view at its old spot with
 * translationY and sliding it back to zero.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;

public final class FadeSlideItemAnimator extends SimpleItemAnimator
{
    /**
     * Holders queued since the last runPendingAnimations call; isRunning counts them as work still
     * to do.
     */
    private ArrayList<RecyclerView.ViewHolder> pendingAdds = new ArrayList<RecyclerView.ViewHolder>();
    private ArrayList<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<RecyclerView.ViewHolder>();
    private ArrayList<MoveInfo> pendingMoves = new ArrayList<MoveInfo>();
    /**
     * Holders and moves whose animators have started but not ended; each end listener removes its
     * own entry.
     */
    ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<RecyclerView.ViewHolder>();
    ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<RecyclerView.ViewHolder>();
    ArrayList<MoveInfo> moveAnimations = new ArrayList<MoveInfo>();
    
    @Override
    public boolean animateAdd (final RecyclerView.ViewHolder holder)
    {
        // Hiding the view at once keeps it from showing at full opacity before the fade-in starts.
        holder.itemView.setAlpha(0f);
        pendingAdds.add(holder);
        return true;
    }
    
    @Override
    public boolean animateRemove (final RecyclerView.ViewHolder holder)
    {
        // The view stays fully visible until runPendingAnimations fades it.
        pendingRemoves.add(holder);
        return true;
    }
    
    @Override
    public boolean animateMove (RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY)
    {
        final View view = holder.itemView;
        // Adding the current translationY makes a view still offset from an earlier move start
        // from where it is drawn.
        fromY = (int) (fromY + view.getTranslationY());
        // After layout puts the view at toY, this offset draws it at fromY again; for fromY 100
        // and toY 300 it is -200, which the animator slides back to 0. X coordinates are ignored.
        view.setTranslationY(-(toY - fromY));
        MoveInfo moveInfo = new MoveInfo(holder, fromX, fromY, toX, toY);
        pendingMoves.add(moveInfo);
        return true;
    }
    
    @Override
    public boolean animateChange (RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop)
    {
        // Returning false tells RecyclerView that no animation was queued for this change; both
        // holders are reported finished at once, so the old view goes and the holders recycle.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder)
        {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }
    
    @Override
    public void runPendingAnimations ()
    {
        boolean removalsPending = !pendingRemoves.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean addsPending = !pendingAdds.isEmpty();
        if (removalsPending || movesPending || addsPending)
        {
            // removals fade out, moves slide back to 0, adds fade in; all start at once
            if (removalsPending)
            {
                for (final RecyclerView.ViewHolder holder : pendingRemoves)
                {
                    // Added to the running list before the animator starts so isRunning stays true
                    // until its end listener runs.
                    removeAnimations.add(holder);
                    final View itemView = holder.itemView;
                    ObjectAnimator xa = ObjectAnimator.ofFloat(itemView, "alpha", 1, 0);
                    xa.setDuration(100);
                    xa.addListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationStart (Animator animation)
                        {
                        }
                        
                        @Override
                        public void onAnimationEnd (Animator animation)
                        {
                            removeAnimations.remove(holder);
                            // Alpha goes back to 1 because the holder will be recycled and
                            // rebound; a view left at 0 would show a later item invisible.
                            itemView.setAlpha(1);
                            // This report lets RecyclerView detach the removed view and recycle
                            // its holder.
                            dispatchAnimationFinished(holder);
                            if (!isRunning())
                            {
                                FadeSlideItemAnimator.this.dispatchAnimationsFinished();
                            }
                        }
                    });
                    xa.start();
                }
                // Cleared only after the loop, but still before any end listener runs, as those
                // run on later animation frames.
                pendingRemoves.clear();
            }
            
            if (movesPending)
            {
                // The queue is copied and cleared before starting, so pendingMoves is already
                // empty when any end listener checks isRunning.
                final ArrayList<MoveInfo> moves = new ArrayList<MoveInfo>();
                moves.addAll(pendingMoves);
                pendingMoves.clear();
                for (final MoveInfo info : moves)
                {
                    moveAnimations.add(info);
                    final View itemView = info.holder.itemView;
                    // Starts from the offset set in animateMove and runs for one second.
                    ObjectAnimator xa = ObjectAnimator.ofFloat(itemView, "translationY", itemView.getTranslationY(), 0);
                    xa.setDuration(1000);
                    xa.addListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationStart (Animator animation)
                        {
                        }
                        
                        @Override
                        public void onAnimationEnd (Animator animation)
                        {
                            dispatchAnimationFinished(info.holder);
                            moveAnimations.remove(info);
                            if (!isRunning())
                            {
                                FadeSlideItemAnimator.this.dispatchAnimationsFinished();
                            }
                        }
                    });
                    xa.start();
                }
                moves.clear();
            }
            
            if (addsPending)
            {
                final ArrayList<RecyclerView.ViewHolder> adds = new ArrayList<RecyclerView.ViewHolder>();
                adds.addAll(pendingAdds);
                pendingAdds.clear();
                for (final RecyclerView.ViewHolder holder : adds)
                {
                    addAnimations.add(holder);
                    final View itemView = holder.itemView;
                    ObjectAnimator xa = ObjectAnimator.ofFloat(itemView, "alpha", 0, 1);
                    // Adds fade in over one second, against 100 ms for removals.
                    xa.setDuration(1000);
                    xa.addListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationStart (Animator animation)
                        {
                        }
                        
                        @Override
                        public void onAnimationCancel (Animator animation)
                        {
                            // A cancelled fade leaves the view fully visible rather than partly
                            // transparent; onAnimationEnd still follows and reports the holder.
                            itemView.setAlpha(1);
                        }
                        
                        @Override
                        public void onAnimationEnd (Animator animation)
                        {
                            dispatchAnimationFinished(holder);
                            addAnimations.remove(holder);
                            if (!isRunning())
                            {
                                FadeSlideItemAnimator.this.dispatchAnimationsFinished();
                            }
                        }
                    });
                    xa.start();
                }
                adds.clear();
            }
        }
    }
    
    @Override
    public void endAnimation (RecyclerView.ViewHolder item)
    {
    }
    
    @Override
    public void endAnimations ()
    {
    }
    
    @Override
    public boolean isRunning ()
    {
        // True while any holder is queued or animating; the end listeners rely on it turning false
        // only after the last animator of a batch ends.
        return (!pendingAdds.isEmpty()
                || !pendingMoves.isEmpty()
                || !pendingRemoves.isEmpty()
                || !addAnimations.isEmpty()
                || !removeAnimations.isEmpty()
                || !moveAnimations.isEmpty()
        );
    }
    
    /**
     * Carries a queued move's holder from animateMove to runPendingAnimations along with its
     * coordinates.
     */
    final class MoveInfo
    {
        public RecyclerView.ViewHolder holder;
        private int fromX, fromY, toX, toY;
        
        public MoveInfo (RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY)
        {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }
}
