/*
 * Animates RecyclerView item removal and addition as a horizontal slide combined with a fade. Each
 * pre hook sets the start state that the matching animate hook moves from. A removed item slides
 * right and fades out. An added item starts off to the left, transparent, and slides back to its
 * resting place while fading in. The listeners passed to each animation report when it has
 * finished.
 */
package com.garmenex.ui.adapters;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.animation.Interpolator;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

public class FadedSlideAnimator extends BaseItemAnimator {

    public FadedSlideAnimator() {
    }

    public FadedSlideAnimator(Interpolator interpolator) {
        setInterpolator(interpolator);
    }

    @Override
    protected void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // Keeps the item's current horizontal offset but forces full opacity, so the removal
        // always fades from 1 to 0.
        ViewCompat.setTranslationX(holder.itemView, holder.itemView.getTranslationX())  ;
        ViewCompat.setAlpha(holder.itemView, 1);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // The distance is a quarter of the root view's width, not the item's: on a 1080 px wide
        // root the item ends 270 px to the right at alpha 0.
        holder.itemView.animate()
                .translationX(holder.itemView.getRootView().getWidth() * 0.25f)
                .alpha(0)
                .setDuration(getRemoveDuration())
                .setInterpolator(getInterpolator())
                .setListener(new DefaultRemoveAnimatorListener(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(final RecyclerView.ViewHolder holder) {
        // Mirrors the removal: on a 1080 px root the item starts at -270 px, fully transparent,
        // before animateAddImpl brings it to 0 and alpha 1.
        ViewCompat.setTranslationX(holder.itemView, holder.itemView.getRootView().getWidth() * -0.25f);
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        holder.itemView.animate()
                .translationX(0)
                .alpha(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(getInterpolator())
                .setListener(new DefaultAddAnimatorListener(holder))
                .start();
    }
}
