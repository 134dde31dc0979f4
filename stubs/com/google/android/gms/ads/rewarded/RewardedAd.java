// Stand-in for Google Mobile Ads (not served here): every load delivers an ad, later on the main
// looper as a real load does; show fails without an activity, else draws nothing, reports shown,
// grants the reward, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // an ad shows over an activity: without one it fails to show
        if (activity == null) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
            return;
        }
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        rewardListener.onUserEarnedReward(new RewardItem() {
        });
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
