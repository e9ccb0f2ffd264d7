// Stand-in for the QST offline SDK's key bean (fvblue.http.bean.Key, not served here).
package com.example.administrator.bluetest.fvblue.http.bean;

public class Key {
    public int VillageID;
    public String VillageName;
    public String LocalDirectory;
    public String DeviceName;
    public String DevDigest;
    public String AppDigest;
    public String TenantCode;
    public String Latitude;
    public String PersonnelName;
    public String Longitude;
    public String SerialNumber;
    /** Reader MAC without separators, e.g. "A1B2C3D4E5F6". */
    public String BluetoothModuleAddress;

    /** Values in offalKey column order. */
    public Object[] toArray() {
        return new Object[]{VillageID, VillageName, LocalDirectory, DeviceName, DevDigest, AppDigest,
                TenantCode, Latitude, PersonnelName, Longitude, SerialNumber};
    }
}
