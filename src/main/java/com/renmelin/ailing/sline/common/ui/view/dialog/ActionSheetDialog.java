/*
 * Builds a bottom-anchored dialog entirely in code: a rounded white panel holding an optional
 * title and the items, with a separate rounded cancel button below it. builder() must run before
 * any other method, because it creates the dialog and the views that the setters and addSheetItem
 * use. Each item's listener gets the item's number, starting at 1, before the dialog closes.
 */
package com.renmelin.ailing.sline.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.ailing.sline.R;

/**
 * 底部弹出的选项菜单(iOS ActionSheet 样式)：可选标题、若干条目、"取消"。
 * 用法：new ActionSheetDialog(ctx).builder().addSheetItem(...).show()。
 */
public class ActionSheetDialog {
    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mLayContent;
    private TextView mTxtTitle;
    /** 已添加的条目数；条目序号 which 从 1 开始 */
    private int mItemCount;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        // 10 dp, used as padding around the panels and as the gap above the cancel button.
        int pad = dp2px(10);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mLayContent = new LinearLayout(mContext);
        mLayContent.setOrientation(LinearLayout.VERTICAL);
        mLayContent.setBackground(roundBackground());
        // The title row is created hidden and always stays the first child of the panel; setTitle
        // only fills it in and shows it.
        mTxtTitle = createItem(null, Color.parseColor("#8F8F8F"), 13);
        mTxtTitle.setVisibility(View.GONE);
        mLayContent.addView(mTxtTitle);
        root.addView(mLayContent);

        TextView cancel = createItem("取消", Color.parseColor("#037BFF"), 18);
        cancel.setBackground(roundBackground());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(cancel, lp);

        // The style comes from the app's resources; the gravity and layout below pin the window to
        // the bottom at full width.
        mDialog = new Dialog(mContext, R.style.Dialog_bocop);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // Call this before adding items: addSheetItem checks the title's visibility to decide
        // whether the first item gets a divider above it.
        mTxtTitle.setText(title);
        mTxtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加一个条目；点击后先回调 listener.onClick(序号，从 1 开始)，再关闭菜单。
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Pre-increment numbers items 1, 2, 3 and so on; the value is final so the click handler
        // can capture it.
        final int which = ++mItemCount;
        // A divider goes above every item except the first one when no title is shown; a title
        // plus two items gives two divider lines.
        if (which > 1 || mTxtTitle.getVisibility() == View.VISIBLE) {
            // 与上方的标题或条目之间的分隔线
            View line = new View(mContext);
            line.setBackgroundColor(Color.parseColor("#DDDDDD"));
            // Full width and 1 px tall.
            mLayContent.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        // Any value other than Red, including null, gives blue text.
        TextView item = createItem(text, Color.parseColor(color == SheetItemColor.Red ? "#FD4A2E" : "#037BFF"), 18);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                listener.onClick(which);
                mDialog.dismiss();
            }
        });
        mLayContent.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Unlike dismiss, Dialog.cancel also notifies the dialog's cancel listener, if one is set.
     */
    public void cancel() {
        mDialog.cancel();
    }

    private TextView createItem(String text, int color, int sp) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        // Each row is at least 45 dp tall.
        view.setMinHeight(dp2px(45));
        return view;
    }

    private GradientDrawable roundBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(8));
        return bg;
    }

    private int dp2px(int dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 45 dp at density 1.5 is
        // 67.5, which becomes 68 rather than 67.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
