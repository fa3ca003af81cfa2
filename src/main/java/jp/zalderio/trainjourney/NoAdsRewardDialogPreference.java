/*
 * A DialogPreference subclass that adds nothing to its base class; it only forwards the context
 * and XML attributes.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.DialogPreference;

public class NoAdsRewardDialogPreference extends DialogPreference {

    public NoAdsRewardDialogPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
