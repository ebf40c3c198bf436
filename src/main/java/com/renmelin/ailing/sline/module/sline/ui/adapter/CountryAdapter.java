/*
 * Shows a selectable list of countries in a RecyclerView, one row per CountryModel. Each row shows
 * the name and the code prefixed with '+'. The tapped model is handed to the CountryCallBack set
 * through setCallBack.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseRecyclerAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CountryModel;

/**
 * 国籍的选择
 ***/
public class CountryAdapter extends
		SlineBaseRecyclerAdapter<CountryModel, CountryAdapter.ViewHolder> {
	CountryCallBack callBack;

	public CountryAdapter(Context context, LayoutInflater inflater) {
		super(inflater);
		this.mInflater = inflater;
		this.mcontext = context;
	}

	private LayoutInflater mInflater;
	private Context mcontext;
	private int height;
	private StringBuilder sb;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_country, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// The listener captures this bind's model, so a recycled row always reports the country it
		// now shows. Taps are ignored while no callback is set.
		final CountryModel countryModel = getData().get(position);
		viewHolder.tv_item_name.setText(countryModel.name);
		viewHolder.tv_item_area_code.setText("+" + countryModel.code);
		viewHolder.rl_country_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null)
					callBack.onCountryClick(countryModel);
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		// The last position gets type 1 and all others type 0: with 5 items, positions 0 to 3 give
		// 0 and position 4 gives 1. onCreateViewHolder ignores the type, so both types use the
		// same layout.
		return position != getItemCount() - 1 ? 0 : 1;
	}

	public void setCallBack(CountryCallBack callBack) {
		this.callBack = callBack;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.tv_item_name)
		private TextView tv_item_name;
		@ViewInject(R.id.tv_item_area_code)
		private TextView tv_item_area_code;
		@ViewInject(R.id.rl_country_content)
		private RelativeLayout rl_country_content;

		public ViewHolder(View view) {
			super(view);
			ViewUtils.inject(this, view);
		}
	}

	public interface CountryCallBack {
		void onCountryClick(CountryModel countryModel);
	}
}
