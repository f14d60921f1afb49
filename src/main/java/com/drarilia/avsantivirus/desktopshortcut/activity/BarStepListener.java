/*
 * Drives the battery sweep animation as a chain. Each time a sweep ends, onAnimationEnd raises the
 * stage counter held on DesktopBatteryActivity and starts the next step, attaching a fresh
 * BarStepListener so the chain goes on. Stages 1 to 8 replay the same sweep: the battery image
 * slides right and six bar images turn visible one by one as it passes fixed offsets from
 * activity.startX. Stage 9 ends the chain. It fades out the done icon and overlay, then shrinks
 * the content layout while fading in the result icon, and finally calls
 * MemoryUtils.forceStopBackgroundApps.
 */
package com.drarilia.avsantivirus.desktopshortcut.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.drarilia.avsantivirus.R;

import unnamed.DimenUtils;
import unnamed.MemoryUtils;

/**
 * Holds no state of its own, since the stage count lives on the activity. The new instance created
 * for each step therefore picks up where the previous one left off.
 */
final class BarStepListener extends AnimatorListenerAdapter {
    /**
     * Every listener in the chain shares this activity. All view and counter access goes through
     * it, so it must be the activity whose view fields were filled in its onCreate.
     */
    final DesktopBatteryActivity activity;

