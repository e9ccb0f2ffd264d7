/*
 * Base callback that turns a server reply into the typed result K and reports it through
 * overridable hooks. The constructor captures K from the anonymous subclass's generic superclass.
 * parse reads the errorCode/errorMsg envelope and converts the data field with a Gson that accepts
 * loose integers. When caching is on, a successful result is stored as a SaveResponceDate under
 * the key BaseNetUtils reads. Hook states: 2 success, 3 failure, 5 a non-zero code other than -1,
 * and 7 for cached data past its refresh window.
 */
package com.bit.lib.net;

import android.text.TextUtils;

import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;

public abstract class DateCallBack<K> implements BaseState{
    public static final String CASH_USER_DATE = "cash_user_date";
    /**
     * errorCode and errorMsg must be present as primitives; without them parse ends in state 3.
     */
    public static final String FIELD_CODE = "errorCode";
    public static final String FIELD_MSG = "errorMsg";
    public static final String FIELD_DATA = "data";
    private String errorMsg = "";
    private int code;
    /**
     * Resolved K, or null if reflection failed; parse and parseData compare against it.
     */
    protected Type mType;
    protected boolean mFlag;//是否解析基类Entity，true不解析

    private String responce;//响应数据
    private static final String TAG = "DateCallBack";
    private SaveResponceDate saveResponceDate;

    /**
     * 是否解析基类Entity，默认不解析
     */
    public DateCallBack() {
        this(true);
    }

    /**
     * 是否解析基类Entity
     *
     * @param flag
     */
    public DateCallBack(boolean flag) {
        this.mFlag = flag;
        // Needs a subclass that names K, e.g. new DateCallBack<User>() {}; a raw subclass makes
        // getType throw.
        this.mType = getType();
    }

