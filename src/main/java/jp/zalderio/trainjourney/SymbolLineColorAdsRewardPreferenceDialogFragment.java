/*
 * Confirmation dialog for the symbol line color reward. Its message includes
 * SYMBOL_LINE_COLOR_TIME as a format argument. OK shows the rewarded video through the shared
 * MainActivity.symbolLineColorAds if it is loaded; otherwise it shows a toast and starts a new
 * load. Cancel and dialog close do nothing here; the result is handled by the SymbolLineColorAds
 * callbacks.
 */
package jp.zalderio.trainjourney;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class SymbolLineColorAdsRewardPreferenceDialogFragment extends PreferenceDialogFragmentCompat {
    /** リワードで得られる時間 */
    public static final int SYMBOL_LINE_COLOR_TIME = 12;

    public static SymbolLineColorAdsRewardPreferenceDialogFragment newInstance(
            String key) {
        SymbolLineColorAdsRewardPreferenceDialogFragment
                fragment = new SymbolLineColorAdsRewardPreferenceDialogFragment();
        // ARG_KEY is the argument PreferenceDialogFragmentCompat reads to look up its preference
        // through the target fragment.
        Bundle b = new Bundle(1);
        b.putString(PreferenceDialogFragmentCompat.ARG_KEY, key);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_symbol_line_color_title)
               .setMessage(getString(R.string.dialog_symbol_line_color_message,
                       SYMBOL_LINE_COLOR_TIME))
               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       // OK button pressed
                       if (MainActivity.symbolLineColorAds
                               .symbolLineColorRewardedVideoAd.isLoaded()) {
                           // リスナーをセットし、ビデオを表示する
                           MainActivity.symbolLineColorAds.setSymbolLineColorListener();
                           MainActivity.symbolLineColorAds
                                   .symbolLineColorRewardedVideoAd.show();
                       } else {
                           Toast.makeText(getContext(),
                                   R.string.msg_unloaded_ads, Toast.LENGTH_LONG).show();
                           L.d("リワード広告読み込まれていない！");
                           // Restarts loading so a later tap may find an ad ready.
                           MainActivity.symbolLineColorAds.loadRewardedVideoAd();
                       }
                   }
               }).setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel button pressed
                     }
                });
        return builder.create();
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // なにもしない
    }
}
