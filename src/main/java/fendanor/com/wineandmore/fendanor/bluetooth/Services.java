/*
 * Shared static strings that BluetoothLeService fills on the main thread: A, T and P for the B, T
 * and E sides, the three speeds, and the firmware text. They are kept even before any page exists.
 */
package fendanor.com.wineandmore.fendanor.bluetooth;

// The bike's values as BluetoothLeService reads them; "" until read.
public class Services {
    public static String BA = "";
    public static String BT = "";
    public static String BP = "";
    public static String TA = "";
    public static String TT = "";
    public static String TP = "";
    public static String EA = "";
    public static String ET = "";
    public static String EP = "";

    public static String BS = "";
    public static String TS = "";
    public static String ES = "";

    public static String firmware = "";
}
