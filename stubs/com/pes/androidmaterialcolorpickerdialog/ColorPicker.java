/*
 * Builds a dialog that previews a colour in a 200-pixel strip above three 0 to 255 seek bars for
 * red, green and blue, repainting the strip on each change; OK hands the current colour to the
 * callback, if one is set.
 */
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Small working replacement for the colour picker library (not served here): a dialog that shows
 * the colour it is opened on, a red, a green and a blue control (0 to 255) and an OK button that
 * hands the colour shown to the callback.
 */
public class ColorPicker extends Dialog {
    private final View colorView;
    private final SeekBar[] seekBars = new SeekBar[3];
    private ColorPickerCallback callback;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        colorView = new View(activity);
        layout.addView(colorView, LinearLayout.LayoutParams.MATCH_PARENT, 200);

        int[] values = {red, green, blue};
        int[] tints = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < seekBars.length; i++) {
            seekBars[i] = new SeekBar(activity);
            seekBars[i].setMax(255);
            seekBars[i].setProgress(values[i]);
            seekBars[i].setProgressTintList(ColorStateList.valueOf(tints[i]));
            seekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    colorView.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBars[i]);
        }

        Button okButton = new Button(activity);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onColorChosen(getColor());
            }
        });
        layout.addView(okButton);

        colorView.setBackgroundColor(getColor());
        setContentView(layout);
    }

    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }

    private int getColor() {
        return Color.rgb(seekBars[0].getProgress(), seekBars[1].getProgress(), seekBars[2].getProgress());
    }
}
