// Stand-in for the vendor smarthome server API's SMS code type (obfuscated ja.c_2, not served here).
package ja;

public enum c_2 {
}
