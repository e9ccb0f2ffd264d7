// Stand-in for the vendor smarthome server API's callback holder (obfuscated ka.c_2, not served here).
package ka;

public class c_2 {
    public abstract static class a_2<T> {
        public abstract void onSuccess(T data);

        public abstract void onFailure(String message);
    }
}
