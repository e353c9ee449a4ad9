/*
 * Builder collects a dialog's texts, choice list and actions. DialogFragment later calls build()
 * to turn them into an AlertDialog. When the dialog shows, build replaces the buttons' own click
 * handling with calls to onPositiveActionClicked and onNegativeActionClicked. Those default to
 * dismissing the fragment, so subclasses decide when the dialog closes. Row taps update
 * mSelectedIndex through onSelectionChanged, which getSelectedIndex then reports.
 */
package com.lansabex.opus.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A dialog with a title, a message or a single-choice list, and up to two actions.
 */
public class SimpleDialog {

    public static class Builder {
        /**
         * Passed as the theme resource to AlertDialog.Builder.
         */
        private final int mStyle;
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence[] mItems;
        /**
         * Starts at -1 so a list shows with no row checked until items() or a tap sets one.
         */
        private int mSelectedIndex = -1;
        private CharSequence mPositiveAction;
        private CharSequence mNegativeAction;

        public Builder(int style) {
            // No context of its own, so build uses the context of the fragment that shows the
            // dialog.
            this(style, null);
        }

        /**
         * context, when given, makes the dialog instead of the showing fragment's context.
         */
        public Builder(int style, Context context) {
            mStyle = style;
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder message(CharSequence message) {
            mMessage = message;
            return this;
        }

        /**
         * selectedIndex -1 checks no row.
         */
        public Builder items(CharSequence[] items, int selectedIndex) {
            mItems = items;
            mSelectedIndex = selectedIndex;
            return this;
        }

        public Builder positiveAction(CharSequence action) {
            mPositiveAction = action;
            return this;
        }

        public Builder negativeAction(CharSequence action) {
            mNegativeAction = action;
            return this;
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        /**
         * Closes the dialog; an override that skips this call keeps it open.
         */
        public void onPositiveActionClicked(DialogFragment fragment) {
            // Dismisses through the fragment, so the fragment is closed along with its dialog.
            fragment.dismiss();
        }

        public void onNegativeActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        /**
         * The list is single-choice and build only ever passes true. A false call leaves the
         * current index as it is.
         */
        public void onSelectionChanged(int index, boolean selected) {
            if (selected) {
                mSelectedIndex = index;
            }
        }

        Dialog build(Context context, final DialogFragment fragment) {
            // The builder's own context, when set, takes precedence over the one build receives.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext != null ? mContext : context, mStyle);
            builder.setTitle(mTitle).setMessage(mMessage);
            if (mItems != null) {
                // Checks mSelectedIndex at build time; later taps go to onSelectionChanged, so
                // overriding it changes what is recorded.
                builder.setSingleChoiceItems(mItems, mSelectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSelectionChanged(which, true);
                    }
                });
            }
            if (mPositiveAction != null) {
                // A null listener here; the real click handling is set in onShow below.
                builder.setPositiveButton(mPositiveAction, null);
            }
            if (mNegativeAction != null) {
                builder.setNegativeButton(mNegativeAction, null);
            }
            // Created first so the show listener can reach this dialog's buttons.
            final AlertDialog dialog = builder.create();
            // The buttons get their own listeners once shown, so a click leaves closing to the
            // action methods.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the fragment passed to build, so dismissing closes that
                            // fragment.
                            onPositiveActionClicked(fragment);
                        }
                    });
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onNegativeActionClicked(fragment);
                        }
                    });
                }
            });
            return dialog;
        }
    }
}
