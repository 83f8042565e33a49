// Small replacement for MaterialStyledDialogs (no registry serves it): a dialog with a coloured
// header holding an icon, a title and a description, handed on to material-dialogs' MaterialDialog.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialStyledDialog {

    public static class Builder {
        private final Context context;
        private final MaterialDialog.Builder dialog;
        private CharSequence title, description;
        private int headerColor;
        private Drawable icon;

        public Builder(Context context) {
            this.context = context;
            dialog = new MaterialDialog.Builder(context);
        }

        /**
         * The argument is ignored and nothing animates, unlike the library.
         */
        public Builder withDialogAnimation(Boolean animate) {
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            headerColor = colorRes;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            dialog.positiveText(text);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            dialog.negativeText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialog.onPositive(callback);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            dialog.onNegative(callback);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            dialog.autoDismiss(dismiss);
            return this;
        }

        public MaterialDialog show() {
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            ImageView header = new ImageView(context);
            header.setPadding(padding, padding, padding, padding);
            if (headerColor != 0) {
                header.setBackgroundColor(ContextCompat.getColor(context, headerColor));
            }
            header.setImageDrawable(icon);
            view.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 4));
            for (CharSequence text : new CharSequence[]{title, description}) {
                TextView line = new TextView(context);
                line.setPadding(padding, padding / 2, padding, 0);
                line.setText(text);
                view.addView(line);
            }
            return dialog.customView(view, false).show();
        }
    }
}
