/*
 * Checks the paid lock on Racing and Racing777. A locked confirm opens IAP; an unpaid answer keeps
 * the lock, and a paid one stores the unlock and lets the pages send speeds. Bad input and a
 * firmware other than 6.6.6 send nothing. Billing is told in advance what to answer, and each IAP
 * screen is built from the intent the page started.
 */
package fendanor.com.wineandmore.fendanor.schermate;

import static fendanor.com.wineandmore.fendanor.Start.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appstore.Billing;
import bici.Bici;
import fendanor.com.wineandmore.fendanor.Main2Activity;
import fendanor.com.wineandmore.fendanor.R;
import fendanor.com.wineandmore.fendanor.SalvaVariabiliSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class RacingTest {
    /**
     * ORIGINAL's tuning with a different speed per side (25, 35 and 60), so speed checks can tell
     * the sides apart.
     */
    static int[] VELOCITA = {300, 70, 500, 70, 70, 500, 60, 30, 500, 25, 35, 60};

    @After
    public void nonPagato() {
        Billing.rispondiPagato(false);
    }

    // Confirm on a locked page opens IAP; the IAP screen as the system builds it.
    private static IAP apreIAP(Main2Activity main, int pagina) {
        clicca(main, pagina, R.id.conferma);
        // The page's purchase intent is taken from main's started activities and built into a live
        // screen.
        Intent acquisto = shadowOf(main).getNextStartedActivity();
        assertEquals(IAP.class.getName(), acquisto.getComponent().getClassName());
        return Robolectric.buildActivity(IAP.class, acquisto).setup().get();
    }

    private static IAP compra(IAP iap) {
        iap.findViewById(R.id.acquista).performClick();
        ShadowLooper.idleMainLooper();
        return iap;
    }

    /**
     * Buys through a freshly built IAP with a paid answer, which stores the unlock without going
     * through a page.
     */
    private static void sblocca() {
        Billing.rispondiPagato(true);
        assertTrue(compra(Robolectric.buildActivity(IAP.class).setup().get()).isFinishing());
    }

    @Test
    public void lockedRacingOpensThePurchaseWhichAnswersUnpaid() {
        Bici bici = new Bici("6.6.6", VELOCITA.clone());
        Main2Activity main = avvia(bici);

        compra(apreIAP(main, RACING));

        assertEquals(main.getString(R.string.acquisto_non_pagato), ShadowToast.getTextOfLatestToast());
        // An unpaid answer keeps the unlock at 0, so the page opens IAP again and the bike gets
        // nothing.
        assertEquals(0, SalvaVariabiliSharedPreferences.returnSaved("SbloccoAcquistato", 0, main));
        assertNotNull(apreIAP(main, RACING));
        assertTrue(bici.scritture.isEmpty());
    }

    @Test
    public void aPaidPurchaseUnlocksRacingWhichSendsTheSpeeds() {
        Bici bici = new Bici("6.6.6", VELOCITA.clone());
        Main2Activity main = avvia(bici);
        Billing.rispondiPagato(true);

        IAP iap = compra(apreIAP(main, RACING));
        assertTrue(iap.isFinishing());
        assertEquals(1, SalvaVariabiliSharedPreferences.returnSaved("SbloccoAcquistato", 0, main));

        ((EditText) vista(main, RACING, R.id.BS)).setText("30");
        ((EditText) vista(main, RACING, R.id.TS)).setText("40");
        ((EditText) vista(main, RACING, R.id.ES)).setText("50");
        clicca(main, RACING, R.id.conferma);

        // One confirm on Racing writes ten frames, and the bike keeps the three speeds at indices
        // 9 to 11.
        assertEquals(10, bici.scritture.size());
        assertArrayEquals(new int[]{30, 40, 50}, Arrays.copyOfRange(bici.valori, 9, 12));
    }

    @Test
    public void unlockedRacingRefusesASpeedOutOfRangeOrNotANumber() {
        Bici bici = new Bici("6.6.6", VELOCITA.clone());
        Main2Activity main = avvia(bici);
        sblocca();

        ((EditText) vista(main, RACING, R.id.TS)).setText("81");
        clicca(main, RACING, R.id.conferma);
        assertEquals(main.getString(R.string.dati_non_validi_TS), ShadowToast.getTextOfLatestToast());

        ((EditText) vista(main, RACING, R.id.TS)).setText("35");
        ((EditText) vista(main, RACING, R.id.ES)).setText("x");
        clicca(main, RACING, R.id.conferma);
        assertEquals(main.getString(R.string.dati_non_validi_ES), ShadowToast.getTextOfLatestToast());
        // Neither refusal wrote anything.
        assertTrue(bici.scritture.isEmpty());
    }

    @Test
    public void anotherFirmwareGivesTheDialogLockedOrUnlocked() {
        // Firmware 6.6.5 differs from the 6.6.6 the other tests use.
        Bici bici = new Bici("6.6.5", VELOCITA.clone());
        Main2Activity main = avvia(bici);

        // While locked, the firmware dialog still comes first, before any purchase screen.
        clicca(main, RACING, R.id.conferma);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        sblocca();
        clicca(main, RACING, R.id.conferma);

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Even when unlocked, no IAP opens and nothing is written; showing the dialog is all a
        // confirm does.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(bici.scritture.isEmpty());
    }

    @Test
    public void racing777PreselectsTheBikeSpeedsAndSendsThePresetOnceUnlocked() {
        Bici bici = new Bici("6.6.6", VELOCITA.clone());
        Main2Activity main = avvia(bici);
        Spinner velocita = (Spinner) vista(main, RACING777, R.id.velocitaMassima);
        // The spinner starts on the entry matching the bike's three speeds.
        assertEquals("25 | 35 | 60", velocita.getSelectedItem());

        // While locked, confirm opens IAP and sends no preset.
        apreIAP(main, RACING777);
        assertTrue(bici.scritture.isEmpty());
        sblocca();
        // Entry 1 is a preset of 35 on all three sides, as the bike's values then show.
        velocita.setSelection(1);
        clicca(main, RACING777, R.id.conferma);

        assertArrayEquals(new int[]{35, 35, 35}, Arrays.copyOfRange(bici.valori, 9, 12));
    }
}
