package com.garmenex.ui.adapters;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

/**
 * Item animator that slides rows sideways by a quarter of the root view's width while fading them.
 */
public class FadedSlideAnimator extends BaseItemAnimator {

    public FadedSlideAnimator() {
    }

    public FadedSlideAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    protected void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationX(holder.itemView, holder.itemView.getTranslationX())  ;
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // Removal slides right by a quarter of the root width (270 px on a 1080 px root) and fades
        // to 0. The listener reports completion to BaseItemAnimator.
        ViewCompat.animate(holder.itemView)
                .translationX(holder.itemView.getRootView().getWidth() * 0.25f)
                .alpha(0)
                .setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(final RecyclerView.ViewHolder holder) {
        // Adds start a quarter of the root width to the left and invisible (-270 px on a 1080 px
        // root). animateAddImpl brings them back to 0 and alpha 1.
        ViewCompat.setTranslationX(holder.itemView, holder.itemView.getRootView().getWidth() * -0.25f);
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .alpha(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .start();
    }
}
