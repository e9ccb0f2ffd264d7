// Stand-in for the vendor smarthome server API's room type (obfuscated ja.b_2, not served here).
package ja;

public enum b_2 {
}
