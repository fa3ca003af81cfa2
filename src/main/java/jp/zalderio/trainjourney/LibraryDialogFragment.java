package jp.zalderio.trainjourney;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class LibraryDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        // The padding values are raw pixels, with less at the bottom above the OK button.
        textView.setPadding(40, 40, 40, 20);
        String text = getString(R.string.dialog_library_message_description) + "\n\n"
                + getString(R.string.dialog_library_message_lib_name) + "\n\n"
                + getString(R.string.dialog_library_message_copyright) + "\n"
                + getString(R.string.dialog_library_message_mit_license) + "\n"
                + getString(R.string.dialog_library_message_url);

        SpannableString spannableString = new SpannableString(text);
        // Linkify turns web addresses into link spans, and LinkMovementMethod makes those spans
        // respond to taps; with only one of the two the address is not clickable.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_library_title)
                .setView(textView)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                            }
                        });
        return builder.create();
    }
}
