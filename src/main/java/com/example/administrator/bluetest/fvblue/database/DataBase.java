/*
 * Implements Bask on top of the CreateBase helper. It keeps three kinds of data: server url and
 * token per tenantCode in OffalData, offline access records in OffalRecord, and keys in offalKey.
 * Every method opens the writable database from the same helper, and each statement commits on its
 * own because none is wrapped in a transaction. destroy closes the helper; the Ready flag is only
 * stored and returned.
 */
package com.example.administrator.bluetest.fvblue.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.example.administrator.bluetest.fvblue.http.bean.Key;
import com.example.administrator.bluetest.fvblue.http.bean.Record;

import java.util.ArrayList;
import java.util.List;

public class DataBase implements Bask{

    /**
     * Created in the constructor and shared by every method; destroy closes it.
     */
    CreateBase baseHelper=null;
    /**
     * Starts true and is only read or written through getReady and setReady; no query in this
     * class checks it.
     */
    private boolean Ready=true;

    public DataBase(Context context){

        baseHelper =new CreateBase(context);
    }
    //查询表中数量
    @Override
    public int getrows(String TabName) {

        Log.e("e","DataBase getrows");

        int i;
        SQLiteDatabase db= baseHelper.getWritableDatabase();
        // The table name is concatenated into the SQL, so callers pass one of the fixed table
        // names. The long count is narrowed to int.
        String sql="SELECT COUNT(*) FROM "+TabName;
        SQLiteStatement statement=db.compileStatement(sql);
        i=(int) statement.simpleQueryForLong();
        return i;
    }


    //设置数据中服务器url信息
    @Override
    public void setDataInfo(String tenantCode, String Url, String Token) {

        Log.e("e","DataBase setDataInfo");
        SQLiteDatabase db=baseHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT * FROM OffalData where tenantCode=?",new String[]{tenantCode});

        // Acts as an upsert: with no row for the tenant it inserts in column order tenantCode,
        // url, token; otherwise it updates that tenant's url and token. This keeps at most one row
        // per tenant, provided OffalData is written only here.
        if (cursor.getCount()==0){
            db.execSQL("insert into OffalData values(?,?,?)",new Object[]{tenantCode,Url,Token});
        }else {

            db.execSQL("UPDATE OffalData SET url=?,token=? WHERE tenantCode=?", new Object[]{Url,Token,tenantCode});
        }
    }
    //获取数据中Token信息
    @Override
    public String getAccessToken(String TenantCode) {

        Log.e("e","DataBase getAccessToken");
        // Returns the empty string when the table is empty or the tenant has no row, whereas
        // getUrl returns null in the same cases, so callers must handle both.
        if  (getrows("OffalData")==0){
            return "";
        }

        SQLiteDatabase db=baseHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery("select token from OffalData WHERE tenantCode=?",new String[]{TenantCode});
        if (cursor.getCount()==0) return "";
        cursor.moveToFirst();
        // If several rows matched, the first one in cursor order is used.
        String token=cursor.getString(cursor.getColumnIndex("token"));
        return token;
    }
    //获取数据库中服务url所用信息
    @Override
    public String getUrl(String tenantCode) {

        Log.e("e","DataBase GetURL");
        if  (getrows("OffalData")==0){
            return null;
        }

        SQLiteDatabase db=baseHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery("select url from OffalData WHERE tenantCode=?",new String[]{tenantCode});
        if (cursor.getCount()==0) return null;
        cursor.moveToFirst();
        String url=cursor.getString(cursor.getColumnIndex("url"));
        return url;
    }
    //获取所有小区中的tenancode,数据中的数组是通过某小区的tenancode来获取数据的
    @Override
    public List<String> group() {
        Log.e("e","DataBase group");
        List<String> list=new ArrayList<>();
        SQLiteDatabase db=baseHelper.getWritableDatabase();
        // GROUP BY yields each distinct tenantCode once, with null rows counted as one group. On
        // an empty table moveToFirst fails, isAfterLast is true and the list comes back empty.
        Cursor cursor=db.rawQuery("select tenantCode from OffalRecord GROUP BY tenantCode",null);
       cursor.moveToFirst();
       while (!cursor.isAfterLast()){
           list.add(cursor.getString(cursor.getColumnIndex("tenantCode")));
           cursor.moveToNext();
       }
        return list;
    }
    //获取离线记录数据通过小区code分类好的离线记录数据
    @Override
    public List<Record> viewPreson(String tenantCode) {

        Log.e("e","DataBase viewPreson");
        List<Record> list=new ArrayList<>();

        SQLiteDatabase db=baseHelper.getWritableDatabase();
        // Returns at most 50 rows per call with no ORDER BY, so for a tenant with 120 records one
        // call returns 50 of them in whatever order SQLite chooses.
        Cursor cursor=db.rawQuery("select * from OffalRecord where tenantCode=? LIMIT 50",new String[]{tenantCode});

            cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            Record record=new Record();

            record.EventID=cursor.getInt(cursor.getColumnIndex("Id"));
            // AccessResult is a varchar column read with getInt; SQLite converts numeric text such
            // as "1" to 1 and non-numeric text to 0.
            record.AccessResult=cursor.getInt(cursor.getColumnIndex("AccessResult"));
            record.DeviceName=cursor.getString(cursor.getColumnIndex("DeviceName"));
            record.LocalDirectory=cursor.getString(cursor.getColumnIndex("LocalDirectory"));
            record.OpenDoorTime=cursor.getString(cursor.getColumnIndex("OpenDoorTime"));
            record.PersonnelName=cursor.getString(cursor.getColumnIndex("PersonnelName"));
            record.tenantCode=cursor.getString(cursor.getColumnIndex("tenantCode"));
            // AccessWay is always set to 29 instead of being read from its column. Count is not
            // read here, unlike in getRecord.
            record.AccessWay=29;
            list.add(record);
            cursor.moveToNext();
        }

