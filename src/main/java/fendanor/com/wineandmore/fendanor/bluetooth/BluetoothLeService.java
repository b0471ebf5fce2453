/*
 * Finds the bike by scanning for its service, connects, turns on notifications and reads the
 * firmware, then turns each notified frame into the strings in Services and into any page already
 * built. All state is static, so pages can call sendBLEsett without a reference to the service.
 * GATT callbacks arrive off the main thread, so any work that touches views or the loading screen
 * is posted to the main looper. Loading ends when seven distinct reads are recorded in letti; this
 * closes Caricamento and builds the pages. Writes go through a queue, so each one waits for the
 * callback of the one before.
 */
package fendanor.com.wineandmore.fendanor.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

import fendanor.com.wineandmore.fendanor.Caricamento;
import fendanor.com.wineandmore.fendanor.Comando;
import fendanor.com.wineandmore.fendanor.Main2Activity;
import fendanor.com.wineandmore.fendanor.schermate.Racing;
import fendanor.com.wineandmore.fendanor.schermate.Settings;

/**
 * The link to the bike: one GATT service with one characteristic that takes the app's frames (WRITE)
 * and sends the bike's own (NOTIFY), in the same form: the byte caratteristica, then messaggio.
 */
public class BluetoothLeService extends Service {
    public static final UUID SERVIZIO = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CARATTERISTICA = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard client characteristic configuration descriptor: writing the enable value to it
     * makes the bike send notifications.
     */
    public static final UUID CONFIGURAZIONE = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Device Information service and its firmware revision string, read once
     * notifications are on.
     */
    public static final UUID INFORMAZIONI = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    // the firmware (0) and the six state frames (type << 8 | n) read so far; loading is done at 7
    private static final int DA_LEGGERE = 7;
    /**
     * A Set, so a repeated frame does not push the progress twice; cleared in onCreate so a new
     * service instance starts from zero.
     */
    private static final Set<Integer> letti = new HashSet<>();

    /**
     * Null until the first scan result; onScanResult uses this to connect to the first matching
     * device and ignore later ones.
     */
    private static BluetoothGatt gatt;
    /**
     * Set once services are discovered; every outgoing frame is written to it.
     */
    private static BluetoothGattCharacteristic caratteristica;
    /**
     * Frames waiting to be written, plus whether a write is in flight; both are guarded by the
     * class lock that the two static synchronized methods share.
     */
    private static final LinkedList<Comando> coda = new LinkedList<>();
    private static boolean occupato;

