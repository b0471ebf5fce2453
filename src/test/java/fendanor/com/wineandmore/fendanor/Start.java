/*
 * Helpers that start the whole app under Robolectric and read what its pages show, plus a mostra
 * run that prints each page. avvia plays the system by hand: it starts Main2Activity, then builds
 * Caricamento and BluetoothLeService from the intents the activity queued. It then runs the main
 * looper so the posted reads finish loading. vista, testo, clicca and preset then look into the
 * page fragments by pager position.
 */
package fendanor.com.wineandmore.fendanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import bici.Bici;
import fendanor.com.wineandmore.fendanor.bluetooth.BluetoothLeService;
import fendanor.com.wineandmore.fendanor.bluetooth.Services;

/**
 * The start: Main2Activity under Robolectric with the bike stand-in, which is given its firmware and its
 * twelve values on the command line (-Dfirmware, -Dvalori=BA,BT,BP,TA,TT,TP,EA,ET,EP,BS,TS,ES).
 * It prints what each page shows. The tests start the app through avvia().
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Pager positions, in the order getItem builds the pages.
     */
    public static final int SETTINGS = 0, RACING = 1, RACING777 = 2, INFO = 3;

    // A bike on the "original" preset at 25/25/25 km/h (BA..EP, BS, TS, ES); each test takes a copy.
    public static final int[] ORIGINAL = {300, 70, 500, 70, 70, 500, 60, 30, 500, 25, 25, 25};

    // Plays the system: Bluetooth on, the bike in reach, Main2Activity started, then the loading
    // screen and the service that it starts.
    public static Main2Activity avvia(Bici bici) {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adattatore = app.getSystemService(BluetoothManager.class).getAdapter();
        // Without an enabled adapter the service would find no LE scanner.
        shadowOf(adattatore).setEnabled(true);
        bici.offri(adattatore);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Main2Activity only queues the intents; building from them runs Caricamento and the
        // service as the system would.
        Robolectric.buildActivity(Caricamento.class, shadowOf(app).getNextStartedActivity()).setup();
        Robolectric.buildService(BluetoothLeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Runs the posted firmware and frame handlers, so loading is done and the pages exist when
        // avvia returns.
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static View vista(Main2Activity main, int pagina, int id) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The lookup
        // finds a page because Main2Activity keeps all four pages alive.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagine + ":" + pagina)
                .getView().findViewById(id);
    }

    public static String testo(Main2Activity main, int pagina, int id) {
        return ((TextView) vista(main, pagina, id)).getText().toString();
    }

    public static void clicca(Main2Activity main, int pagina, int id) {
        vista(main, pagina, id).performClick();
        // Click handlers may post work; running the looper makes its effects visible to the next
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    // The preset whose image is highlighted on Settings.
    public static String preset(Main2Activity main) {
        // For each preset button, a drawable whose resource name ends in _hover marks the
        // highlighted one, e.g. race_hover gives race. If no button matches, the result is "none".
        for (int id : new int[]{R.id.original, R.id.urban, R.id.touring, R.id.enduro, R.id.race, R.id.custom}) {
            ImageButton pulsante = (ImageButton) vista(main, SETTINGS, id);
            String immagine = main.getResources().getResourceEntryName(shadowOf(pulsante.getDrawable()).getCreatedFromResId());
            if (immagine.endsWith("_hover")) {
                return immagine.replace("_hover", "");
            }
        }
        return "none";
    }

    @Test
    public void mostra() {
        // Needs at least twelve comma-separated numbers; spaces around them are trimmed. Missing
        // -D options fall back to ORIGINAL's values and firmware 6.6.6.
        String[] numeri = System.getProperty("valori", "300,70,500,70,70,500,60,30,500,25,25,25").split(",");
        int[] valori = new int[12];
        for (int i = 0; i < valori.length; i++) {
            valori[i] = Integer.parseInt(numeri[i].trim());
        }
        Main2Activity main = avvia(new Bici(System.getProperty("firmware", "6.6.6"), valori));

        System.out.println("Caricamento: " + Caricamento.circleProgressView.getProgress() + "%, "
                + (Caricamento.loadingActivity.isFinishing() ? "chiuso" : "aperto") + "; firmware " + Services.firmware);
        System.out.println("Settings: B " + testo(main, SETTINGS, R.id.BA) + "/" + testo(main, SETTINGS, R.id.BT) + "/" + testo(main, SETTINGS, R.id.BP)
                + ", T " + testo(main, SETTINGS, R.id.TA) + "/" + testo(main, SETTINGS, R.id.TT) + "/" + testo(main, SETTINGS, R.id.TP)
                + ", E " + testo(main, SETTINGS, R.id.EA) + "/" + testo(main, SETTINGS, R.id.ET) + "/" + testo(main, SETTINGS, R.id.EP)
                + ", preset " + preset(main));
        System.out.println("Racing: " + testo(main, RACING, R.id.BS) + "/" + testo(main, RACING, R.id.TS) + "/" + testo(main, RACING, R.id.ES));
        System.out.println("Racing777: " + ((Spinner) vista(main, RACING777, R.id.velocitaMassima)).getSelectedItem());
        System.out.println("Info: antifurto " + testo(main, INFO, R.id.stato_antifurto));
    }
}
