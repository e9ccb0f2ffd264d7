// Stand-in for the QST offline SDK's TypeToken (fvblue.fson.reflect, a renamed Gson copy, not served).
package com.example.administrator.bluetest.fvblue.fson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
