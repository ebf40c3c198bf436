/*
 * Holds a province list for address data; its JSONObject parse reads nothing, so povince_list
 * holds only what other code adds to it.
 */
package com.renmelin.ailing.sline.model.address;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressModel  extends BaseJSONEntity<AddressModel> {
    public List<ProvinceModel> povince_list = new ArrayList<ProvinceModel>();

    @Override
    public AddressModel paser(JSONObject json) throws Exception {
        return this;
    }
}
