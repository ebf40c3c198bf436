/*
 * Parses a JSON reply that carries memberKey and result, on top of the status and message that
 * BaseJSONEntity reads; a null object leaves both fields unset.
 */
package com.renmelin.ailing.sline.model;

import org.json.JSONObject;

public class BaseEntity extends BaseJSONEntity<BaseEntity> {
    public String memberKey;
    public String result;

    @Override
    public BaseEntity paser(JSONObject object) throws Exception {
        if (object != null) {
            memberKey = object.optString("memberKey");
            result = object.optString("result");
        }
        return this;
    }
}
