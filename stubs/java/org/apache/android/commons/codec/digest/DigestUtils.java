/* Stand-in for the repackaged commons-codec DigestUtils the app imports: hands on to Apache commons-codec. */
package org.apache.android.commons.codec.digest;

public class DigestUtils {

    /** MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
