/*
 * Lets the RealmDao base work with PublicKeyInfo rows field by field. newModelHolder fills a
 * name-to-accessor map with one entry per field, each reading or writing through the model's
 * getter or setter, and supplies copy for building a detached duplicate. The key type is Void and
 * no keyField is assigned here, unlike VTMInfoDao.
 */
package com.dorrelix.sdk.model;

import com.ezdatasource.simple.db.DbSession;
import com.ezdatasource.simple.db.RealmDao;
import com.ezdatasource.simple.db.model.ModelField;
import com.ezdatasource.simple.db.model.ModelHolder;

public class PublicKeyInfoDao extends RealmDao<PublicKeyInfo, Void> {

    public PublicKeyInfoDao(DbSession context) {
        super(PublicKeyInfo.class, context);
    }

    @Override
    protected ModelHolder<PublicKeyInfo, Void> newModelHolder() {
        return new ModelHolder<PublicKeyInfo, Void>() {

            {
                ModelField<PublicKeyInfo, ?> field;
                // The string passed here is what getFieldName returns, and so it is the key this
                // entry is stored under in fields.
                field = new ModelField<PublicKeyInfo, String>("key") {
                    @Override
                    public String getFieldValue(PublicKeyInfo object) {
                        return object.getKey();
                    }

                    @Override
                    public void setFieldValue(PublicKeyInfo object, String value) {
                        object.setKey(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                field = new ModelField<PublicKeyInfo, Integer>("version") {
                    @Override
                    public Integer getFieldValue(PublicKeyInfo object) {
                        return object.getVersion();
                    }

                    @Override
                    public void setFieldValue(PublicKeyInfo object, Integer value) {
                        // A null Integer throws NullPointerException when it is unboxed into
                        // setVersion's int.
                        object.setVersion(value);
                    }
                };
                fields.put(field.getFieldName(), field);
            }

            @Override
            public PublicKeyInfo copy(PublicKeyInfo other) {
                PublicKeyInfo model = new PublicKeyInfo();
                // setKey also decodes the key, so copying runs the same Base64 step as a direct
                // set.
                model.setKey(other.getKey());
                model.setVersion(other.getVersion());
                return model;
            }
        };
    }
}
