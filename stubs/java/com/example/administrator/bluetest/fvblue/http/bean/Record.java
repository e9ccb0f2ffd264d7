// Stand-in for the QST offline SDK's open-record bean (fvblue.http.bean.Record, not served here).
package com.example.administrator.bluetest.fvblue.http.bean;

public class Record {
    public int EventID;
    public String tenantCode;
    public String LocalDirectory;
    public String DeviceName;
    public String PersonnelName;
    public String OpenDoorTime;
    public int AccessResult;
    public int AccessWay;
    public int Count;

    /** Values in OffalRecord column order; a new record (EventID 0) leaves Id to SQLite. */
    public Object[] toArray() {
        return new Object[]{EventID == 0 ? null : EventID, tenantCode, LocalDirectory, DeviceName, PersonnelName,
                OpenDoorTime, AccessResult, AccessWay, Count};
    }
}