    /**
     * 获取返回数据类型
     *
     * @return Type
     */
    final Type getType() {
        // Takes the first type argument of the concrete class's generic superclass and passes it
        // to Gson's $Gson$Types.canonicalize by reflection; any reflection error is printed and
        // yields null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        try {
              return (Type) $Gson$Types.class.getMethod("canonicalize", Type.class)
                      .invoke(null, parameterizedType.getActualTypeArguments()[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }



    /**
     * 解析返回数据
     *
     * @param json 完整json，包含code、data、error等类型
     */
   synchronized void parse(BaseMap baseMap, String json) {
        // Blank replies fail with state 3 and an empty message.
        if (StringUtils.isBlank(json)){
            onFailure(3,new ServiceException(""));
            return;
        }
        try {
            JsonObject js = new JsonParser().parse(json).getAsJsonObject();//获取json工具类
            // Stored before any branch, so getCode and getErrorMsg reflect the last reply.
            code = js.getAsJsonPrimitive(FIELD_CODE).getAsInt();
            errorMsg = js.getAsJsonPrimitive(FIELD_MSG).getAsString();
            // Void or Object callbacks get no hook call, whatever the code.
            if(mType==Void.class||mType==Object.class){
                return ;
            }

            // A String callback with code 0 receives the data as JSON text via toString, so a
            // string value keeps its quote characters; here onSuccess runs before the cache write.
            if(mType==String.class&&getCode()==0){
                responce = js.get(FIELD_DATA).toString();
                String data = js.get(FIELD_DATA).toString();
                onSuccess(2, (K) data);
                if(null!=baseMap&&baseMap.isNeedCash()){
                    SaveResponceDate saveResponceDate = new SaveResponceDate();
                    saveResponceDate.setCreateTime(new Date().getTime());
                    saveResponceDate.setT(data);
                    saveResponceDate.setFailureTime(baseMap.getFailureTime());
                    saveResponceDate.setRefreshTime(baseMap.getRefreshTime());
                    String jstr = new Gson().toJson(saveResponceDate);
                    setSaveResponceDate(saveResponceDate);
                    SPUtils.getInstance(StringUtils.getSheet()).put(BaseNetUtils.getCashKey(baseMap.getCashKey(),this),jstr);
                }
                return ;
            }

            // responce holds the raw data text for getResponce, or null when there is no data
            // field.
            responce = js.has(FIELD_DATA) ? js.get(FIELD_DATA).toString() : null;
            switch (code) {
                // A zero code without a data field calls no hook.
                case 0:
                    if (js.has(FIELD_DATA)) {
                        try {
                            JsonElement data = js.get(FIELD_DATA);
                            // The parsed object is cached as Gson JSON, which parseTData later
                            // turns back into K; a null result is not cached.
                            K mResult = data == null ? null : parseData(data);
                            if(null!=baseMap&&baseMap.isNeedCash()){
                                if(null!=mResult){
                                    SaveResponceDate saveResponceDate = new SaveResponceDate();
                                    saveResponceDate.setCreateTime(new Date().getTime());
                                    saveResponceDate.setT(new Gson().toJson(mResult));
                                    saveResponceDate.setFailureTime(baseMap.getFailureTime());
                                    saveResponceDate.setRefreshTime(baseMap.getRefreshTime());
                                    String jstr = new Gson().toJson(saveResponceDate);
                                    setSaveResponceDate(saveResponceDate);
                                    SPUtils.getInstance(StringUtils.getSheet()).put(BaseNetUtils.getCashKey(baseMap.getCashKey(),this),jstr);
                                }

                            }
                            // When caching is on, getSaveResponceDate already holds the new entry
                            // by the time this runs.
                            onSuccess(2, mResult);

                        } catch (Exception e) {
                            BitLogUtil.e(TAG, "gson解析对象失败");
                            e.printStackTrace();
                            onFailure(3, new ServiceException("gson解析对象失败"));
                        }

                    }
                    break;
                // -1 shows the server's message and then fails with state 3.
                case -1:
                    if (null != baseMap)
                        ApiRequester.showShort(baseMap, getErrorMsg());
                    BitLogUtil.d(TAG, "请求异常:"+new Gson().toJson(baseMap));
                    onFailure(3, new ServiceException("请求异常"));
                    break;
                // Other non-zero codes still reach onSuccess, with state 5 and the parsed data or
                // null, so callers must check the state.
                default:
                    if (null != baseMap)
                        ApiRequester.showShort(baseMap, getErrorMsg());
                    if (js.has(FIELD_DATA)) {
                        try {
                            onSuccess(5, parseData(js.get(FIELD_DATA)));
                        } catch (Exception e) {
                            onFailure(3, new ServiceException("gson解析对象失败"));
                        }

                    } else {
                        onSuccess(5, null);
                    }
            }
        } catch (Exception e) {
            onFailure(3, new ServiceException(""));
        }

    }

    /**
     * 解析model
     *
     * @param data
     * @return
     */
    K parseData(JsonElement data) {
        // JSON tree types are handed over unconverted.
        if (mType == JsonElement.class || mType == JsonObject.class || mType ==JsonArray.class) {
            return (K)data;
        }
        return new GsonBuilder().registerTypeAdapter(int.class, new IntegerDeserializer()).
                registerTypeAdapter(Integer.class, new IntegerDeserializer()).create().fromJson(data, mType);
    }

    /**
     * Used for cached text; unlike parseData it always goes through Gson, even for JSON tree
     * types.
     */
    K parseTData(String json) {
        JsonElement data =new JsonParser().parse(json);
        return  new GsonBuilder().registerTypeAdapter(int.class, new IntegerDeserializer()).
                registerTypeAdapter(Integer.class, new IntegerDeserializer()).create().fromJson(data, mType);
    }


    /**
     * 解析Integer
     */
    class IntegerDeserializer implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            try {
                return element.getAsInt();
            } catch (NumberFormatException e) {
                try {
                    String value = element.getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        value = value.replaceAll(",", "");
                        int deci = value.indexOf('.');
                        // A leading '.' (deci 0) is not cut, so ".5" fails and ends as a
                        // JsonParseException.
                        if (deci > 0) {
                            value = value.substring(0, deci);
                        }
                        return Integer.parseInt(value);
                    }
                } catch (Exception e2) {
                }
                // Empty or unparsable strings end here, wrapping the original
                // NumberFormatException.
                throw new JsonParseException(e);
            }
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    /**
     * Default no-op hooks; subclasses override those they need.
     */
    public void onSuccess(int state, K k) {}
    public void onFailure(int state,ServiceException e) {}
    /**
     * BaseNetUtils.getCashFromCashKey calls it with 2 for fresh data, 7 for data past refresh, or
     * 3 with null for missing or expired data.
     */
    public void onCashBack(int state,K result) {}

    public String getResponce() {
        return responce;
    }

    public SaveResponceDate getSaveResponceDate() {
        return saveResponceDate;
    }

    public void setSaveResponceDate(SaveResponceDate saveResponceDate) {
        // Set by parse when it caches and by getCashFromCashKey when it reads.
        this.saveResponceDate = saveResponceDate;
    }
}
