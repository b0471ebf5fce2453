/*
 * Builds the lists of Comando objects, each a one-byte selector paired with a byte payload, used
 * to configure three channels called B, T and E. Each builder turns the caller's int settings into
 * bytes with intToByteArray and copies only the low one or two bytes into fixed 9-byte payloads.
 * It also fills the list with many 0x28 entries that have empty payloads. The returned array keeps
 * a fixed order: one 0x1e entry first, then 0x28 entries. The three channel payloads sit at fixed
 * positions among them, tagged 3 for B, 2 for T and 1 for E. Callers get a fresh array on each
 * call; nothing is shared between calls except the always-empty inizializzazione array.
 */
package fendanor.com.wineandmore.fendanor;

import android.util.Log;

/**
 * Plain holder with public mutable fields and no validation, so any code holding an instance can
 * change the selector or payload after construction.
 */
public class Comando {
    /**
     * Selector byte. The builders here only ever use 0x1e for the first entry and 0x28 for the
     * rest.
     */
    public byte caratteristica;
    /**
     * Payload bytes; the builders use either an empty array or a 9-byte array starting 0, 22, then
     * 0x98 or 0x90.
     */
    public byte[] messaggio;


    /**
     * Stores the given array reference itself, not a copy, so later changes to that array show
     * through messaggio.
     */
    public Comando(byte mycaratteristica, byte[] mymessaggio )
    {
        messaggio= mymessaggio;
        caratteristica = mycaratteristica;
    }

    // Big-endian: result[0] holds the most significant byte
    public static byte[] intToByteArray(int numeroFinale) {
        byte[] result = new byte[4];
        result[3] = (byte) (numeroFinale & 0x000000FF);
        result[2] = (byte) ((numeroFinale & 0x0000FF00) >> 8);
        result[1] = (byte) ((numeroFinale & 0x00FF0000) >> 16);
        // The mask 0xFF000000 gives a negative int when the top bit is set, and >> then
        // sign-extends, but the cast to byte keeps only the low 8 bits, so the result is still
        // right. Example: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}, and -1 becomes four 0xFF
        // bytes.
        result[0] = (byte) ((numeroFinale & 0xFF000000) >> 24);
        return result;
    }

