/*
 * Checks the start-up path end to end. The seven reads fill the loading bar, close the loading
 * screen and put the bike's values on Settings and Racing. A later notification then updates both
 * Services and the pages already built.
 */
package fendanor.com.wineandmore.fendanor;

import static fendanor.com.wineandmore.fendanor.Start.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import bici.Bici;
import fendanor.com.wineandmore.fendanor.bluetooth.Services;

@RunWith(RobolectricTestRunner.class)
public class CaricamentoTest {

    @Test
    public void loadsTheBikeAndShowsItsValuesOnThePages() {
        Main2Activity main = avvia(new Bici("6.6.6", ORIGINAL.clone()));

        // 7 * 100 / 7: every expected read arrived.
        assertEquals(100, Caricamento.circleProgressView.getProgress());
        assertTrue(Caricamento.loadingActivity.isFinishing());
        assertEquals("6.6.6", Services.firmware);
        // Expected values follow ORIGINAL in order, BA to EP.
        assertArrayEquals(new String[]{"300", "70", "500", "70", "70", "500", "60", "30", "500"}, new String[]{
                testo(main, SETTINGS, R.id.BA), testo(main, SETTINGS, R.id.BT), testo(main, SETTINGS, R.id.BP),
                testo(main, SETTINGS, R.id.TA), testo(main, SETTINGS, R.id.TT), testo(main, SETTINGS, R.id.TP),
                testo(main, SETTINGS, R.id.EA), testo(main, SETTINGS, R.id.ET), testo(main, SETTINGS, R.id.EP)});
        assertEquals("original", preset(main));
        assertEquals("25/25/25", testo(main, RACING, R.id.BS) + "/" + testo(main, RACING, R.id.TS) + "/" + testo(main, RACING, R.id.ES));
    }

    @Test
    public void valuesTheBikeReportsLaterReachTheScreens() {
        Bici bici = new Bici("6.6.6", ORIGINAL.clone());
        Main2Activity main = avvia(bici);
        // Overwrites the bike's twelve values in place, in ORIGINAL's order, before the bike
        // notifies.
        System.arraycopy(new int[]{400, 75, 550, 200, 65, 500, 40, 25, 400, 30, 40, 50}, 0, bici.valori, 0, 12);

        bici.notifica();
        // leggiStato runs through a main-thread post, so the looper must run before the screens
        // change.
        ShadowLooper.idleMainLooper();

        assertEquals("550", Services.BP);
        assertEquals("200", testo(main, SETTINGS, R.id.TA));
        assertEquals("25", testo(main, SETTINGS, R.id.ET));
        // These nine values are the race preset's tuning, so Settings highlights race.
        assertEquals("race", preset(main));
        assertEquals("30/40/50", testo(main, RACING, R.id.BS) + "/" + testo(main, RACING, R.id.TS) + "/" + testo(main, RACING, R.id.ES));
    }
}
