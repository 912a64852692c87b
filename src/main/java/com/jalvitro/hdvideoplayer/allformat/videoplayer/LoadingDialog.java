/*
 * Builds and shows a transparent dialog with no title, using the notifying_dialog layout, and lets
 * the Builder close it again.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class LoadingDialog {
        private static Activity activity;
        /**
         * Static, so it holds the dialog from the latest show() of any Builder, and dismiss() on
         * any Builder acts on that dialog.
         */
        private static Dialog dialog;


        private LoadingDialog(Builder builder) {
            activity = builder.activity;
        }

        public static class Builder {
            private boolean cancelable;
            private Activity activity;

            public Builder(Activity activity) {
                this.activity = activity;
            }

            public LoadingDialog show() {
                dialog = new Dialog(this.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Uses the cancelable value set before show(); calling setCancelable later does
                // not change a dialog that is already showing.
                dialog.setCancelable(cancelable);
                dialog.setContentView(R.layout.notifying_dialog);
                dialog.show();
                return new LoadingDialog(this);
            }

            public void dismiss() {
                // The isShowing check makes a repeated dismiss do nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            
            public Builder setCancelable(boolean cancelable) {
                this.cancelable = cancelable;
                return this;
            }
        }
    }
