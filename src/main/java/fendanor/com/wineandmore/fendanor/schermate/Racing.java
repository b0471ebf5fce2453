/*
 * Racing-mode screen where the user edits three speed values (BS, TS, ES) and sends them over
 * Bluetooth LE. The boxes are filled from the matching Services fields once the view exists. Each
 * tap on the confirm button reads the saved "SbloccoAcquistato" flag, then checks the firmware
 * string, then checks the value ranges. Only when all three pass does it call
 * BluetoothLeService.sendBLEsett with Comando.mySpeed. The three boxes are static, so the static
 * setters and other classes write into the view created last.
 */
package fendanor.com.wineandmore.fendanor.schermate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fendanor.com.wineandmore.fendanor.Comando;
import fendanor.com.wineandmore.fendanor.Main2Activity;
import fendanor.com.wineandmore.fendanor.R;
import fendanor.com.wineandmore.fendanor.SalvaVariabiliSharedPreferences;
import fendanor.com.wineandmore.fendanor.bluetooth.BluetoothLeService;
import fendanor.com.wineandmore.fendanor.bluetooth.Services;

public class Racing extends Fragment {
    public static Racing newInstance() {
        return new Racing();
    }

    //TEXTEDIT
    public static EditText BS;
    /**
     * These static boxes stay null until onViewCreated has run, and each new view replaces them.
     */
    public static EditText TS;
    public static EditText ES;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.racing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        //RACING
        BS = getView().findViewById(R.id.BS);
        TS = getView().findViewById(R.id.TS);
        ES = getView().findViewById(R.id.ES);

        // The boxes start from the values held in Services, so the screen opens showing the
        // device's last known speeds.
        BS.setText(Services.BS);
        TS.setText(Services.TS);
        ES.setText(Services.ES);

        final Button conferma = getView().findViewById(R.id.conferma);
        conferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //LEGGO LO SHARED.
                int acquistato = SalvaVariabiliSharedPreferences.returnSaved("SbloccoAcquistato", 0, Main2Activity.c);
                Log.e("Sblocco acquistato", "" + acquistato);
                // Only a stored value of exactly 1 unlocks sending; returnSaved is given 0 as its
                // default, so an absent key reads as locked.
                if (acquistato == 1) {

                    //RACING
                    if (Services.firmware.equals("6.6.6")) {
                        // Settings.numero yields -1 for text that is not a number, and -1 fails
                        // every range check below, so such input gets the same toast as an
                        // out-of-range value.
                        int BS_int = Settings.numero(BS);
                        int TS_int = Settings.numero(TS);
                        int ES_int = Settings.numero(ES);

                        // Each value must lie in 25..80 inclusive, and the fields are checked in
                        // the order BS, TS, ES, so only the first bad one is reported; for example
                        // BS=20 with TS=90 shows only the BS message.
                        if (BS_int >= 25 && BS_int <= 80) {
                            if (TS_int >= 25 && TS_int <= 80) {
                                if (ES_int >= 25 && ES_int <= 80) {
                                    // The text is parsed again here, and the three integers go to
                                    // Comando.mySpeed in the order BS, TS, ES; nothing is sent
                                    // unless all three checks passed.
                                    BluetoothLeService.sendBLEsett(Comando.mySpeed(Integer.valueOf(BS.getText().toString()), Integer.valueOf(TS.getText().toString()), Integer.valueOf(ES.getText().toString())));
                                } else {
                                    Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_ES), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_TS), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_BS), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // On any other firmware nothing is sent; the dialog's SI button opens a
                        // web page through ACTION_VIEW and NO just closes it.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Main2Activity.c);
                        // set title
                        alertDialogBuilder.setTitle(R.string.attenzione);
                        // set dialog message
                        alertDialogBuilder
                                .setMessage(R.string.firm666)
                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bikeshop.example/rivenditori/"));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                } else {
                    // A locked user on the required firmware is sent to the IAP purchase screen,
                    // while on any other firmware the same firmware dialog is shown instead.
                    if (Services.firmware.equals("6.6.6")) {
                        //RIMANDO AL BUY SE BOTTONE BLOCCATO
                        Intent i = new Intent(Main2Activity.c, IAP.class);
                        startActivity(i);
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Main2Activity.c);
                        // set title
                        alertDialogBuilder.setTitle(R.string.attenzione);
                        // set dialog message
                        alertDialogBuilder
                                .setMessage(R.string.firm666)
                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bikeshop.example/rivenditori/"));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            }
        });
    }

    //SETTER
    public static void setBS(String dato) {

        // These setters dereference the static boxes, so calling them before onViewCreated has
        // assigned them throws a NullPointerException.
        BS.setText(dato);
    }

    public static void setTS(String dato) {
        TS.setText(dato);
    }

    public static void setES(String dato) {
        ES.setText(dato);
    }
}
