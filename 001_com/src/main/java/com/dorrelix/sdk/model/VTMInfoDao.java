/*
 * Lets the RealmDao base read and write VTMInfo rows one field at a time, using cameraId as the
 * key. newModelHolder returns a holder whose initializer puts one ModelField per persisted field
 * into the fields map under its name, each forwarding to the matching VTMInfo getter or setter.
 * The first entry is also assigned to keyField. copy builds a fresh VTMInfo by calling every
 * setter with the source's getter value. A field added to VTMInfo therefore needs both an entry
 * here and a line in copy to be reachable by name and carried into duplicates.
 */
package com.dorrelix.sdk.model;

import com.ezdatasource.simple.db.DbSession;
import com.ezdatasource.simple.db.RealmDao;
import com.ezdatasource.simple.db.model.ModelField;
import com.ezdatasource.simple.db.model.ModelHolder;

public class VTMInfoDao extends RealmDao<VTMInfo, String> {

    public VTMInfoDao(DbSession context) {
        super(VTMInfo.class, context);
    }

    @Override
    protected ModelHolder<VTMInfo, String> newModelHolder() {
        // An anonymous subclass; its instance initializer below runs when each holder is created
        // and fills fields at that point.
        return new ModelHolder<VTMInfo, String>() {

            {
                // A single variable is reused for every entry: each new ModelField is put into the
                // map before the variable is reassigned.
                ModelField<VTMInfo, ?> field;
                // The literal given here is what getFieldName returns, and so it is the key under
                // which this entry sits in fields.
                field = new ModelField<VTMInfo, String>("cameraId") {
                    @Override
                    public String getFieldValue(VTMInfo object) {
                        return object.getCameraId();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, String value) {
                        object.setCameraId(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                // Only cameraId is assigned to keyField, matching the @PrimaryKey on VTMInfo and
                // the String key type of this DAO.
                keyField = field;
                field = new ModelField<VTMInfo, String>("domain") {
                    @Override
                    public String getFieldValue(VTMInfo object) {
                        return object.getDomain();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, String value) {
                        object.setDomain(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                field = new ModelField<VTMInfo, String>("externalIp") {
                    @Override
                    public String getFieldValue(VTMInfo object) {
                        return object.getExternalIp();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, String value) {
                        object.setExternalIp(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                field = new ModelField<VTMInfo, String>("internalIp") {
                    @Override
                    public String getFieldValue(VTMInfo object) {
                        return object.getInternalIp();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, String value) {
                        object.setInternalIp(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                // port is an int in VTMInfo, so the getter boxes it to Integer, and a null value
                // passed to the setter throws NullPointerException on unboxing.
                field = new ModelField<VTMInfo, Integer>("port") {
                    @Override
                    public Integer getFieldValue(VTMInfo object) {
                        return object.getPort();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, Integer value) {
                        object.setPort(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                // Same boxing as port; forceStreamType is an int in the model.
                field = new ModelField<VTMInfo, Integer>("forceStreamType") {
                    @Override
                    public Integer getFieldValue(VTMInfo object) {
                        return object.getForceStreamType();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, Integer value) {
                        object.setForceStreamType(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                field = new ModelField<VTMInfo, String>("url") {
                    @Override
                    public String getFieldValue(VTMInfo object) {
                        return object.getUrl();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, String value) {
                        object.setUrl(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                field = new ModelField<VTMInfo, String>("memo") {
                    @Override
                    public String getFieldValue(VTMInfo object) {
                        return object.getMemo();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, String value) {
                        object.setMemo(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                // isBackup is stored as an int, so this entry is typed Integer rather than
                // Boolean.
                field = new ModelField<VTMInfo, Integer>("isBackup") {
                    @Override
                    public Integer getFieldValue(VTMInfo object) {
                        return object.getIsBackup();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, Integer value) {
                        object.setIsBackup(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                // refreshTime is a long, hence Long here; a null value fails on unboxing like the
                // int fields.
                field = new ModelField<VTMInfo, Long>("refreshTime") {
                    @Override
                    public Long getFieldValue(VTMInfo object) {
                        return object.getRefreshTime();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, Long value) {
                        object.setRefreshTime(value);
                    }
                };
                fields.put(field.getFieldName(), field);
                // The value is the PublicKeyInfo object itself, not its key or version; the getter
                // and setter pass the reference through unchanged.
                field = new ModelField<VTMInfo, PublicKeyInfo>("publicKey") {
                    @Override
                    public PublicKeyInfo getFieldValue(VTMInfo object) {
                        return object.getPublicKey();
                    }

                    @Override
                    public void setFieldValue(VTMInfo object, PublicKeyInfo value) {
                        object.setPublicKey(value);
                    }
                };
                // There are eleven entries in all, in the same order as the private fields of
                // VTMInfo.
                fields.put(field.getFieldName(), field);
            }

            // copy fills a new VTMInfo field by field, so any value left out of this list stays at
            // its Java default, null or 0, in the result.
            @Override
            public VTMInfo copy(VTMInfo other) {
                VTMInfo model = new VTMInfo();
                // Copying cameraId carries the primary key over, so the copy has the same identity
                // as the source.
                model.setCameraId(other.getCameraId());
                model.setDomain(other.getDomain());
                model.setExternalIp(other.getExternalIp());
                model.setInternalIp(other.getInternalIp());
                model.setPort(other.getPort());
                model.setForceStreamType(other.getForceStreamType());
                model.setUrl(other.getUrl());
                model.setMemo(other.getMemo());
                model.setIsBackup(other.getIsBackup());
                model.setRefreshTime(other.getRefreshTime());
                // Only the reference is copied: both VTMInfo objects then point at the same
                // PublicKeyInfo instance.
                model.setPublicKey(other.getPublicKey());
                return model;
            }
        };
    }
}