    /**
     * Moves work from the GATT callback thread to the main thread, where views and activities may
     * be touched.
     */
    private final Handler principale = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Started with startService, not bound, so binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gatt = null;
        letti.clear();
        // Needs an enabled adapter; otherwise there is no LE scanner to use.
        final BluetoothLeScanner scanner = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
        ScanFilter bici = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVIZIO)).build();
        scanner.startScan(Collections.singletonList(bici), new ScanSettings.Builder().build(), new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Results can still arrive after stopScan, so this check keeps a second connection
                // from starting.
                if (gatt == null) {
                    scanner.stopScan(this);
                    gatt = result.getDevice().connectGatt(BluetoothLeService.this, false, callback);
                }
            }
        });
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Notifications need both the local switch and the descriptor write that tells the
            // bike to start sending.
            caratteristica = gatt.getService(SERVIZIO).getCharacteristic(CARATTERISTICA);
            gatt.setCharacteristicNotification(caratteristica, true);
            BluetoothGattDescriptor notifiche = caratteristica.getDescriptor(CONFIGURAZIONE);
            notifiche.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(notifiche);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Android GATT runs one operation at a time, so the firmware read starts only in the
            // callback that ends the descriptor write.
            gatt.readCharacteristic(gatt.getService(INFORMAZIONI).getCharacteristic(FIRMWARE));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The string is taken on the callback thread; the static is set on the main thread,
            // next to the UI code. Key 0 counts the firmware as one of the seven reads.
            final String firmware = characteristic.getStringValue(0);
            principale.post(new Runnable() {
                @Override
                public void run() {
                    Services.firmware = firmware;
                    letto(0);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification is one frame. It is parsed on the main thread because leggiStato
            // updates views and may finish the loading screen.
            final byte[] valore = characteristic.getValue();
            principale.post(new Runnable() {
                @Override
                public void run() {
                    leggiStato(valore);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each finished write pulls the next frame from the queue, or clears occupato when the
            // queue is empty.
            scriviProssimo();
        }
    };

    // A state frame: 28 00 16 98 n Alo Ahi T Plo Phi (n = 3 B, 2 T, 1 E) or 28 00 16 90 n 01 Slo Shi 64 00 (S = km/h x 100)
    private static void leggiStato(byte[] valore) {
        int n = valore[4];
        // The (byte) cast is needed because valore[3] is signed: 0x98 read from it is negative and
        // would never equal the int 0x98.
        if (valore[3] == (byte) 0x98) {
            // A and P are 16-bit little-endian values (bytes 2C 01 give 300); T is one unsigned
            // byte.
            String a = String.valueOf(aSedici(valore, 5));
            String t = String.valueOf(valore[7] & 0xFF);
            String p = String.valueOf(aSedici(valore, 8));
            if (n == 3) {
                Services.BA = a; Services.BT = t; Services.BP = p;
                if (Settings.BA != null) Settings.setB(a, t, p);
            } else if (n == 2) {
                Services.TA = a; Services.TT = t; Services.TP = p;
                if (Settings.TA != null) Settings.setT(a, t, p);
            } else if (n == 1) {
                Services.EA = a; Services.ET = t; Services.EP = p;
                if (Settings.EA != null) Settings.setE(a, t, p);
            }
        } else if (valore[3] == (byte) 0x90) {
            // Integer division drops the hundredths: 2550 becomes 25.
            String s = String.valueOf(aSedici(valore, 6) / 100);
            if (n == 3) {
                Services.BS = s;
                if (Racing.BS != null) Racing.setBS(s);
            } else if (n == 2) {
                Services.TS = s;
                if (Racing.TS != null) Racing.setTS(s);
            } else if (n == 1) {
                Services.ES = s;
                if (Racing.ES != null) Racing.setES(s);
            }
        } else {
            // Frames of any other type are not counted toward loading.
            return;
        }
        // The key combines type and n: type 0x98 with n 3 gives 0x9803. Each frame kind counts
        // once, however often it repeats.
        letto((valore[3] & 0xFF) << 8 | n);
    }

    private static int aSedici(byte[] valore, int da) {
        // Low byte first. The & 0xFF stops sign extension, so bytes F4 01 give 500, not a negative
        // number.
        return (valore[da] & 0xFF) | (valore[da + 1] & 0xFF) << 8;
    }

    private static void letto(int cosa) {
        // Progress is the share of reads done: after 3 of 7 it is 3 * 100 / 7 = 42, and at 7 it is
        // 100.
        if (letti.add(cosa)) {
            Caricamento.incrementa(letti.size() * 100 / DA_LEGGERE);
            // The last distinct read closes the loading screen and only then builds the pages, so
            // every value is already in Services when the pages first read it.
            if (letti.size() == DA_LEGGERE) {
                Caricamento.loadingActivity.finish();
                Main2Activity.mostraPagine();
            }
        }
    }

    // Writes each Comando in order, the next one after the bike has taken the one before.
    public static synchronized void sendBLEsett(Comando[] comandi) {
        // Frames are appended in the order given. A call made while a write is in flight only
        // queues them, and the chain of write callbacks sends them.
        Collections.addAll(coda, comandi);
        if (!occupato) {
            scriviProssimo();
        }
    }

    private static synchronized void scriviProssimo() {
        Comando comando = coda.poll();
        // occupato stays true from a started write until a callback finds the queue empty.
        occupato = comando != null;
        if (comando != null) {
            // The value sent is the caratteristica byte followed by messaggio, so a 9-byte
            // messaggio becomes a 10-byte value.
            byte[] valore = new byte[comando.messaggio.length + 1];
            valore[0] = comando.caratteristica;
            System.arraycopy(comando.messaggio, 0, valore, 1, comando.messaggio.length);
            caratteristica.setValue(valore);
            gatt.writeCharacteristic(caratteristica);
        }
    }
}
