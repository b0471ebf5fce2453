/*
 * Checks the Settings page against the bike. The race preset highlights and sends its tuning, and
 * a bad field gives that field's toast and sends nothing. Another firmware shows a dialog whose
 * positive button opens a web page instead of sending.
 */
package fendanor.com.wineandmore.fendanor.schermate;

import static fendanor.com.wineandmore.fendanor.Start.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import bici.Bici;
import fendanor.com.wineandmore.fendanor.Main2Activity;
import fendanor.com.wineandmore.fendanor.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void racePresetAndConfirmSendTheTuningToTheBike() {
        Bici bici = new Bici("6.6.6", ORIGINAL.clone());
        Main2Activity main = avvia(bici);

        // Choosing race fills the nine fields and highlights its image; confirm then sends them.
        clicca(main, SETTINGS, R.id.race);
        assertEquals("race", preset(main));
        clicca(main, SETTINGS, R.id.conferma);

        // One confirm makes 35 writes, and the bike ends with race's tuning.
        assertEquals(35, bici.scritture.size());
        assertArrayEquals(new int[]{400, 75, 550, 200, 65, 500, 40, 25, 400}, Arrays.copyOf(bici.valori, 9));
    }

    @Test
    public void aValueOutOfRangeOrNotANumberGivesItsToastAndSendsNothing() {
        Bici bici = new Bici("6.6.6", ORIGINAL.clone());
        Main2Activity main = avvia(bici);

        ((EditText) vista(main, SETTINGS, R.id.BA)).setText("460");
        clicca(main, SETTINGS, R.id.conferma);
        assertEquals(main.getString(R.string.dati_non_validi_BA), ShadowToast.getTextOfLatestToast());

        ((EditText) vista(main, SETTINGS, R.id.BA)).setText("300");
        ((EditText) vista(main, SETTINGS, R.id.EP)).setText("");
        clicca(main, SETTINGS, R.id.conferma);
        assertEquals(main.getString(R.string.dati_non_validi_EP), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the bike.
        assertTrue(bici.scritture.isEmpty());
    }

    @Test
    public void anotherFirmwareOpensTheDialogWhoseSiOpensTheRetailers() {
        Bici bici = new Bici("6.6.5", ORIGINAL.clone());
        Main2Activity main = avvia(bici);

        // With firmware 6.6.5, confirm shows the firm666 message instead of sending.
        clicca(main, SETTINGS, R.id.conferma);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.firm666), shadowOf(dialogo).getMessage().toString());
        // The positive button starts an ACTION_VIEW intent to the retailers page.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent pagina = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pagina.getAction());
        assertEquals("https://www.bikeshop.example/rivenditori/", pagina.getDataString());
        // The dialog path writes nothing.
        assertTrue(bici.scritture.isEmpty());
    }
}
