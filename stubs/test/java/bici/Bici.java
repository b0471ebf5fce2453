/*
 * Stand-in for the bike, a device that can't be had here. On Robolectric's Bluetooth shadows it offers
 * itself to the app's scan, connects, answers the firmware read, notifies its six state frames when the
 * app enables notifications, and takes every frame that the app writes: it keeps each one for a reader
 * and applies the 0x98 (tuning) and 0x90 (speed) frames to its values.
 */
package bici;

import static fendanor.com.wineandmore.fendanor.bluetooth.BluetoothLeService.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class Bici {
    // BA BT BP TA TT TP EA ET EP BS TS ES
    public final int[] valori;
    public final List<byte[]> scritture = new ArrayList<>();
    private final String firmware;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private final BluetoothGattCharacteristic caratteristica = new BluetoothGattCharacteristic(CARATTERISTICA,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE);

    public Bici(String firmware, int[] valori) {
        this.firmware = firmware;
        this.valori = valori;
    }

    // Advertises the bike's service (its 16-bit short form) to the app's next scan.
    public void offri(BluetoothAdapter adattatore) {
        BluetoothDevice dispositivo = adattatore.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(dispositivo).setGattConnectionInterceptor(this::collega);
        int corto = (int) (SERVIZIO.getMostSignificantBits() >>> 32);
        ScanRecord annuncio = ScanRecord.parseFromBytes(new byte[]{3, 3, (byte) corto, (byte) (corto >> 8)});
        shadowOf(adattatore.getBluetoothLeScanner()).addScanResult(new ScanResult(dispositivo, annuncio, -50, 0));
    }

    private void collega(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt ombra = shadowOf(gatt);
        BluetoothGattService servizio = new BluetoothGattService(SERVIZIO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        caratteristica.addDescriptor(new BluetoothGattDescriptor(CONFIGURAZIONE, BluetoothGattDescriptor.PERMISSION_WRITE));
        servizio.addCharacteristic(caratteristica);
        BluetoothGattService informazioni = new BluetoothGattService(INFORMAZIONI, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic versione = new BluetoothGattCharacteristic(FIRMWARE,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        versione.setValue(firmware);
        informazioni.addCharacteristic(versione);
        ombra.addDiscoverableService(servizio);
        ombra.addDiscoverableService(informazioni);
        ombra.allowCharacteristicNotification(caratteristica);

        app = ombra.getGattCallback();
        ombra.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int stato, int nuovoStato) {
                app.onConnectionStateChange(g, stato, nuovoStato);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int stato) {
                app.onServicesDiscovered(g, stato);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descrittore, int stato) {
                app.onDescriptorWrite(g, descrittore, stato);
                notifica();
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int stato) {
                app.onCharacteristicRead(g, c, stato);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int stato) {
                prendi(c.getValue().clone());
                app.onCharacteristicWrite(g, c, stato);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> ombra.notifyConnection(gatt.getDevice().getAddress()));
    }

    // Sends the app its six state frames, with the values it holds now.
    public void notifica() {
        for (int n = 3; n >= 1; n--) {
            int i = (3 - n) * 3;
            int s = valori[12 - n] * 100;
            invia(new byte[]{0x28, 0, 22, (byte) 0x98, (byte) n, (byte) valori[i], (byte) (valori[i] >> 8),
                    (byte) valori[i + 1], (byte) valori[i + 2], (byte) (valori[i + 2] >> 8)});
            invia(new byte[]{0x28, 0, 22, (byte) 0x90, (byte) n, 1, (byte) s, (byte) (s >> 8), 100, 0});
        }
    }

    private void invia(byte[] frame) {
        caratteristica.setValue(frame);
        app.onCharacteristicChanged(gatt, caratteristica, frame);
    }

    private void prendi(byte[] frame) {
        scritture.add(frame);
        if (frame.length < 10) {
            return;
        }
        int n = frame[4];
        if (frame[3] == (byte) 0x98) {
            int i = (3 - n) * 3;
            valori[i] = sedici(frame, 5);
            valori[i + 1] = frame[7] & 0xFF;
            valori[i + 2] = sedici(frame, 8);
        } else if (frame[3] == (byte) 0x90) {
            valori[12 - n] = sedici(frame, 6) / 100;
        }
    }

    private static int sedici(byte[] frame, int da) {
        return (frame[da] & 0xFF) | (frame[da + 1] & 0xFF) << 8;
    }
}