    /**
     * Each of setB, setT and setE must be non-null with at least three elements, read as indexes
     * 0, 1 and 2. A shorter array throws ArrayIndexOutOfBoundsException before any Comando is
     * built. The method itself logs the inputs and chosen bytes at error level before building the
     * command list.
     */
    public static Comando[] myTuning(int[] setB, int[] setT, int[] setE)
    {
        // Logs only the first value of each set, in decimal, before conversion.
        Log.e("HEX BA",String.valueOf(setB[0]));
        Log.e("HEX TA",String.valueOf(setT[0]));
        Log.e("HEX EA",String.valueOf(setE[0]) );
        // Index 0 of each set becomes the A bytes, index 1 the T bytes and index 2 the P bytes.
        // Only bytes [3] and [2], the low 16 bits, are sent for A and P, and only byte [3] for T.
        byte[] bA =intToByteArray(setB[0]);
        byte[] tA =intToByteArray(setT[0]);
        byte[] eA =intToByteArray(setE[0]);

        byte[] bT =intToByteArray(setB[1] );
        byte[] tT =intToByteArray(setT[1] );
        byte[] eT =intToByteArray(setE[1] );

        byte[] bP =intToByteArray(setB[2] );
        byte[] tP =intToByteArray(setT[2] );
        byte[] eP =intToByteArray(setE[2] );
        // Dumps all four bytes of the B channel's values in hex, most significant first. The upper
        // two bytes never reach a payload.
        for (int i =0; i<bA.length; i++)
            Log.e("HEX BA",String.format("%02X",bA[i]));
        for (int i =0; i<bT.length; i++)
            Log.e("HEX BT",String.format("%02X",bT[i]));
        for (int i =0; i<bP.length; i++)
            Log.e("HEX BP",String.format("%02X",bP[i]));
        // Logs the B payload bytes in the order they are sent, low byte first. Example: setB[0] =
        // 300 = 0x012C gives "2C 01".
        Log.e("HEX BA", String.format("%02X", bA[3]) +" "+String.format("%02X", bA[2]));
        Log.e("HEX BP", String.format("%02X", bP[3]) +" "+String.format("%02X", bP[2]));
        Log.e("HEX BT",String.format("%02X", bT[3]));
        // Payload bytes 4 to 8 are A low, A high, T low, P low, P high. Example: setB = {300, 5,
        // 1000} gives {0, 22, 0x98, 3, 0x2C, 0x01, 0x05, 0xE8, 0x03}. A T value above 255 loses
        // its upper bits: 260 is sent as 0x04.
        Comando[] comandi ={
                new Comando((byte) 0x1e, new byte[]{}),

                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,3,bA[3],bA[2],bT[3],bP[3],bP[2]}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,2,tA[3],tA[2],tT[3],tP[3],tP[2]}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,1,eA[3],eA[2],eT[3],eP[3],eP[2]}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),

        };
        return comandi;
    }

    /**
     * Has the same preconditions on the three arrays as myTuning and converts them the same way,
     * without any logging.
     */
    public static Comando[] antifurto_on(int[] setB, int[] setT, int[] setE)
    {


        byte[] bA =intToByteArray(setB[0]);
        byte[] tA =intToByteArray(setT[0]);
        byte[] eA =intToByteArray(setE[0]);

        byte[] bT =intToByteArray(setB[1] );
        byte[] tT =intToByteArray(setT[1] );
        byte[] eT =intToByteArray(setE[1] );

        byte[] bP =intToByteArray(setB[2] );
        byte[] tP =intToByteArray(setT[2] );
        byte[] eP =intToByteArray(setE[2] );

        // Same selectors, same payload layout and same positions as the list built in myTuning, so
        // for equal inputs the two methods return equal contents.
        Comando[] comandi ={
                new Comando((byte) 0x1e, new byte[]{}),

                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,3,bA[3],bA[2],bT[3],bP[3],bP[2]}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,2,tA[3],tA[2],tT[3],tP[3],tP[2]}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,1,eA[3],eA[2],eT[3],eP[3],eP[2]}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),

        };
        return comandi;
    }

    /**
     * Takes one plain int per channel rather than an array, so it has no index preconditions. Its
     * payloads use 0x90 in the third byte and a different layout from the tuning payloads.
     */
    public static Comando[] mySpeed(int speedB, int speedT, int speedE)
    {

        // Each speed is multiplied by 100 and only the low 16 bits are sent. Example: 5 becomes
        // 500 = 0x01F4, sent as 0xF4, 0x01. From 656 upward the product passes 65535 and wraps:
        // 656 becomes 65600 = 0x10040, sent as 0x40, 0x00.
        byte[] sB =intToByteArray(speedB*100);
        byte[] sT =intToByteArray(speedT*100);
        byte[] sE =intToByteArray(speedE*100);

        // This list is shorter than the tuning lists: one 0x1e entry, then empty 0x28 entries,
        // then the B, T and E payloads last. Each payload is 0, 22, 0x90, channel tag, 1, speed
        // low, speed high, 100, 0.
        Comando[] comandi ={
                new Comando((byte) 0x1e, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x90,3,1,sB[3],sB[2],100,0}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x90,2,1,sT[3],sT[2],100,0}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x90,1,1,sE[3],sE[2],100,0}),
        };
        return comandi;
    }

    /**
     * Same preconditions as antifurto_on, and it converts its inputs the same way.
     */
    public static Comando[] antifurto_off(int[] setB, int[] setT, int[] setE)
    {


        byte[] bA =intToByteArray(setB[0]);
        byte[] tA =intToByteArray(setT[0]);
        byte[] eA =intToByteArray(setE[0]);

        byte[] bT =intToByteArray(setB[1] );
        byte[] tT =intToByteArray(setT[1] );
        byte[] eT =intToByteArray(setE[1] );

        byte[] bP =intToByteArray(setB[2] );
        byte[] tP =intToByteArray(setT[2] );
        byte[] eP =intToByteArray(setE[2] );

        // Builds the same sequence as antifurto_on and myTuning, with the 0x98 payloads for tags
        // 3, 2 and 1 at the same positions.
        Comando[] comandi ={
                new Comando((byte) 0x1e, new byte[]{}),

                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,3,bA[3],bA[2],bT[3],bP[3],bP[2]}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,2,tA[3],tA[2],tT[3],tP[3],tP[2]}),
                new Comando((byte) 0x28, new byte[]{0, 22, (byte)0x98,1,eA[3],eA[2],eT[3],eP[3],eP[2]}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),
                new Comando((byte) 0x28, new byte[]{}),

        };
        return comandi;
    }

    /**
     * A shared static array that has no elements, so iterating over it sends nothing.
     */
    public static Comando[] inizializzazione = {

    };
}
