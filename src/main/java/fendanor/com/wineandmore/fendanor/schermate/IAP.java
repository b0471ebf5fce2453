/*
 * Shows a buy button that asks Billing for the SBLOCCO product. A paid answer stores 1 in the
 * preferences under the product name returned and closes the screen. An unpaid answer shows a
 * toast and leaves the screen open for another try.
 */
package fendanor.com.wineandmore.fendanor.schermate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import appstore.Billing;
import fendanor.com.wineandmore.fendanor.R;
import fendanor.com.wineandmore.fendanor.SalvaVariabiliSharedPreferences;

// Buys the unlock of Racing and Racing777 from the app store.
public class IAP extends Activity {
    /**
     * Used both as the product id and as the preference key; the tests read the unlock under this
     * same name.
     */
    public static final String SBLOCCO = "SbloccoAcquistato";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap);

        findViewById(R.id.acquista).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Billing.acquista(SBLOCCO, new Billing.Risposta() {
                    @Override
                    public void acquisto(String prodotto, boolean pagato) {
                        if (pagato) {
                            SalvaVariabiliSharedPreferences.save(prodotto, 1, IAP.this);
                            finish();
                        } else {
                            Toast.makeText(IAP.this, R.string.acquisto_non_pagato, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
