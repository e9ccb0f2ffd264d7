/*
 * Opens the SQLite file FvOffal.db at schema version 1. On first creation it builds three tables:
 * OffalRecord for access records, OffalData for per-tenant url and token, and offalKey for keys.
 * Each table is created only if sqlTableIsExist does not report it already present. onUpgrade does
 * nothing, so version changes do not alter the schema.
 */
package com.example.administrator.bluetest.fvblue.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CreateBase extends SQLiteOpenHelper {

    private  Context context;
    public CreateBase(Context context) {
        super(context, "FvOffal.db", null, 1);
        this.context=context;
    }


    //升级
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

    }

    /**
     * Counts sqlite_master entries of type table with the given name. It returns true only for a
     * count above zero. A null name, an empty result or any exception, including one raised while
     * opening the database, all give false, and onCreate then runs the create statement.
     */
    private boolean sqlTableIsExist(String tableName, SQLiteOpenHelper sqLiteOpenHelper) {

        if (tableName == null)
            return false;

        Cursor query = null;
        try {

            // The trimmed name is concatenated straight into the SQL text, so it must be a plain
            // table name without quotes.
            String querysql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName.trim() + "' ";

            query = sqLiteOpenHelper.getReadableDatabase().rawQuery(querysql, null);
            if (query.moveToNext()) {
                int count = query.getInt(0);
                if (count > 0)
                    return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    //创建
    @Override
    public void onCreate(SQLiteDatabase db) {

        if (!sqlTableIsExist("OffalRecord", this)){
            // Id is assigned by AUTOINCREMENT. The nine columns must match the nine placeholders
            // in DataBase.intoRecord, in this order.
            db.execSQL("create table OffalRecord(Id INTEGER PRIMARY KEY AUTOINCREMENT,tenantCode varchar(50),LocalDirectory varchar(50),DeviceName varchar(50)," +
                    "PersonnelName varchar(50),OpenDoorTime varchar(50),AccessResult varchar(50),AccessWay varchar(50),number char(1))");}

        if (!sqlTableIsExist("OffalData", this)){

            db.execSQL("create table OffalData(tenantCode varchar(50),url varchar(100),token varchar(2000))"); }

        if (!sqlTableIsExist("offalKey", this)){
            // The eleven columns must match the eleven placeholders in DataBase.intoKeys and the
            // order of Key.toArray.
            db.execSQL("create table offalKey(VillageID varchar(50),VillageName varchar(100),LocalDirectory varchar(50),DeviceName varchar(50)," +
                    "DevDigest varchar(50),AppDigest varchar(50),TenantCode varchar(50),Latitude varchar(50),PersonnelName varchar(50)," +
                    "Longitude varchar(50),SerialNumber varchar(16))");}

    }
}
