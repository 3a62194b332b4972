package com.guoqi.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ActionSheet (com.guoqi.actionsheet, not served): a bottom sheet with "从相册选择" (100),
 * "拍照" (200) and "取消" (300); the choice goes to the listener, dismissing without one to the
 * cancel listener.
 */
public final class ActionSheet {
    public static final int CHOOSE_PICTURE = 100;
    public static final int TAKE_PICTURE = 200;
    public static final int CANCEL = 300;

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    private ActionSheet() {
    }

    public static Dialog showSheet(Context context, OnActionSheetSelected selected, DialogInterface.OnCancelListener cancel) {
        Dialog dialog = new Dialog(context);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        String[] labels = {"从相册选择", "拍照", "取消"};
        int[] codes = {CHOOSE_PICTURE, TAKE_PICTURE, CANCEL};
        for (int i = 0; i < labels.length; i++) {
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 40, 0, 40);
            int code = codes[i];
            item.setOnClickListener(v -> {
                dialog.dismiss();
                selected.onClick(code);
            });
            sheet.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(sheet);
        dialog.setOnCancelListener(cancel);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }
}
