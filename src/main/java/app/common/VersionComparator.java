/*
 * Decides whether one version string is older than another, comparing segments split on dots or
 * underscores without parsing them as numbers.
 */
package app.common;

public class VersionComparator {

    public static boolean isVersionLessThan(String version1, String version2) {
        if (version1.equals(version2)) {
            return false;
        }

        String[] parts1 = version1.split("[._]");
        String[] parts2 = version2.split("[._]");

        int minLength = Math.min(parts1.length, parts2.length);
        int compareResult = 0;

        for (int i = 0; i < minLength; i++) {
            // A longer segment counts as larger, so "10" beats "9". Segments of equal length
            // compare as text, so "12" < "13". If all shared segments are equal, the shorter
            // version is older: "1.2" vs "1.2.1" gives 2 - 3 < 0, which is true.
            compareResult = parts1[i].length() - parts2[i].length();
            if (compareResult != 0) {
                break;
            }
            compareResult = parts1[i].compareTo(parts2[i]);
            if (compareResult != 0) {
                break;
            }
        }
        if (compareResult == 0) {
            compareResult = parts1.length - parts2.length;
        }

        return compareResult < 0;
    }
}
