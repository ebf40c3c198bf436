/*
 * Shows a modal dialog with three result texts (action count, time, calories) and a confirm
 * button. Tapping confirm closes that dialog first and then forwards the click view to the
 * caller's listener, which may be null. Touching outside the dialog does not close it.
 */
package com.renmelin.ailing.sline.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renmelin.ailing.sline.R;

/**
 * Holds the context used to build dialogs, plus the dialog and views from the latest showDialog
 * call.
 */
public class TrainResultDialog {
	private Dialog mDialog;

	private Context mContext;

	private TextView mTxtActionNum;
	private TextView mTxtTime;
	private TextView mTxtConsume;
	private TextView mTxtConfirm;

	public TrainResultDialog(Context context) {
		mContext = context;
	}


	/**
	 * 显示训练结果，轮训次数,时间,消耗热量
	 *
	 * @param actionNum
	 * @param time
	 * @param consumeCalory
	 * @param onClickListener
	 */
	public void showDialog(String actionNum, String time, String consumeCalory, final View.OnClickListener onClickListener) {
		// Each call builds a new dialog and replaces mDialog. The click handler keeps its own
		// dialog, so it dismisses the dialog it belongs to.
		final Dialog dialog = new Dialog(mContext, R.style.Dialog_uncomplete);
		mDialog = dialog;
		// The layout is inflated with no parent, so it gets attached only when setContentView runs
		// below.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_train, null);
		mTxtActionNum = (TextView) view.findViewById(R.id.tv_dialog_action_num);
		mTxtTime = (TextView) view.findViewById(R.id.tv_dialog_time);
		mTxtConsume = (TextView) view.findViewById(R.id.tv_dialog_consume);
		mTxtConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);

		mTxtActionNum.setText(actionNum);
		mTxtTime.setText(time);
		mTxtConsume.setText(consumeCalory);

		mTxtConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog may already be gone, so it is dismissed only while showing.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (null != onClickListener) {
					onClickListener.onClick(v);
				}
			}
		});

		// Only outside touches are blocked; the back key can still cancel the dialog under
		// Dialog's default cancelable setting.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(view);
		mDialog.show();
	}


}
