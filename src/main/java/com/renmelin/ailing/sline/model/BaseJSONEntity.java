/*
 * Base for the JSON reply models. paser(Object) turns the raw reply text into a JSONObject, fills
 * the shared status and message fields, then hands that object to the subclass's own
 * paser(JSONObject) for its specific fields.
 */
package com.renmelin.ailing.sline.model;

import com.renmelin.ailing.sline.common.interfaces.ViewModelConverter;
import com.renmelin.toothin.model.ViewModel;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.util.YSLog;

import java.io.Serializable;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public abstract class BaseJSONEntity<T> extends DataSupport implements
        ViewModelConverter<T>, Parser<T>, Serializable {

    /**
     * 返回状态
     */
    public String status;
    public String message;

    @Override
    public T paser(Object obj) throws Exception {
        // Throws if the text is not a JSON object, and a null obj fails on toString before
        // anything is parsed.
        JSONObject json = new JSONObject(obj.toString());
        YSLog.i("--------json----------", "---" + obj.toString());
        status = json.optString("status");
        message = json.optString("message");
        return this.paser(json);
    }

    public abstract T paser(JSONObject json) throws Exception;

    @Override
    public ViewModel changeToViewModel(T model) {
        return null;
    }

}
