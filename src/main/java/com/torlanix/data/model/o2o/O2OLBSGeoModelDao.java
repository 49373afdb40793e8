/*
 * Maps O2OLBSGeoModel objects to rows of one SQLite table for greenDAO. DaoMaster calls
 * createTable and dropTable. greenDAO's base class then uses bindValues to fill insert and update
 * statements, readKey and readEntity to turn cursor rows back into objects, and
 * updateKeyAfterInsert to copy the new row id into the object. All of these rely on one column
 * order, 0 for _id through 11 for TRIGGER_TIME, shared by Properties, the CREATE statement, the
 * bind indices and the cursor offsets.
 */
package com.torlanix.data.model.o2o;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "O2_OLBSGEO_MODEL", in the form greenDAO's generator gives it. Values
 * always go through bound statements.
 */
public class O2OLBSGeoModelDao extends AbstractDao<O2OLBSGeoModel, Long> {

    /**
     * Must match the table name that createTable and dropTable spell out again in their SQL.
     */
    public static final String TABLENAME = "O2_OLBSGEO_MODEL";

    /**
     * Properties of entity O2OLBSGeoModel, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the last is the column name. Only Id is
         * marked as primary key. QueryBuilder conditions built from these properties use the
         * column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LbsId = new Property(1, Integer.class, "lbsId", false, "LBS_ID");
        public final static Property LocationId = new Property(2, Integer.class, "locationId", false, "LOCATION_ID");
        public final static Property GeoName = new Property(3, String.class, "geoName", false, "GEO_NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property CouponId = new Property(5, Integer.class, "couponId", false, "COUPON_ID");
        public final static Property Latitude = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, String.class, "longitude", false, "LONGITUDE");
        public final static Property Radius = new Property(8, float.class, "radius", false, "RADIUS");
        public final static Property TransitionType = new Property(9, int.class, "transitionType", false, "TRANSITION_TYPE");
        public final static Property ExpirationDuration = new Property(10, long.class, "expirationDuration", false, "EXPIRATION_DURATION");
        public final static Property TriggerTime = new Property(11, Long.class, "triggerTime", false, "TRIGGER_TIME");
    }

    /**
     * Constructor without a session; DaoSession uses the other one.
     */
    public O2OLBSGeoModelDao(DaoConfig config) {
        super(config);
    }

    public O2OLBSGeoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call does nothing; with false it throws when the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting with no id
        // bound lets SQLite choose it. Primitive fields get NOT NULL columns because they are
        // never null in the object; boxed fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"O2_OLBSGEO_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LBS_ID\" INTEGER," + // 1: lbsId
                "\"LOCATION_ID\" INTEGER," + // 2: locationId
                "\"GEO_NAME\" TEXT," + // 3: geoName
                "\"TYPE\" TEXT," + // 4: type
                "\"COUPON_ID\" INTEGER," + // 5: couponId
                "\"LATITUDE\" TEXT," + // 6: latitude
                "\"LONGITUDE\" TEXT," + // 7: longitude
                "\"RADIUS\" REAL NOT NULL ," + // 8: radius
                "\"TRANSITION_TYPE\" INTEGER NOT NULL ," + // 9: transitionType
                "\"EXPIRATION_DURATION\" INTEGER NOT NULL ," + // 10: expirationDuration
                "\"TRIGGER_TIME\" INTEGER);"); // 11: triggerTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there raises no error, which
        // DevOpenHelper relies on before it recreates the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"O2_OLBSGEO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, O2OLBSGeoModel entity) {
        // The statement is reused from one entity to the next, so earlier values must be cleared.
        // A null field is then simply left unbound, and SQLite writes NULL for it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at 1, so each one is the Property ordinal plus one: id at 1,
            // triggerTime at 12.
            stmt.bindLong(1, id);
        }

        Integer lbsId = entity.getLbsId();
        if (lbsId != null) {
            stmt.bindLong(2, lbsId);
        }

        Integer locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }

        String geoName = entity.getGeoName();
        if (geoName != null) {
            stmt.bindString(4, geoName);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        Integer couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindLong(6, couponId);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(8, longitude);
        }
        // radius, transitionType and expirationDuration are primitives and are always bound. The
        // float radius goes in through bindDouble.
        stmt.bindDouble(9, entity.getRadius());
        stmt.bindLong(10, entity.getTransitionType());
        stmt.bindLong(11, entity.getExpirationDuration());

        Long triggerTime = entity.getTriggerTime();
        if (triggerTime != null) {
            stmt.bindLong(12, triggerTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, O2OLBSGeoModel entity) {
        // Same bindings as the overload above, for the framework SQLiteStatement type. greenDAO
        // calls one or the other depending on the statement it holds, so both must change
        // together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer lbsId = entity.getLbsId();
        if (lbsId != null) {
            stmt.bindLong(2, lbsId);
        }

        Integer locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }

        String geoName = entity.getGeoName();
        if (geoName != null) {
            stmt.bindString(4, geoName);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        Integer couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindLong(6, couponId);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(8, longitude);
        }
        stmt.bindDouble(9, entity.getRadius());
        stmt.bindLong(10, entity.getTransitionType());
        stmt.bindLong(11, entity.getExpirationDuration());

        Long triggerTime = entity.getTriggerTime();
        if (triggerTime != null) {
            stmt.bindLong(12, triggerTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, and a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public O2OLBSGeoModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and each value is read at
        // offset plus its Property ordinal. Example: with offset 12, radius, ordinal 8, is read
        // from column 20.
        O2OLBSGeoModel entity = new O2OLBSGeoModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // lbsId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // locationId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // geoName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // couponId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // latitude
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // longitude
                cursor.getFloat(offset + 8), // radius
                cursor.getInt(offset + 9), // transitionType
                cursor.getLong(offset + 10), // expirationDuration
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // triggerTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, O2OLBSGeoModel entity, int offset) {
        // Refills an existing object from the row, as greenDAO does on refresh, with the same
        // offsets and null handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLbsId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGeoName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCouponId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check here, because these columns are NOT NULL and always hold a value.
        entity.setRadius(cursor.getFloat(offset + 8));
        entity.setTransitionType(cursor.getInt(offset + 9));
        entity.setExpirationDuration(cursor.getLong(offset + 10));
        entity.setTriggerTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(O2OLBSGeoModel entity, long rowId) {
        // rowId is the _id SQLite gave the new row, and storing it lets later update and delete
        // find that row. Example: inserting a point with a null id when the highest _id is 4
        // normally gives rowId 5, and getId() then returns 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(O2OLBSGeoModel entity) {
        // A null entity gives a null key here rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(O2OLBSGeoModel entity) {
        // A null id means the object has not been inserted yet or was built without a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() write changed fields back to the row found by _id.
        return true;
    }
}
