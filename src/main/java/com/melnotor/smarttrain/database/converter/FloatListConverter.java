/*
 * Lets greenDAO store a List<Float> property as a JSON text column, using Gson in both directions.
 * A null or empty list is written as null, so an empty list reads back as null.
 */
package com.melnotor.smarttrain.database.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class FloatListConverter implements PropertyConverter<List<Float>, String> {
    @Override
    public List<Float> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous subclass keeps the generic element type that Gson needs to build Float
        // elements.
        TypeToken<List<Float>> listType = new TypeToken<List<Float>>() {
        };
        return new Gson().fromJson(databaseValue, listType.getType());
    }

    @Override
    public String convertToDatabaseValue(List<Float> entityProperty) {
        if (entityProperty == null ||entityProperty.size() == 0){
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
