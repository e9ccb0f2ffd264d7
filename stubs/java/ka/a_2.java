// Stand-in for the vendor smarthome server API client (obfuscated ka.a_2, not served here).
// No host of that vendor is configured here, so every call answers with a failure.
package ka;

/**
 * Every method, whatever its arguments, calls onFailure at once on the caller's thread with the
 * fixed NO_SERVER text and never calls onSuccess, so callers get their failure before the call
 * returns.
 */
public class a_2 {
    static final String NO_SERVER = "未配置服务器";

    private static void unavailable(c_2.a_2<Object> callback) {
        callback.onFailure(NO_SERVER);
    }

    public static void m(c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void p(String a, String b, String c, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void t(ja.c_2 a, String b, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void J(String a, String b, String c, String d, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void l(String a, String b, String c, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void H(String a, String b, String c, String d, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void I(c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void n(long a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void o(long a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void r(long a, long b, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void q(int a, String b, String c, int d, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void s(c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void u(c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void v(long a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void x(c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void w(long a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void f(long a, long b, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void k(long a, long b, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void g(long a, String b, String c, long d, String e, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void D(long a, long b, String c, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void E(long a, long b, String c, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void i(long a, boolean b, long c, String d, int e, boolean f, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void h(long a, long b, boolean c, long d, String e, int f, boolean g, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void z(long a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void y(long a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void b(ma.i_2 a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void c(ma.i_2 a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void d(ma.j_2 a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void e(ma.j_2 a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void j(long a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void a(long a, long b, ja.b_2 c, String d, String e, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void G(long a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void A(c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void B(String a, String b, String c, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void C(String a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }

    public static void F(ma.h_2 a, c_2.a_2<Object> callback) {
        unavailable(callback);
    }
}
