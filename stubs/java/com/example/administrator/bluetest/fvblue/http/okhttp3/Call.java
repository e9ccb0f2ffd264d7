// Stand-in for the QST offline SDK's request handle (fvblue.http.okhttp3.Call, not served here).
package com.example.administrator.bluetest.fvblue.http.okhttp3;

public class Call {
}
