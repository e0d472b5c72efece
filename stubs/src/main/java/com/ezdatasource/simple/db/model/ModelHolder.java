package com.ezdatasource.simple.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * Describes a model class for its RealmDao: its fields by name, the key field (none when the model
 * has no primary key) and how to copy a model.
 */
public abstract class ModelHolder<M, K> {

    protected final Map<String, ModelField<M, ?>> fields = new LinkedHashMap<>();

    protected ModelField<M, ?> keyField;

    /** A new model holding other's values. */
    public abstract M copy(M other);
}
