/*
 * Shows a styled, non-cancelable Exit dialog as soon as the activity is created; no layout is set,
 * so the dialog is all the user sees. Yes ends every activity of this task through finishAffinity,
 * while No starts TapActivity again and finishes this activity so it does not stay on the back
 * stack.
 */
package seldevel.realmobilecallerlocation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

/**
 * Exit dialog opened by Back on TapActivity: Yes closes the app, No goes back to TapActivity.
 */
public class Dialogg extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable(false) stops Back and outside touches from closing the dialog, so the two
        // buttons are the only way out; autoDismiss closes the dialog after either button.
        new MaterialStyledDialog.Builder(this)
                .withDialogAnimation(true)
                .setTitle("Exit")
                .setDescription("Do you want to exit?")
                .setHeaderColor(R.color.dialog_1)
                .setIcon(new IconicsDrawable(this)
                        .icon(MaterialDesignIconic.Icon.gmi_power)
                        .color(Color.WHITE))
                .setPositiveText("Yes")
                .autoDismiss(true)
                .setCancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // finishAffinity finishes this activity together with the ones below it in
                        // the task that share its affinity, which is how Yes leaves the app.
                        finishAffinity();
                    }
                }).setNegativeText("No")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // TapActivity is started before finish so that a screen is already on top
                        // when this one goes away.
                        startActivity(new Intent(Dialogg.this, TapActivity.class));
                        finish();
                    }
                })
                .show();
    }
}
