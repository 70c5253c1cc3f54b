/*
 * Base for entities that are both LitePal records and JSON parsers. The generic paser casts its
 * input to JSONObject, logs it and hands it to the subclass's JSONObject overload. The view-model
 * conversion returns null unless a subclass overrides it.
 */
package com.renmelin.yesshou.model;

import com.renmelin.toothin.model.ViewModel;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.interfaces.ViewModelConverter;

import java.io.Serializable;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public abstract class BaseJSONEntity<T> extends DataSupport implements Parser<T>,
        ViewModelConverter<T>, Serializable {

    public String code;
    public String action;

    @Override
    public T paser(Object paserObject) throws Exception {
        // An argument that is not a JSONObject throws ClassCastException here, before anything is
        // logged.
        JSONObject json = (JSONObject) paserObject;
        YSLog.e("--------json----------",
                "---" + paserObject.toString());
        return paser(json);
    }

    abstract public T paser(JSONObject json) throws Exception;

    @Override
    public ViewModel changeToViewModel(T t) {
        return null;
    }
}
