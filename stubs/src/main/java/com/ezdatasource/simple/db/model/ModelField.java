package com.ezdatasource.simple.db.model;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * One named field of a model, read and written through the model's getter and setter.
 */
public abstract class ModelField<M, V> {

    private final String mFieldName;

    public ModelField(String fieldName) {
        mFieldName = fieldName;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public abstract V getFieldValue(M object);

    public abstract void setFieldValue(M object, V value);
}
