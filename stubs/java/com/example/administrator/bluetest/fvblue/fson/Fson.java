// Stand-in for the QST offline SDK's JSON reader (fvblue.fson, a renamed Gson copy, not served);
// it reads with Gson.
package com.example.administrator.bluetest.fvblue.fson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Fson {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
