// Stand-in for the material-dialogs library the code calls by obfuscated names; it is not served.
// A small dialog on the support library's AlertDialog, with the builder calls the app makes.
package w;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.crystal.sxvideoplayer.R;

import java.util.ArrayList;

public final class MaterialDialog {
    private AlertDialog alert;

    /** The tapped item of a single-choice list; the dialog closes after it. */
    public interface ListCallback {
        boolean a(int which);
    }

    /** The ticked items of a multi-choice list, in list order. */
    public interface MultiChoiceCallback {
        boolean a(Integer[] which);
    }

    /** The positive button was pressed. */
    public interface DialogCallback {
        void a(MaterialDialog dialog);
    }

    public View findViewById(int id) {
        return alert.findViewById(id);
    }

    /** The button of the given action. */
    public View a(DialogAction action) {
        return alert.getButton(action == DialogAction.POSITIVE ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    public void show() {
        alert.show();
    }

    public void dismiss() {
        alert.dismiss();
    }

    public static final class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallback listCallback;
        private boolean[] checked;
        private MultiChoiceCallback multiChoiceCallback;
        private boolean callMultiChoiceOnEveryTick;
        private DialogCallback positiveCallback;
        private String positiveText;
        private String negativeText;

        public Builder(Context context) {
            this.context = context;
            builder = new AlertDialog.Builder(context);
        }

        /** Title. */
        public Builder a(String title) {
            builder.setTitle(title);
            return this;
        }

        /** The list's items, from an array resource. */
        public Builder a(int itemsArray) {
            items = context.getResources().getTextArray(itemsArray);
            return this;
        }

        /** A single-choice list with the given item checked. */
        public Builder a(int selectedIndex, ListCallback callback) {
            this.selectedIndex = selectedIndex;
            listCallback = callback;
            return this;
        }

        /** A multi-choice list with the given items ticked; null entries are passed over. */
        public Builder a(Integer[] selected, MultiChoiceCallback callback) {
            checked = new boolean[items.length];
            for (Integer index : selected) {
                if (index != null && index >= 0 && index < items.length) {
                    checked[index] = true;
                }
            }
            multiChoiceCallback = callback;
            return this;
        }

        public Builder a(DialogCallback onPositive) {
            positiveCallback = onPositive;
            return this;
        }

        public Builder a(DialogInterface.OnCancelListener onCancel) {
            builder.setOnCancelListener(onCancel);
            return this;
        }

        /** Calls the multi-choice callback on every tick, not only on the positive button. */
        public Builder b() {
            callMultiChoiceOnEveryTick = true;
            return this;
        }

        /** Positive button text. */
        public Builder b(String text) {
            positiveText = text;
            return this;
        }

        /** Negative button text; the button closes the dialog. */
        public Builder c(String text) {
            negativeText = text;
            return this;
        }

        /** The properties content: a count and a total size. */
        public Builder c() {
            builder.setView(R.layout.dialog_properties);
            return this;
        }

        /** Builds the dialog with its views in place, not shown yet. */
        public MaterialDialog d() {
            final MaterialDialog dialog = new MaterialDialog();
            if (listCallback != null) {
                builder.setSingleChoiceItems(items, selectedIndex, (alert, which) -> {
                    listCallback.a(which);
                    alert.dismiss();
                });
            }
            if (multiChoiceCallback != null) {
                builder.setMultiChoiceItems(items, checked, (alert, which, isChecked) -> {
                    checked[which] = isChecked;
                    if (callMultiChoiceOnEveryTick) {
                        multiChoiceCallback.a(ticked());
                    }
                });
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (alert, which) -> {
                    if (multiChoiceCallback != null) {
                        multiChoiceCallback.a(ticked());
                    }
                    if (positiveCallback != null) {
                        positiveCallback.a(dialog);
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, null);
            }
            dialog.alert = builder.create();
            dialog.alert.create();
            return dialog;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog e() {
            MaterialDialog dialog = d();
            dialog.show();
            return dialog;
        }

        private Integer[] ticked() {
            ArrayList<Integer> ticked = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    ticked.add(i);
                }
            }
            return ticked.toArray(new Integer[0]);
        }
    }
}
