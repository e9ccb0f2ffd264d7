// Stand-in for the QST offline SDK's storage interface (fvblue.database.Bask, not served here).
package com.example.administrator.bluetest.fvblue.database;

import com.example.administrator.bluetest.fvblue.http.bean.Key;
import com.example.administrator.bluetest.fvblue.http.bean.Record;

import java.util.List;

public interface Bask {
    int getrows(String tabName);

    void setDataInfo(String tenantCode, String url, String token);

    String getAccessToken(String tenantCode);

    String getUrl(String tenantCode);

    List<String> group();

    List<Record> viewPreson(String tenantCode);

    void intoKeys(List<Key> list);

    void intoRecord(Record record);

    List<Key> getKeys();

    void delete(String eventId);

    void deleteKeys();

    Record getRecord(String eventId);

    void update(String eventId, int count);
}
