// Stand-in for the vendor smarthome server API's push registration type bean (obfuscated ma.h_2, not served here).
package ma;

public class h_2 {
}
