// Stand-in for the vendor smarthome server API's service data bean (obfuscated ma.j_2, not served here).
package ma;

public class j_2 {
}
