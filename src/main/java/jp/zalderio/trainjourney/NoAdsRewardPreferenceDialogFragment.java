/*
 * Shows a confirmation dialog for the no-banner-ads reward. Confirming plays the rewarded video
 * held by MainActivity's static ad controller if it has loaded, and shows a toast if it has not.
 * Closing the dialog stores nothing itself.
 */
package jp.zalderio.trainjourney;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class NoAdsRewardPreferenceDialogFragment extends PreferenceDialogFragmentCompat {

    // 定数
    // バナー広告を表示しない時間： 12
    public final static int NO_BANNER_ADS_TIME = 12;

    /**
     * プリファレンスのキーを渡してインスタンスを生成
     */
    public static NoAdsRewardPreferenceDialogFragment newInstance(String key) {
        // PreferenceDialogFragmentCompat finds its preference through the key stored under
        // ARG_KEY, so the fragment must be created through this method.
        NoAdsRewardPreferenceDialogFragment fragment = new NoAdsRewardPreferenceDialogFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_no_ads_title)
                .setMessage(getString(R.string.dialog_no_ads_message, NO_BANNER_ADS_TIME))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Depends on MainActivity.adsControl having been created in
                        // MainActivity.onCreate. The listener is set before show() so it is
                        // already attached when the video plays.
                        if (MainActivity.adsControl.noAdsRewardedVideoAd.isLoaded()) {
                            MainActivity.adsControl.setNoAdsListener();
                            MainActivity.adsControl.noAdsRewardedVideoAd.show();
                        } else {
                            Toast.makeText(getContext(),
                                    R.string.msg_unloaded_ads,
                                    Toast.LENGTH_LONG)
                                    .show();
                            L.d("リワード広告読み込まれていない！");
                        }

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // キャンセル
                    }
                });

        return builder.create();
    }


    /**
     * ダイアログを閉じた時は何もしない
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {

    }

}
