// Stand-in for the cipher.so library's CipherClient, which hides the app's strings (preference
// keys, JSON keys, the request key, the AES key, two encrypted server addresses) in native code.
// Their values stay hidden: each method returns the system property "cipher.<method>" when it is
// set, else the method's own name. No real value is written here and nothing is decoded.
package net.idik.lib.cipher.so;

public final class CipherClient {

    private CipherClient() {
    }

    /** The setting "cipher." + name, else the name itself. */
    private static String value(String name) {
        // The property is read on every call, so one set later still takes effect; the library's
        // own values are compiled into its native code.
        return System.getProperty("cipher." + name, name);
    }

    public static String adtype() {
        return value("adtype");
    }

    public static String adx_aop() {
        return value("adx_aop");
    }

    public static String adxtypead() {
        return value("adxtypead");
    }

    public static String appopen_placement() {
        return value("appopen_placement");
    }

    public static String banner_adx() {
        return value("banner_adx");
    }

    public static String banner_fan() {
        return value("banner_fan");
    }

    public static String banner_placement() {
        return value("banner_placement");
    }

    public static String bannertype() {
        return value("bannertype");
    }

    public static String fantypead() {
        return value("fantypead");
    }

    public static String full_adx() {
        return value("full_adx");
    }

    public static String full_fan() {
        return value("full_fan");
    }

    public static String full_placement() {
        return value("full_placement");
    }

    public static String fulltype() {
        return value("fulltype");
    }

    public static String iadajd() {
        return value("iadajd");
    }

    public static String keyfored() {
        return value("keyfored");
    }

    public static String keypara() {
        return value("keypara");
    }

    public static String native_adx() {
        return value("native_adx");
    }

    public static String native_placement() {
        return value("native_placement");
    }

    public static String whichadtype() {
        return value("whichadtype");
    }
}
