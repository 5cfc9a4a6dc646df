/*
 * Builds Android ValueAnimators that drive chart series animations. createAnimator ties a
 * render-pass data transformation to a series for the life of one animation. When the animation
 * starts, it installs the transformation on the series. On every frame, it pushes the animated
 * float into the transformation and invalidates the series. On end or cancel, it ends the
 * transformation and detaches it again. createOpacityAnimator skips transformations and writes
 * each animated value straight into the series opacity.
 */
package com.ixvevio.charting.visuals.animations;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public class AnimationsHelper
{
    /**
     * Runs on every frame. The progress is stored first, so the series is invalidated only after
     * the transformation holds the new value.
     */
    private static void applyAnimationProgress(final IRenderPassDataTransformation transformation,
                                               final IRenderableSeries renderableSeries,
                                               final ValueAnimator valueAnimator)
    {
        // The cast to float holds because createAnimator builds the animator with
        // ValueAnimator.ofFloat.
        final float currentAnimationProgress = (float) valueAnimator.getAnimatedValue();
        transformation.setCurrentProgress(currentAnimationProgress);
        renderableSeries.invalidateElement();
    }

    public static Animator createAnimator(final IRenderableSeries series,
                                          final IRenderPassDataTransformation transformation,
                                          long duration,
                                          long startDelay,
                                          TimeInterpolator timeInterpolator,
                                          TypeEvaluator<Number> typeEvaluator,
                                          float... values)
    {
        // The keyframes come from values. For example, {0f, 1f} moves the progress from 0 to 1
        // over the given duration.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        valueAnimator.addUpdateListener(v -> applyAnimationProgress(transformation, series, v));
        valueAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The series gets the transformation only when the animation starts, and the
                // transformation is primed with the first keyframe. That means values must hold at
                // least one element.
                series.setRenderPassDataTransformation(transformation);
                transformation.onAnimationStart(values[0]);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                restoreRenderPassData();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                restoreRenderPassData();
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }

            // End and cancel both come here, so either way the transformation is ended before the
            // series is left with no transformation.
            private void restoreRenderPassData()
            {
                transformation.onAnimationEnd();
                series.setRenderPassDataTransformation(null);
            }
        });

        // Nothing is started here; the caller owns the returned animator and must start it.
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setInterpolator(timeInterpolator);
        valueAnimator.setEvaluator(typeEvaluator);
        return valueAnimator;
    }

    public static Animator createOpacityAnimator(IRenderableSeries series,
                                                 long duration,
                                                 long startDelay,
                                                 TimeInterpolator timeInterpolator,
                                                 TypeEvaluator<Number> typeEvaluator,
                                                 float... values)
    {
        // Opacity always runs from 0 to 1, and the interpolator and evaluator only shape the curve
        // between them.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setInterpolator(timeInterpolator);
        valueAnimator.setEvaluator(typeEvaluator);
        valueAnimator.addUpdateListener(v -> applyOpacityAnimation(series, v));
        return valueAnimator;
    }

    /**
     * Sets the series opacity from the frame value and does not touch any render-pass
     * transformation.
     */
    private static void applyOpacityAnimation(IRenderableSeries series, ValueAnimator v)
    {
        float value = (float) v.getAnimatedValue();
        series.setOpacity(value);
    }
}
