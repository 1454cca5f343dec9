/*
 * Shows an opt-in dialog with the app icon, app name, a message and an inflated view containing a
 * link text. While the dialog lives, the host activity is pinned to its current orientation, and
 * on dismiss it goes back to user-chosen orientation. The positive button's real click handler is
 * attached in onStart, where it dismisses the dialog.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

public class Privacypolicyactivity extends DialogFragment {

    Button yesButton;
    CheckBox agreeCheckBox;

    public Privacypolicyactivity() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME draws the dialog using the host app's own theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, getActivity().getApplicationInfo().theme);
        // Locks whichever orientation is current, so rotating the device does not recreate the
        // activity under the dialog. Any configuration that is not portrait, including an
        // undefined orientation, takes the landscape branch.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Stores the title in the fragment arguments under the key "title".
     */
    public static Privacypolicyactivity newInstance(String title) {
        Privacypolicyactivity frag = new Privacypolicyactivity();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.icon)
                .setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.optin_message));
        // The builder's listener is empty. The button only exists after the dialog is shown, so
        // its working handler is set in onStart.
        builder.setPositiveButton(getActivity().getResources().getString(
                R.string.optin_yesbtn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // Inflating with a null root means the layout params of the layout's root element are not
        // applied.
        View rootview = getActivity().getLayoutInflater().inflate(
                R.layout.frg_pp, null);
        TextView tv = rootview.findViewById(R.id.link_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(""));
                startActivity(browserIntent);
            }
        });
        builder.setView(rootview);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sets user orientation on every dismiss, whatever orientation the activity requested
        // before the dialog opened.
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_USER);

    }

    @Override
    public void onStart() {
        super.onStart();
        //for calling onclick function
        AlertDialog mAlertDialog = (AlertDialog) getDialog();
        yesButton = mAlertDialog.getButton(Dialog.BUTTON_POSITIVE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing goes through onDismiss, which releases the orientation lock.
                Privacypolicyactivity.this.getDialog().dismiss();

            }
        });
    }
}