        return list;
    }
   //插入Key
    @Override
    public void intoKeys(List<Key> list) {
        Log.e("e","DataBase intoKeys");
        for (Key key:list){

            SQLiteDatabase db=baseHelper.getWritableDatabase();
            // Issues one insert per key, so a failure partway leaves the earlier keys stored. An
            // empty list inserts nothing.
            db.execSQL("insert into offalKey values(?,?,?,?,?,?,?,?,?,?,?)", key.toArray());
        }

    }
    //插入开锁记录
    @Override
    public void intoRecord(Record record) {

        Log.e("e","DataBase intoRecord");
        SQLiteDatabase db=baseHelper.getWritableDatabase();
        // record.toArray must yield nine values in OffalRecord column order, the first of which
        // binds to the Id primary key.
        db.execSQL("insert into OffalRecord values(?,?,?,?,?,?,?,?,?)",record.toArray());
    }
    //获取数据库中Key
    @Override
    public List<Key> getKeys() {

        Log.e("e","DataBase getKeys");
        List<Key> list=null;
        SQLiteDatabase db=baseHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery("select * from offalKey",null);

        // Returns null, not an empty list, when offalKey has no rows. The SerialNumber column is
        // not copied into Key.
        if (cursor.getCount()>0){
            list=new ArrayList<>();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()){
                Key key=new Key();

                // VillageID is a varchar column read as an int, with the same numeric-text
                // conversion as AccessResult.
                key.VillageID=cursor.getInt(cursor.getColumnIndex("VillageID"));
                key.VillageName=cursor.getString(cursor.getColumnIndex("VillageName"));
                key.LocalDirectory=cursor.getString(cursor.getColumnIndex("LocalDirectory"));
                key.DeviceName=cursor.getString(cursor.getColumnIndex("DeviceName"));
                key.DevDigest=cursor.getString(cursor.getColumnIndex("DevDigest"));
                key.AppDigest=cursor.getString(cursor.getColumnIndex("AppDigest"));
                key.TenantCode=cursor.getString(cursor.getColumnIndex("TenantCode"));
                key.Latitude=cursor.getString(cursor.getColumnIndex("Latitude"));
                key.PersonnelName=cursor.getString(cursor.getColumnIndex("PersonnelName"));
                key.Longitude=cursor.getString(cursor.getColumnIndex("Longitude"));
                list.add(key);
                cursor.moveToNext();
            }
        }
        return list;
    }
    //删除Id为EventId的开锁记录
    @Override
    public void delete(String EventId) {

        Log.e("e","DataBase delete");
        SQLiteDatabase db=baseHelper.getWritableDatabase();
        // SQLite column names are case-insensitive, so id here refers to the Id column. The
        // integer affinity of that column makes the string EventId, such as "5", match row 5.
        db.execSQL("delete from OffalRecord where id=?",new Object[]{EventId});
    }
    //删除数据库中Key
    @Override
    public void deleteKeys() {
        Log.e("e","DataBase deleteKeys");
        SQLiteDatabase db=baseHelper.getWritableDatabase();
        // Removes every key row but keeps the table itself.
        db.execSQL("delete from offalKey", new Object[0]);
    }

    //获取数据库中ID为EventId的的离线记录
    @Override
    public Record getRecord(String EventId) {

        Log.e("e","DataBase getRecord");
        Record record=null;
        SQLiteDatabase db=baseHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery("select * from OffalRecord where Id=?",new String[]{EventId});
         // Id is the primary key, so a match returns exactly one row. Zero rows leaves record
         // null, which the method returns.
         if (cursor.getCount()==1){
             cursor.moveToFirst();
             record=new Record();

             record.EventID=cursor.getInt(cursor.getColumnIndex("Id"));
             record.AccessResult=cursor.getInt(cursor.getColumnIndex("AccessResult"));
             record.DeviceName=cursor.getString(cursor.getColumnIndex("DeviceName"));
             record.LocalDirectory=cursor.getString(cursor.getColumnIndex("LocalDirectory"));
             record.OpenDoorTime=cursor.getString(cursor.getColumnIndex("OpenDoorTime"));
             record.PersonnelName=cursor.getString(cursor.getColumnIndex("PersonnelName"));
             record.tenantCode=cursor.getString(cursor.getColumnIndex("tenantCode"));
             // Count comes from the number column that update writes. After update("5", 2),
             // getRecord("5").Count is 2.
             record.Count=cursor.getInt(cursor.getColumnIndex("number"));
             record.AccessWay=29;
         }
        return record;
    }
    //修改离线记录中的次数
    @Override
    public void update(String EventId, int count) {

        Log.e("e","DataBase update");
        SQLiteDatabase db=baseHelper.getWritableDatabase();
        db.execSQL("UPDATE OffalRecord SET number=? WHERE Id=?", new Object[]{count,EventId});

    }
    //销毁数据库
    public void destroy() {

        // Closing the helper closes the database it opened; the null check guards against a
        // missing helper.
        if (baseHelper != null) {
            baseHelper.close();
        }
    }

    public boolean getReady() {
        return Ready;
    }

    public void setReady(boolean ready) {
        Ready = ready;
    }
}