    BarStepListener(DesktopBatteryActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs when the previous sweep finishes. The first call comes from the 4000 ms sweep the
     * activity starts after its spin animation, and later calls come from the animators started
     * below.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Incremented before the checks, so the activity's initial 0 selects stage 1 on the first
        // call. After that, each finished sweep moves on by exactly one stage.
        activity.stage++;

        // Stage 1 is the only sweep that lasts 3000 ms. Stages 2 to 8 repeat the same steps with
        // 2000 ms each.
        if (activity.stage == 1) {
            // The update listener below only ever sets bars VISIBLE and never hides them. So they
            // are hidden first, letting each sweep light them up again from empty.
            activity.barOne.setVisibility(View.GONE);
            activity.barTwo.setVisibility(View.GONE);
            activity.barThree.setVisibility(View.GONE);
            activity.barFour.setVisibility(View.GONE);
            activity.barFive.setVisibility(View.GONE);
            activity.barSix.setVisibility(View.GONE);

            // Animates a fraction from 0 to 1, which the update listener maps to a horizontal
            // position for the battery image.
            ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
            batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Position is value times dpToPx(278) minus dpToPx(74). It runs from
                    // -dpToPx(74) at value 0 to dpToPx(204) at value 1. If dpToPx scales linearly,
                    // value 0.5 places the image at dpToPx(65).
                    float battery = (value * DimenUtils.dpToPx(278)) + - DimenUtils.dpToPx(74);

                    activity.batteryImage.setX(battery);

                    // Bar thresholds are startX plus 0 to 5 steps of dpToPx(30). With startX =
                    // -dpToPx(20) they sit at -20, 10, 40, 70, 100 and 130 in dpToPx units. If
                    // dpToPx is linear, bar one appears once value passes 54/278 (about 0.19), and
                    // bar six once it passes 204/278 (about 0.73).
                    if (battery > activity.startX) {
                        activity.barOne.setVisibility(View.VISIBLE);
                    }

                    // The checks are separate ifs rather than else-if. A large jump between frames
                    // can therefore reveal several bars in one update.
                    if (battery > activity.startX + DimenUtils.dpToPx(30)) {
                        activity.barTwo.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 2) {
                        activity.barThree.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 3) {
                        activity.barFour.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 4) {
                        activity.barFive.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 5) {
                        activity.barSix.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Chain timing, measured from the start of the activity's first sweep: 4000 ms plus
            // this 3000 ms, so stage 1 ends at 7000 ms.
            batteryAnimator.setDuration(3000);
            // A fresh listener is attached so that the end of this sweep calls onAnimationEnd
            // again and moves on to stage 2.
            batteryAnimator.addListener(new BarStepListener(activity));
            batteryAnimator.start();
            activity.animators.add(batteryAnimator);
        } else if (activity.stage == 2) {
            activity.barOne.setVisibility(View.GONE);
            activity.barTwo.setVisibility(View.GONE);
            activity.barThree.setVisibility(View.GONE);
            activity.barFour.setVisibility(View.GONE);
            activity.barFive.setVisibility(View.GONE);
            activity.barSix.setVisibility(View.GONE);

            ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
            batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float battery = (value * DimenUtils.dpToPx(278)) + - DimenUtils.dpToPx(74);

                    activity.batteryImage.setX(battery);

                    if (battery > activity.startX) {
                        activity.barOne.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30)) {
                        activity.barTwo.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 2) {
                        activity.barThree.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 3) {
                        activity.barFour.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 4) {
                        activity.barFive.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 5) {
                        activity.barSix.setVisibility(View.VISIBLE);
                    }
                }
            });

            batteryAnimator.setDuration(2000);
            // Each stage's sweep gets its own listener instance. The shared activity.stage, not
            // the listener, decides which step comes next.
            batteryAnimator.addListener(new BarStepListener(activity));
            batteryAnimator.start();
            activity.animators.add(batteryAnimator);
        } else if (activity.stage == 3) {
            activity.barOne.setVisibility(View.GONE);
            activity.barTwo.setVisibility(View.GONE);
            activity.barThree.setVisibility(View.GONE);
            activity.barFour.setVisibility(View.GONE);
            activity.barFive.setVisibility(View.GONE);
            activity.barSix.setVisibility(View.GONE);

            ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
            batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float battery = (value * DimenUtils.dpToPx(278)) + - DimenUtils.dpToPx(74);

                    activity.batteryImage.setX(battery);

                    if (battery > activity.startX) {
                        activity.barOne.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30)) {
                        activity.barTwo.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 2) {
                        activity.barThree.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 3) {
                        activity.barFour.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 4) {
                        activity.barFive.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 5) {
                        activity.barSix.setVisibility(View.VISIBLE);
                    }
                }
            });

            batteryAnimator.setDuration(2000);
            batteryAnimator.addListener(new BarStepListener(activity));
            batteryAnimator.start();
            activity.animators.add(batteryAnimator);
        } else if (activity.stage == 4) {
            activity.barOne.setVisibility(View.GONE);
            activity.barTwo.setVisibility(View.GONE);
            activity.barThree.setVisibility(View.GONE);
            activity.barFour.setVisibility(View.GONE);
            activity.barFive.setVisibility(View.GONE);
            activity.barSix.setVisibility(View.GONE);

            ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
            batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float battery = (value * DimenUtils.dpToPx(278)) + - DimenUtils.dpToPx(74);

                    activity.batteryImage.setX(battery);

                    if (battery > activity.startX) {
                        activity.barOne.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30)) {
                        activity.barTwo.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 2) {
                        activity.barThree.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 3) {
                        activity.barFour.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 4) {
                        activity.barFive.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 5) {
                        activity.barSix.setVisibility(View.VISIBLE);
                    }
                }
            });

            batteryAnimator.setDuration(2000);
            batteryAnimator.addListener(new BarStepListener(activity));
            batteryAnimator.start();
            activity.animators.add(batteryAnimator);
        } else if (activity.stage == 5) {
            activity.barOne.setVisibility(View.GONE);
            activity.barTwo.setVisibility(View.GONE);
            activity.barThree.setVisibility(View.GONE);
            activity.barFour.setVisibility(View.GONE);
            activity.barFive.setVisibility(View.GONE);
            activity.barSix.setVisibility(View.GONE);

            ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
            batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float battery = (value * DimenUtils.dpToPx(278)) + - DimenUtils.dpToPx(74);

                    activity.batteryImage.setX(battery);

                    if (battery > activity.startX) {
                        activity.barOne.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30)) {
                        activity.barTwo.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 2) {
                        activity.barThree.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 3) {
                        activity.barFour.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 4) {
                        activity.barFive.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 5) {
                        activity.barSix.setVisibility(View.VISIBLE);
                    }
                }
            });

            batteryAnimator.setDuration(2000);
            batteryAnimator.addListener(new BarStepListener(activity));
            batteryAnimator.start();
            activity.animators.add(batteryAnimator);
        } else if (activity.stage == 6) {
            activity.barOne.setVisibility(View.GONE);
            activity.barTwo.setVisibility(View.GONE);
            activity.barThree.setVisibility(View.GONE);
            activity.barFour.setVisibility(View.GONE);
            activity.barFive.setVisibility(View.GONE);
            activity.barSix.setVisibility(View.GONE);

            ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
            batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float battery = (value * DimenUtils.dpToPx(278)) + - DimenUtils.dpToPx(74);

                    activity.batteryImage.setX(battery);

                    if (battery > activity.startX) {
                        activity.barOne.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30)) {
                        activity.barTwo.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 2) {
                        activity.barThree.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 3) {
                        activity.barFour.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 4) {
                        activity.barFive.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 5) {
                        activity.barSix.setVisibility(View.VISIBLE);
                    }
                }
            });

            batteryAnimator.setDuration(2000);
            batteryAnimator.addListener(new BarStepListener(activity));
            batteryAnimator.start();
            activity.animators.add(batteryAnimator);
        } else if (activity.stage == 7) {
            activity.barOne.setVisibility(View.GONE);
            activity.barTwo.setVisibility(View.GONE);
            activity.barThree.setVisibility(View.GONE);
            activity.barFour.setVisibility(View.GONE);
            activity.barFive.setVisibility(View.GONE);
            activity.barSix.setVisibility(View.GONE);

            ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
            batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float battery = (value * DimenUtils.dpToPx(278)) + - DimenUtils.dpToPx(74);

                    activity.batteryImage.setX(battery);

                    if (battery > activity.startX) {
                        activity.barOne.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30)) {
                        activity.barTwo.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 2) {
                        activity.barThree.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 3) {
                        activity.barFour.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 4) {
                        activity.barFive.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 5) {
                        activity.barSix.setVisibility(View.VISIBLE);
                    }
                }
            });

            batteryAnimator.setDuration(2000);
            batteryAnimator.addListener(new BarStepListener(activity));
            batteryAnimator.start();
            activity.animators.add(batteryAnimator);
        } else if (activity.stage == 8) {
            activity.barOne.setVisibility(View.GONE);
            activity.barTwo.setVisibility(View.GONE);
            activity.barThree.setVisibility(View.GONE);
            activity.barFour.setVisibility(View.GONE);
            activity.barFive.setVisibility(View.GONE);
            activity.barSix.setVisibility(View.GONE);

            ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
            batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float battery = (value * DimenUtils.dpToPx(278)) + - DimenUtils.dpToPx(74);

                    activity.batteryImage.setX(battery);

                    if (battery > activity.startX) {
                        activity.barOne.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30)) {
                        activity.barTwo.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 2) {
                        activity.barThree.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 3) {
                        activity.barFour.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 4) {
                        activity.barFive.setVisibility(View.VISIBLE);
                    }

                    if (battery > activity.startX + DimenUtils.dpToPx(30) * 5) {
                        activity.barSix.setVisibility(View.VISIBLE);
                    }
                }
            });

            batteryAnimator.setDuration(2000);
            batteryAnimator.addListener(new BarStepListener(activity));
            batteryAnimator.start();
            activity.animators.add(batteryAnimator);
        } else if (activity.stage == 9) {
            // Fades the done icon from fully opaque to transparent. ObjectAnimator resolves the
            // property name "Alpha" to the view's setAlpha setter.
            ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(activity.doneIcon, "Alpha", 1f, 0f);
            ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(activity.overlayLayout, "Alpha", 1f, 0f);

            // No duration is set, so both fades run side by side at ObjectAnimator's default 300
            // ms.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(contentAnimator, overlayAnimator);

            // The next step waits for both fades to finish, so the icon and overlay are only
            // removed once they are transparent.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility is changed after the fade because alpha 0 alone still keeps a
                    // view laid out. GONE frees the overlay's space, while INVISIBLE keeps the
                    // done icon's slot.
                    activity.doneIcon.setVisibility(View.INVISIBLE);
                    activity.overlayLayout.setVisibility(View.GONE);

                    // The result icon fades in from transparent. It is made VISIBLE only when the
                    // set below starts, and at that point its alpha begins at 0.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(activity.resultIcon, "Alpha", 0f, 1f);

                    // Runs from 1 down to 0 so that the content layout shrinks rather than grows.
                    ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // Height is value times dpToPx(102) plus dpToPx(68). That gives 170
                            // dpToPx units at the start, 119 at value 0.5 and 68 at the end. The
                            // end value is the same 68 that the activity's onCreate sets directly
                            // when the scan is skipped.
                            float height = (float) valueAnimator.getAnimatedValue() * DimenUtils.dpToPx(102) + DimenUtils.dpToPx(68);
                            ViewGroup.LayoutParams param = activity.contentLayout.getLayoutParams();
                            // The height is truncated to int for the layout param. setLayoutParams
                            // is called again because changing the field alone does not request a
                            // new layout.
                            param.height = (int) height;
                            activity.contentLayout.setLayoutParams(param);
                        }
                    });

                    // This set shadows the outer set variable. The two listeners below run at its
                    // start and at its end.
                    AnimatorSet set = new AnimatorSet();
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            activity.resultIcon.setVisibility(View.VISIBLE);
                        }
                    });

                    // Runs only after the 200 ms shrink and fade-in finish. That makes
                    // forceStopBackgroundApps the final action of the whole chain, about 21500 ms
                    // after the first sweep started (21000 + 300 + 200).
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            MemoryUtils.forceStopBackgroundApps(activity);
                        }
                    });

                    // setDuration on an AnimatorSet applies 200 ms to both child animators,
                    // replacing their own durations.
                    set.setDuration(200);
                    set.playTogether(alphaAnimator, animator);
                    set.start();

                    // Added after start, like every animator in this class. The list is the
                    // activity's own and also holds the animators the activity starts itself.
                    activity.animators.add(set);

                    super.onAnimationEnd(animation);
                }
            });

            // Starts the two fades. The rest of stage 9 runs from the listener attached above.
            set.start();
            activity.animators.add(set);
        }
    }
}
