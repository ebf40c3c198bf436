/*
 * Loads address data from bundled JSON raw resources on a background task and hands the result to
 * a callback. Each getInstance call builds a new service whose constructor starts the task chosen
 * by type: 0 parses provinces into the shared AddressModel, and 1 parses countries into a
 * CountryListModel. The static complete flag is cleared when a load starts and set when either
 * task finishes, so isComplete reports only the latest load.
 */
package com.renmelin.ailing.sline.common.bll.address;

import android.content.Context;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.address.AddressModel;
import com.renmelin.ailing.sline.model.address.ProvinceModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CountryListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CountryModel;
import com.renmelin.toothin.task.YSAsyncTask;

import java.io.InputStream;

import org.json.JSONArray;

/**
 * 解析地址
 */
public class AddressService {
	private Context context;
	public CountryListModel countryListModel;
	
	protected static final String TAG = AddressService.class.getSimpleName();

	private static AddressModel addressModel;
	private static AddressService instance;

	public static synchronized AddressService getInstance(Context context,
			LoadAddressCallback callback,int type) {
		if (instance == null) {
			// 初始化（在解析任务开始之前）
			addressModel =  new AddressModel();
			complete = false;
			instance = new AddressService(context, callback, type);
		} else {
			// On later calls the province model is replaced only for type 0, so a country load
			// keeps the provinces already parsed.
			if (type == 0) {
				addressModel = new AddressModel();
			}
			instance = new AddressService(context, callback, type);
		}
		return instance;
	}

	private AddressService(Context context, LoadAddressCallback callback,int type) {
		this.context = context;
		this.callback = callback;
		complete = false;
		// Any type other than 0 or 1 starts no task, so complete stays false and the callback is
		// never called.
		if(type == 0){
			PCDAsyncTask pcdTask = new PCDAsyncTask();
			pcdTask.execute(new String[0]);
		}else if(type == 1){
			COUNTRYAsyncTask countryTask = new COUNTRYAsyncTask();
			countryTask.execute(new String[0]);
		}
	}

	public static boolean complete;

	public static boolean isComplete(){
		return complete;
	}
	
	public static AddressModel getAddressModel() {
		return addressModel;
	}

	private LoadAddressCallback callback;

	public interface LoadAddressCallback {
		public void onLoadComplete(AddressModel addressModel);
		public void onLoadCountryComplete(CountryListModel model);
	}
	
	private class PCDAsyncTask extends YSAsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params) {
			InputStream inputStream = null;
			try {
				inputStream = context.getResources().openRawResource(R.raw.pcd);  
				// The buffer is sized from available() and filled until read returns -1. The JSON
				// text is then decoded with the platform default charset.
				byte[] buffer = new byte[inputStream.available()];
				while(inputStream.read(buffer)!=-1){
				}
				JSONArray jsonArray = new JSONArray(new String(buffer));
				ProvinceModel model;
				// Each array element becomes one ProvinceModel appended in order; for example, a
				// three-object array adds three provinces.
				for(int i = 0; i < jsonArray.length();i++){
					model = new ProvinceModel().paser(jsonArray.optJSONObject(i));
					addressModel.povince_list.add(model);
				}
			} catch (Exception e) {
				// Read or parse errors are only printed, so onPostExecute still marks the load
				// complete with whatever provinces were added, possibly none.
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			complete = true;
			if(callback != null)
				callback.onLoadComplete(addressModel);
		}
	}
	
	private class COUNTRYAsyncTask extends YSAsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params) {
			InputStream inputStream = null;
			try {
				inputStream = context.getResources().openRawResource(R.raw.country);  
				byte[] buffer = new byte[inputStream.available()];
				while(inputStream.read(buffer)!=-1){
				}
				JSONArray jsonArray = new JSONArray(new String(buffer));
				// Created only after the text parses, so if reading or JSON parsing fails the
				// callback receives null.
				countryListModel = new CountryListModel();
				for(int i = 0; i < jsonArray.length();i++){
					CountryModel model = new CountryModel().paser(jsonArray.optJSONObject(i));
					countryListModel.list.add(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			complete = true;
			if(callback != null)
				callback.onLoadCountryComplete(countryListModel);
		}
	}
}
