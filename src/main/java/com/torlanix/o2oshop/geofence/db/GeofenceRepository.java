/*
 * Stores geofence location rows in a local SQLite database through a generated DAO and tracks when
 * each group was last triggered. Every public method first reopens the database if it is closed,
 * so calls after close() rebuild the helper, session and DAO. updateTriggerTime stamps every
 * stored row sharing an LbsId with a triggered item. replaceAll swaps the whole table for a new
 * list while keeping each group's earlier trigger time. In debug mode both write methods reuse
 * loadAll just to log the table.
 */
package com.torlanix.o2oshop.geofence.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.o2o.DaoMaster;
import com.torlanix.data.model.o2o.DaoSession;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.data.model.o2o.O2OLBSGeoModelDao;
import com.torlanix.module.base.appinfo.AppContextProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeofenceRepository {

    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private O2OLBSGeoModelDao lbsDao;
    private Context context;

    public GeofenceRepository(Context context) {
        this.context = context;
        initDatabase();
    }

    private void initDatabase() {
        // Opens or creates the database named dao-db from the application context; the session and
        // DAO are rebuilt from this handle on every reopen.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "dao-db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        lbsDao = daoSession.getO2OLBSGeoModelDao();
    }

    /**
     * Returns the first row whose LocationId equals the argument, or null when none matches;
     * further matches are ignored.
     */
    public O2OLBSGeoModel findByLocationId(Integer locationId) {
        ensureOpen();

        List<O2OLBSGeoModel> list = lbsDao.queryBuilder()
                .where(O2OLBSGeoModelDao.Properties.LocationId.eq(locationId))
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<O2OLBSGeoModel> loadAll() {
        ensureOpen();
        List<O2OLBSGeoModel> list = lbsDao.queryBuilder().list();
        // Logging only; the list is returned unchanged either way.
        if (AppContextProxy.getInstance().getConfig().debugMode) {
            for (O2OLBSGeoModel item : list) {
                AppUtils.logCaller(
                        item.getLocationId() + " " +
                        item.getTriggerTime() + " " +
                        item.getGeoName());
            }
        }
        return list;
    }

    /**
     * 更新lbs資料庫資料 觸發時間
     * @param triggeredList - 觸發的清單
     */
    public void updateTriggerTime(List<O2OLBSGeoModel> triggeredList) {
        AppUtils.logCaller("updateTriggerTime");
        ensureOpen();
        // Taken once, so every row touched in this call gets the same millisecond timestamp.
        long triggerTime = new Date().getTime();
        // An empty list writes nothing and skips the debug log.
        if (triggeredList.size() > 0) {
            //依 Group 更新狀態
            for (Integer lbsId : collectLbsIds(triggeredList)) {
                // Updates every stored row of the group, not only the triggered ones: triggering
                // one of three rows with LbsId 7 stamps all three, and each group is written in
                // its own transaction.
                List<O2OLBSGeoModel> list = lbsDao.queryBuilder()
                        .where(O2OLBSGeoModelDao.Properties.LbsId.eq(lbsId)).list();
                for (O2OLBSGeoModel model : list) {
                    model.setTriggerTime(triggerTime);
                }
                lbsDao.updateInTx(list);
            }

            if (AppContextProxy.getInstance().getConfig().debugMode) {
                loadAll();
            }
        }

    }

    /**
     * 收集觸發清單中的 LbsId
     * @param triggeredList - 觸發的清單
     * @return - 回傳 Group By LbsId
     */
    private List<Integer> collectLbsIds(List<O2OLBSGeoModel> triggeredList) {
        ensureOpen();

        List<Integer> lbsIdGroup = new ArrayList<>();
        for (O2OLBSGeoModel o2oLBSGeoModel : triggeredList) {
            if (lbsIdGroup.size() == 0) {
                lbsIdGroup.add(o2oLBSGeoModel.getLbsId());
            } else {
                if (hasDifferentLbsId(lbsIdGroup, o2oLBSGeoModel.getLbsId())) {
                    lbsIdGroup.add(o2oLBSGeoModel.getLbsId());
                }
            }
        }
        return lbsIdGroup;
    }

    // 清單中任一 LbsId 與 lbsId 不是同一物件即回傳 true
    private boolean hasDifferentLbsId(List<Integer> lbsIdGroup, Integer lbsId) {
        ensureOpen();
        for (Integer id : lbsIdGroup) {
            if (lbsId != id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重新寫入 LBS 清單，沿用資料庫中同一 LbsId 的觸發時間
     * @param list - 新的 LBS 清單
     */
    public void replaceAll(List<O2OLBSGeoModel> list) {
        AppUtils.logCaller("readdLBSList");
        ensureOpen();
        // An empty list leaves the table as it is rather than clearing it.
        if (list.size() > 0) {

            for (O2OLBSGeoModel model : list) {
                // These lookups must run before deleteAll below because they read the old rows: if
                // stored rows with LbsId 5 hold time T, a new LbsId 5 item gets T, while an
                // unknown LbsId 9 item gets 0.
                List<O2OLBSGeoModel> existedList = lbsDao.queryBuilder()
                        .where(O2OLBSGeoModelDao.Properties.LbsId.eq(model.getLbsId()))
                        .list();
                if (existedList.size() > 0) {
                    model.setTriggerTime(existedList.get(0).getTriggerTime());
                } else {
                    //資料庫中沒有的 LBS Group 觸發時間設為0
                    model.setTriggerTime(0L);
                }
            }

            // Clears the table before inserting, so stored rows absent from the new list are
            // dropped.
            lbsDao.deleteAll();
            lbsDao.insertOrReplaceInTx(list);

            if (AppContextProxy.getInstance().getConfig().debugMode) {
                loadAll();
            }
        }
    }

    private void ensureOpen() {
        if (database == null || !database.isOpen()) {
            initDatabase();
        }
    }

    public void close() {
        // Closes only the database; the session and DAO fields stay set until ensureOpen replaces
        // them.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
