/*
 * Hosts a color picker dialog for the station symbol's line color and closes once the dialog goes
 * away. The starting color is the saved color while its expiry time is still ahead, or a fixed
 * green from resources once that time has passed. Choosing a color stores it together with a new
 * expiry twelve hours later. Both confirming and cancelling end in the dismiss listener, which
 * finishes the activity.
 */
package jp.zalderio.trainjourney;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * カラーピッカーを表示させるためのActivity
 */
public class ColorPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        showColorPicker();
    }

    /**
     * 駅記号の線色選択ダイアログを表示させる。
     */
    private void showColorPicker() {
        PreferenceAccess preferenceAccess = new PreferenceAccess(App.getContext());
        int intNewSymbolLineColor;
        //有効期限が切れていたら国鉄グリーンを初期値に設定して表示する。
        if (preferenceAccess.getSymbolLineColorTimePreference().compareTo(Calendar.getInstance().getTime()) < 0) {
            intNewSymbolLineColor = getResources().getColor(R.color.colorKokutetsuGreen2);
        } else {
            //有効期限内
            intNewSymbolLineColor = preferenceAccess.getSymbolLineColorPreference();
        }

        // The picker takes separate red, green and blue parts, so the packed color int is split;
        // its alpha is not passed.
        final ColorPicker cp = new ColorPicker(ColorPickerActivity.this,
                Color.red(intNewSymbolLineColor), Color.green(intNewSymbolLineColor), Color.blue(intNewSymbolLineColor));
        // Taps outside do not close the dialog; any close that does happen still goes through
        // onDismiss and finishes the activity.
        cp.setCanceledOnTouchOutside(false);
        cp.setCallback(new ColorPickerCallback() {
            @Override
            public void onColorChosen(@ColorInt int colorInt) {
                // The color is saved before its expiry, and dismiss comes last so that finish runs
                // only after both writes.
                new PreferenceAccess(App.getContext()).saveSymbolLineColorPreference(colorInt);
                saveSymbolLineColorTime();
                cp.dismiss();
            }
        });
        cp.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //OKボタン押下後とキャンセル後の両方通る。
                finish();
            }
        });
        cp.show();
    }

    /**
     * 駅記号の線色の有効期限を現在時刻の12時間後として保存する。
     */
    private void saveSymbolLineColorTime() {
        //有効期限を12時間後に設定する
        Calendar newTimeLimit = Calendar.getInstance();
        newTimeLimit.add(Calendar.HOUR, 12);
        Date newTime = newTimeLimit.getTime();
        PreferenceAccess preferenceAccess = new PreferenceAccess(App.getContext());
        preferenceAccess.saveSymbolLineColorTimePreference(newTime);
    }
}
