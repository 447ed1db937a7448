/*
 * Lets greenDAO store a List<String> property as one JSON text column, converting with Gson each
 * way. Null or empty lists become a null column, and a null column comes back as a null list.
 */
package com.melnotor.smarttrain.database.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous subclass carries the List<String> type through erasure for Gson.
        TypeToken<List<String>> listType = new TypeToken<List<String>>() {
        };
        return new Gson().fromJson(databaseValue, listType.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null ||entityProperty.size() == 0){
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
