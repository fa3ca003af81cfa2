/*
 * A dialog preference with no behavior of its own; its constructor lets it be inflated from
 * preference XML.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class ClearDataDialogPreference extends DialogPreference {

    public ClearDataDialogPreference(Context context, AttributeSet attr){
        super(context, attr);
    }

}
