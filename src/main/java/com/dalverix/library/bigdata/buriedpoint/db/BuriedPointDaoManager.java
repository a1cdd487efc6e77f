/*
 * Wraps the event-table DAO so buried-point events can be stored, counted, read for upload and
 * deleted after sending. The single instance reads its DAO from GreenDaoManager when it is built,
 * so GreenDaoManager.createDB must already have run. Gatherers add rows through insert or
 * insertRx. The reporting side reads them with queryAll or needUploadList, and deleteList removes
 * rows by entity in one transaction.
 */
package com.dalverix.library.bigdata.buriedpoint.db;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.table.EventTable;
import com.dalverix.library.bigdata.buriedpoint.observe.BatchUploadObserver;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.buriedpoint.gen.EventTableDao;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final public class BuriedPointDaoManager {

    private static final String TAG = "BuriedPointDaoManager";
    /**
     * It is volatile and used with the double-checked lock in getInstance, so concurrent first
     * calls still build one instance.
     */
    private volatile static BuriedPointDaoManager sInstance;
    //数据库访问实例
    private EventTableDao mDao = GreenDaoManager.getInstance().getEventBeanDao();

    public static BuriedPointDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (BuriedPointDaoManager.class) {
                if (sInstance == null) {
                    sInstance = new BuriedPointDaoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null row throws NullPointerException here, before the DAO is touched.
     */
    public void checkNotNull(EventTable eventTable) {
        if (eventTable == null) {
            throw new NullPointerException("event bean is not null");
        }
    }

    /**
     * 插入一条数据
     */
    public long insert(EventTable eventTable) {
        checkNotNull(eventTable);
        // The insert runs on the calling thread and returns the new row id.
        return mDao.insert(eventTable);
    }

    public void insertRx(EventTable eventTable) {
        checkNotNull(eventTable);
        // The insert is asynchronous. The result and any error are only logged on the main thread,
        // so the caller gets neither an id nor an exception.
        mDao.rx().insert(eventTable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventTable>() {
                    @Override
                    public void call(EventTable eventTable) {
                        BuriedPointLogger.d_db("日志信息：" + eventTable.getAttribute());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        BuriedPointLogger.e("insertRx failed: " + throwable);
                    }
                });
    }

    /**
     * 集合事务删除
     */
    public void deleteList(List<EventTable> uploadList) {
        // A null or empty list returns without starting a transaction.
        if (uploadList == null || uploadList.size() < 1) {
            return;
        }
        //带事务功能的 delete
        mDao.deleteInTx(uploadList);
    }

    /**
     * 数据库数量太大，建议不使用queryAll 方法查询所有
     */
    public long queryDbCount() {
        // It runs a COUNT query rather than loading rows.
        return mDao.queryBuilder().buildCount().count();
    }

    /**
     * 查询所有数据
     */
    public List<EventTable> queryAll() {
        return mDao.loadAll();
    }

    public List<EventTable> needUploadList() {
        // At most getReportCount rows come back in the query's default order. For example, with a
        // report count of 50 and 120 stored rows, it returns 50.
        return mDao.queryBuilder()
                .limit(LibBuriedPointManager.getReportCount())
                .list();
    }

    /**
     * 判断是否需要上报
     */
    public static void uploadDbData() {
        // Exceptions from the count or the observer are caught and printed, and never reach the
        // caller.
        try {
            long count = BuriedPointDaoManager.getInstance().queryDbCount();
            BuriedPointLogger.e("上报db数据>>>缓存总数 : count = " + count);
            if (count >= 0) {
                new BatchUploadObserver().notifyUpload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTable() {
        // Removes every stored event row.
        mDao.deleteAll();
    }
}
