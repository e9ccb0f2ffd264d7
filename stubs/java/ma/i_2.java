// Stand-in for the vendor smarthome server API's abnormal service data bean (obfuscated ma.i_2, not served here).
package ma;

public class i_2 {
}
