/*
 * Compound view showing a station name above a colored symbol line, with two arrow images. The
 * constructor inflates the layout into this view, caches the arrow images and colors the symbol
 * line once. A fixed color is used when the time stored in preferences is earlier than now, and
 * the user's chosen color otherwise. Callers then set the name and switch between highlight and
 * lowlight backgrounds and between arrow states.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Calendar;

/**
 * StationSign is view for station name.
 */
public class StationSign extends ConstraintLayout {
    private String stationName; // 駅名(String)
    private boolean isArrowOn = false;
    private ImageView imageViewArrowOn;
    private ImageView imageViewArrowOff;

    public StationSign(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view makes the layout's children findable by findViewById in the
        // lines below.
        LayoutInflater.from(context).inflate(R.layout.stationsign, this);
        imageViewArrowOn = findViewById(R.id.arrow_on);
        imageViewArrowOff = findViewById(R.id.arrow_off);
        setSymbolLineColor();
    }

    private void setSymbolLineColor() {
        PreferenceAccess prefAccess = new PreferenceAccess(getContext());
        int color;
        // Stored time earlier than now gives the fixed green; equal or later keeps the preference
        // color. The check runs only at construction.
        if (prefAccess.getSymbolLineColorTimePreference().compareTo(Calendar.getInstance().getTime()) < 0) {
                color = getResources().getColor(R.color.colorKokutetsuGreen2);
        } else {
            color = prefAccess.getSymbolLineColorPreference();
        }
        TextView symbolLine = findViewById(R.id.symbolLine);
        symbolLine.setBackgroundColor(color);
    }

    public void setStationName(String passStationName) {
        stationName = passStationName;
        TextView textView = findViewById(R.id.stationName);
        textView.setText(stationName);
    }

    public String getStationName() {
        return stationName;
    }

    /**
     * The name and the bottom space get the same color so they read as one band; lowlight mirrors
     * this.
     */
    public void highlight() {
        findViewById(R.id.stationName).setBackgroundResource(R.color.colorListViewHighlight);
        findViewById(R.id.bottomSpace).setBackgroundResource(R.color.colorListViewHighlight);
    }

    public void lowlight() {
        findViewById(R.id.stationName).setBackgroundResource(R.color.colorListViewLowlight);
        findViewById(R.id.bottomSpace).setBackgroundResource(R.color.colorListViewLowlight);
    }

    /**
     * GONE removes the arrows from layout, while arrowOn and arrowOff use INVISIBLE for the hidden
     * arrow so its space is kept and the sign does not shift when toggling.
     */
    public void hideArrow() {
        findViewById(R.id.arrow_on).setVisibility(GONE);
        findViewById(R.id.arrow_off).setVisibility(GONE);
    }

    public void arrowOn() {
        imageViewArrowOn.setVisibility(VISIBLE);
        imageViewArrowOff.setVisibility(INVISIBLE);
    }

    public void arrowOff() {
        imageViewArrowOff.setVisibility(VISIBLE);
        imageViewArrowOn.setVisibility(INVISIBLE);
    }
}
