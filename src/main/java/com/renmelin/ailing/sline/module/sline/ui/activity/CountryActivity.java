/*
 * Lists countries for the user to pick and returns the choice to the calling screen. initData asks
 * AddressService to load with this activity as the callback, wires a CountryAdapter into the
 * RecyclerView and shows a progress dialog. onLoadCountryComplete removes the dialog and hands the
 * list to the adapter. A row tap comes back through onCountryClick, which returns the model and
 * finishes.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.bll.address.AddressService;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.model.address.AddressModel;
import com.renmelin.ailing.sline.module.sline.ui.adapter.CountryAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CountryListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CountryModel;

public class CountryActivity extends YesshouActivity implements AddressService.LoadAddressCallback , CountryAdapter.CountryCallBack {
    @ViewInject(R.id.rv_country) private RecyclerView rv_country;
    private CountryAdapter adapter;

    @Override public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_country);
        super.initView(savedInstanceState);
    }

    @Override protected void initData() {
        super.initData();
        AddressService.getInstance(this, this,1);
        adapter = new CountryAdapter(this, getLayoutInflater());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_country.setLayoutManager(linearLayoutManager);
        rv_country.setAdapter(adapter);
        adapter.setCallBack(this);
        // Dialog stays up until onLoadCountryComplete removes it.
        showProgressDialog();
    }

    @Override public void onLoadComplete(AddressModel addressModel) {

    }

    @Override public void onLoadCountryComplete(CountryListModel listModel) {
        removeProgressDialog();
        // Passes the loaded list object straight to the adapter.
        adapter.setData(listModel.list);
    }

    @Override public void onCountryClick(CountryModel model) {
        Intent intent = new Intent();
        intent.putExtra("CountryModel",model);
        // The chosen model is returned under the extra key "CountryModel".
        setResult(RESULT_OK,intent);
        finish();
    }
}
