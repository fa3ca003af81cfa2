/*
 * Sets up the Mobile Ads SDK, loads a rewarded video whose reward turns ads off, and loads banners
 * into AdViews. A caller runs initAds first, then initNoAdsReward, which fills
 * noAdsRewardedVideoAd and starts its first load. setNoAdsListener attaches this object so that a
 * finished video reaches onRewarded and setReward, which stores an expiry twelve hours ahead
 * through PreferenceAccess. Closing the video loads the next one and detaches the listener, so
 * setNoAdsListener has to be called again before each showing, while showBannerAds hides or shows
 * its banner by load result.
 */
package jp.zalderio.trainjourney;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdsControl implements RewardedVideoAdListener {
    /**
     * Null until initNoAdsReward runs; setNoAdsListener, removeNoAdsListener and
     * loadRewardedVideoAd all dereference it, so calling any of them first throws.
     */
    public RewardedVideoAd noAdsRewardedVideoAd;

    /**
     * 広告の初期化
     */
    public void initAds() {
        List<String> testDeviceList = Arrays.asList(
                App.getContext().getString(R.string.test_device_xperia_z1),
                App.getContext().getString(R.string.test_device_xperia_m),
                App.getContext().getString(R.string.test_device_huawei_nova_lite_2));
        // The test device IDs go into the global request configuration before initialize runs, so
        // requests from those devices are served as test ads.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceList)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(App.getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                L.d("広告初期化完了");
            }
        });
    }

    /**
     * 広告無効リワード広告の初期化。
     */
    public void initNoAdsReward() {
        noAdsRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(App.getContext());
        loadRewardedVideoAd();
    }

    public void setNoAdsListener() {
        noAdsRewardedVideoAd.setRewardedVideoAdListener(this);

    }

    public void removeNoAdsListener() {
        noAdsRewardedVideoAd.setRewardedVideoAdListener(null);
    }

    private void loadRewardedVideoAd() {
        noAdsRewardedVideoAd.loadAd(
                App.getContext().getString(R.string.ad_unit_id_reward_no_ads),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        L.d("onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        L.d("onRewardedVideoAdClosed");
        // Loads the next video before detaching, so a later show has an ad ready; after this,
        // rewards no longer reach this object until setNoAdsListener is called again.
        loadRewardedVideoAd();
        removeNoAdsListener();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        L.d("onRewarded");
        setReward();
    }

    void setReward() {
        //12時間分のフリー期間。
        Calendar rewardTime = Calendar.getInstance();
        // Adds twelve hours to the current time: a reward at 09:00 stores 21:00 as the end of the
        // ad-free period.
        rewardTime.add(Calendar.HOUR, 12);
        Date getTime = rewardTime.getTime();

        PreferenceAccess preferenceAccess = new PreferenceAccess(App.getContext());
        preferenceAccess.saveNoAdsPreference(getTime);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        L.d("onRewardedVideoAdFailedToLoad");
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
    }

    @Override
    public void onRewardedVideoCompleted() {
        L.d("onRewardedVideoCompleted");
    }

    /**
     * バナー広告の表示
     *
     * @param adViewBanner
     */
    public void showBannerAds(final AdView adViewBanner) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only chooses which debug message to log; the request sent is the same either way.
        if (adRequest.isTestDevice(App.getContext())) {
            L.d("テスト広告デバイス");
        } else {
            L.d("テスト広告デバイスではない！！");
        }
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                L.d("バナー広告読み込みエラー");
                // A failed banner is set to GONE so it takes no space; a later successful load
                // makes it VISIBLE again.
                adViewBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                L.d("バナー広告読み込み完了");
                adViewBanner.setVisibility(View.VISIBLE);
            }
        });

        //広告の読み込み
        adViewBanner.loadAd(adRequest);
    }
}
