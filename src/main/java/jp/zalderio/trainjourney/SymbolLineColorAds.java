/*
 * Wraps a rewarded video ad for the symbol line color feature and acts as its listener.
 * initSymbolLineColorReward gets the shared ad instance and starts a load. setFragment supplies
 * the fragment that will launch the picker, and setSymbolLineColorListener is called right before
 * the ad is shown. The reward flag is cleared when a video starts and set when a reward arrives.
 * On close a rewarded viewing opens ColorPickerActivity from the fragment, then the next ad is
 * preloaded and the listener detached.
 */
package jp.zalderio.trainjourney;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class SymbolLineColorAds implements RewardedVideoAdListener {
    /**
     * Public so callers can check isLoaded and call show directly.
     */
    public RewardedVideoAd symbolLineColorRewardedVideoAd;
    private boolean isRewarded;
    /**
     * Must be set before a rewarded ad closes, or startActivity in onRewardedVideoAdClosed throws
     * on null.
     */
    private Fragment fragment;

    public void initSymbolLineColorReward() {
        symbolLineColorRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(
                App.getContext());
        loadRewardedVideoAd();
    }

    public void setSymbolLineColorListener() {
        symbolLineColorRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public void removeSymbolLineColorListener() {
        symbolLineColorRewardedVideoAd.setRewardedVideoAdListener(null);
    }

    /**
     * Uses the application context for the ad unit id, so a load does not depend on any activity.
     */
    public void loadRewardedVideoAd() {
        symbolLineColorRewardedVideoAd.loadAd(
                App.getContext().getString(R.string.ad_unit_id_reward_station_symbol_line),
                new AdRequest.Builder().build());
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        L.d("onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        L.d("onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        L.d("onRewardedVideoStarted");
        // Clears the flag at each start so a reward from an earlier viewing cannot carry over.
        isRewarded = false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        L.d("onRewardedVideoAdClosed");
        if (isRewarded)  {
            // リワードがあるときは色選択Activityをセットしたfragmentから起動する
            Intent intent = new Intent(App.getContext(), ColorPickerActivity.class);
            fragment.startActivity(intent);
        }
        // The next ad is preloaded so a later tap can show at once; removing the listener right
        // after means callbacks for that load do not reach this object until set again.
        loadRewardedVideoAd();
        removeSymbolLineColorListener();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        L.d("onRewarded");
        setReward();
    }

    // リワードを与えるメソッド
    void setReward() {
        isRewarded = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        L.d("onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        L.d("onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {
        L.d("onRewardedVideoCompleted");
    }
}
