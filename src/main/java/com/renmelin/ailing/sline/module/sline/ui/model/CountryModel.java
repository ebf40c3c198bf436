/*
 * Reads a country's name and code from a JSON object into public strings. A missing key gives an
 * empty string, and a null object leaves both fields unchanged.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * @描述 : 国家Model
 */
public class CountryModel extends BaseJSONEntity<CountryModel> {
    /**
     * "name": "中国",
     * "code": "86"
     */
    public String name;
    public String code;


    @Override
    public CountryModel paser(JSONObject jsonObject) throws Exception {
        if (null != jsonObject) {
            name = jsonObject.optString("name");
            code = jsonObject.optString("code");
        }
        return this;
    }
}
