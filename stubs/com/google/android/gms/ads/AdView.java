// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no reachable registry serves.
// A banner loads at once, with no network, as a plain amber placeholder band.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads at once here; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        removeAllViews();
        View placeholder = new View(getContext());
        placeholder.setBackgroundColor(0xFFFFE082);
        addView(placeholder);
        listener.onAdLoaded();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
