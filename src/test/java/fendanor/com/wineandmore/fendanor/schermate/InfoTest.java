/*
 * Checks the anti-theft toggle against the bike. Turning it on zeroes the bike's tuning and blocks
 * Settings. Turning it off sends the Settings tuning back, but only when every field is a number.
 * The saved state is shown on start.
 */
package fendanor.com.wineandmore.fendanor.schermate;

import static fendanor.com.wineandmore.fendanor.Start.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bici.Bici;
import fendanor.com.wineandmore.fendanor.Main2Activity;
import fendanor.com.wineandmore.fendanor.R;
import fendanor.com.wineandmore.fendanor.SalvaVariabiliSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void onZeroesTheTuningAndLocksSettingsOffSendsSettingsTuningBack() {
        Bici bici = new Bici("6.6.6", ORIGINAL.clone());
        Main2Activity main = avvia(bici);
        assertEquals("OFF", testo(main, INFO, R.id.stato_antifurto));

        clicca(main, INFO, R.id.cambia_antifurto);
        assertEquals("ON", testo(main, INFO, R.id.stato_antifurto));
        assertEquals(1, SalvaVariabiliSharedPreferences.returnSaved("Antifurto", 0, main));
        // On sends zeros, so the bike's first nine values, the tuning, become zero.
        assertArrayEquals(new int[9], Arrays.copyOf(bici.valori, 9));

        // Writes counted so far; the Settings confirm while anti-theft is on must only show a
        // toast and add none.
        int scritture = bici.scritture.size();
        clicca(main, SETTINGS, R.id.conferma);
        assertEquals(main.getString(R.string.antifurto_sett), ShadowToast.getTextOfLatestToast());
        assertEquals(scritture, bici.scritture.size());

        ((EditText) vista(main, SETTINGS, R.id.BA)).setText("");
        clicca(main, INFO, R.id.cambia_antifurto);
        assertEquals(main.getString(R.string.dati_non_validi_antifurto), ShadowToast.getTextOfLatestToast());
        assertEquals("ON", testo(main, INFO, R.id.stato_antifurto));
        assertEquals(scritture, bici.scritture.size());

        ((EditText) vista(main, SETTINGS, R.id.BA)).setText("300");
        clicca(main, INFO, R.id.cambia_antifurto);
        assertEquals("OFF", testo(main, INFO, R.id.stato_antifurto));
        assertEquals(0, SalvaVariabiliSharedPreferences.returnSaved("Antifurto", 1, main));
        // Off restores exactly the values still typed on Settings, here ORIGINAL's tuning.
        assertArrayEquals(Arrays.copyOf(ORIGINAL, 9), Arrays.copyOf(bici.valori, 9));
    }

    @Test
    public void showsTheSavedState() {
        // Saved before the app starts, so Info reads 1 when its view is built.
        SalvaVariabiliSharedPreferences.save("Antifurto", 1, RuntimeEnvironment.getApplication());

        Main2Activity main = avvia(new Bici("6.6.6", ORIGINAL.clone()));

        assertEquals("ON", testo(main, INFO, R.id.stato_antifurto));
    }
}
