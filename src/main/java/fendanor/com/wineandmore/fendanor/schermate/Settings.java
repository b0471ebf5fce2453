/*
 * Tuning screen holding nine numeric boxes: three values for each of the B, T and E groups, each
 * made of an A, a T and a P field. It also has five preset buttons plus a "custom" indicator.
 * Presets write fixed strings into the boxes through settaggi and then call hover. hover compares
 * all nine texts with each preset and highlights the button that matches exactly, or custom when
 * none does. The confirm button sends the nine values through Comando.myTuning, but only on the
 * required firmware, with Info.stato_antifurto reading "OFF", and with every value inside its
 * range. Boxes and buttons are static, so the static setters and hover act on the view created
 * last and need onViewCreated to have run first.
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
import android.widget.ImageButton;
import android.widget.Toast;

import fendanor.com.wineandmore.fendanor.Comando;
import fendanor.com.wineandmore.fendanor.Main2Activity;
import fendanor.com.wineandmore.fendanor.R;
import fendanor.com.wineandmore.fendanor.bluetooth.BluetoothLeService;
import fendanor.com.wineandmore.fendanor.bluetooth.Services;

public class Settings extends Fragment {
    public static Settings newInstance() {
        return new Settings();
    }

    //TEXTEDIT
    public static EditText BA;
    /**
     * Like BA, these are static and stay null until onViewCreated; setB, setT, setE and hover all
     * dereference them.
     */
    public static EditText BT;
    public static EditText BP;
    public static EditText TA;
    public static EditText TT;
    public static EditText TP;
    public static EditText EA;
    public static EditText ET;
    public static EditText EP;

    //PULSANTI PRESET
    static ImageButton original;
    /**
     * Static like the boxes; custom gets no click listener here and only serves as the highlight
     * shown when the boxes match no preset.
     */
    static ImageButton urban;
    static ImageButton touring;
    static ImageButton enduro;
    static ImageButton race;
    static ImageButton custom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_scroll, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        //SETTINGS
        BA = getView().findViewById(R.id.BA);
        BT = getView().findViewById(R.id.BT);
        BP = getView().findViewById(R.id.BP);
        TA = getView().findViewById(R.id.TA);
        TT = getView().findViewById(R.id.TT);
        TP = getView().findViewById(R.id.TP);
        EA = getView().findViewById(R.id.EA);
        ET = getView().findViewById(R.id.ET);
        EP = getView().findViewById(R.id.EP);

        original = getView().findViewById(R.id.original);
        urban = getView().findViewById(R.id.urban);
        touring = getView().findViewById(R.id.touring);
        enduro = getView().findViewById(R.id.enduro);
        race = getView().findViewById(R.id.race);
        custom = getView().findViewById(R.id.custom);

        // The boxes are filled from Services first, so the hover call that follows highlights the
        // preset matching the device's current values.
        BA.setText(Services.BA);
        BT.setText(Services.BT);
        BP.setText(Services.BP);
        TA.setText(Services.TA);
        TT.setText(Services.TT);
        TP.setText(Services.TP);
        EA.setText(Services.EA);
        ET.setText(Services.ET);
        EP.setText(Services.EP);

        //SETTING THE BUTTON IMAGE
        hover();

        final Button conferma = getView().findViewById(R.id.conferma);
        conferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //SETTINGS
                if (Services.firmware.equals("6.6.6")) {

                    // Values are sent only while the Info screen's antitheft label reads exactly
                    // "OFF"; any other text shows the antifurto_sett toast and sends nothing.
                    if (Info.stato_antifurto.getText().toString().equals("OFF")) {
                        // numero returns -1 for non-numeric text, and -1 fails every lower bound
                        // of 0 below.
                        int BA_int = numero(BA);
                        int BT_int = numero(BT);
                        int BP_int = numero(BP);
                        int TA_int = numero(TA);
                        int TT_int = numero(TT);
                        int TP_int = numero(TP);
                        int EA_int = numero(EA);
                        int ET_int = numero(ET);
                        int EP_int = numero(EP);

                        // The A fields allow 0..450, the T fields 0..75 and the P fields 0..550,
                        // all inclusive. Checks run BA, BT, BP, TA, TT, TP, EA, ET, EP in turn,
                        // and only the first failure is reported; for example BA=500 shows the BA
                        // message even if other fields are also bad.
                        if (BA_int >= 0 && BA_int <= 450) {
                            if (BT_int >= 0 && BT_int <= 75) {
                                if (BP_int >= 0 && BP_int <= 550) {
                                    if (TA_int >= 0 && TA_int <= 450) {
                                        if (TT_int >= 0 && TT_int <= 75) {
                                            if (TP_int >= 0 && TP_int <= 550) {
                                                if (EA_int >= 0 && EA_int <= 450) {
                                                    if (ET_int >= 0 && ET_int <= 75) {
                                                        if (EP_int >= 0 && EP_int <= 550) {
                                                            // Each array holds its group's A, T, P values in
                                                            // that order, and myTuning receives the groups in
                                                            // the order B, T, E.
                                                            int[] setB = new int[]{Integer.valueOf(BA.getText().toString()), Integer.valueOf(BT.getText().toString()), Integer.valueOf(BP.getText().toString())};
                                                            int[] setT = new int[]{Integer.valueOf(TA.getText().toString()), Integer.valueOf(TT.getText().toString()), Integer.valueOf(TP.getText().toString())};
                                                            int[] setE = new int[]{Integer.valueOf(EA.getText().toString()), Integer.valueOf(ET.getText().toString()), Integer.valueOf(EP.getText().toString())};
                                                            BluetoothLeService.sendBLEsett(Comando.myTuning(setB, setT, setE));
                                                        } else {
                                                            Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_EP), Toast.LENGTH_LONG).show();
                                                        }
                                                    } else {
                                                        Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_ET), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_EA), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_TP), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_TT), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_TA), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_BP), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_BT), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_BA), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // This toast is reached when the antitheft label is not "OFF", regardless
                        // of the values entered.
                        Toast.makeText(Main2Activity.c, getString(R.string.antifurto_sett), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // On any other firmware nothing is sent; SI opens a web page through
                    // ACTION_VIEW and NO closes the dialog.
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
        });

        //IMAGE BUTTON
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // settaggi only writes the texts, so hover must run afterwards to move the
                // highlight; these nine strings are exactly the ones hover tests for "original".
                settaggi("300", "70", "500", "70", "70", "500", "60", "30", "500");
                hover();
            }
        });

        urban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values match hover's "urban" test, so after this click the urban image
                // turns to urban_hover.
                settaggi("200", "45", "450", "90", "35", "400", "40", "25", "400");
                hover();
            }
        });

        touring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "touring": the values must stay identical to hover's touring
                // test, or the click would highlight custom instead.
                settaggi("250", "60", "500", "120", "50", "500", "50", "30", "450");
                hover();
            }
        });

        enduro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enduro preset; its T-group values are what tell it apart from touring in hover.
                settaggi("350", "70", "500", "150", "60", "500", "50", "30", "450");
                hover();
            }
        });

        race.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The race preset uses the upper limits BT=75 and BP=550, so it still passes the
                // confirm checks.
                settaggi("400", "75", "550", "200", "65", "500", "40", "25", "400");
                hover();
            }
        });
    }

    //SETTER
    public static void setB(String dato1, String dato2, String dato3) {

        // Each setter refreshes the highlight after writing its three values, so a group updated
        // from elsewhere is compared with the presets at once.
        BA.setText(dato1);
        BT.setText(dato2);
        BP.setText(dato3);
        hover();
    }

    public static void setT(String dato1, String dato2, String dato3) {
        TA.setText(dato1);
        TT.setText(dato2);
        TP.setText(dato3);
        hover();
    }

    public static void setE(String dato1, String dato2, String dato3) {
        EA.setText(dato1);
        ET.setText(dato2);
        EP.setText(dato3);
        hover();
    }

    /**
     * First all six buttons are reset to their default images, then at most one is switched to its
     * _hover image. The comparison is an exact string match on all nine boxes, so "0300" or "300 "
     * counts as custom.
     */
    public static void hover() {
        Log.e("hover", "hover");
        //IMMAGINI DI DEFAULT
        original.setImageResource(R.drawable.original);
        urban.setImageResource(R.drawable.urban);
        touring.setImageResource(R.drawable.touring);
        enduro.setImageResource(R.drawable.enduro);
        race.setImageResource(R.drawable.race);
        custom.setImageResource(R.drawable.custom);
        // Any exception raised during the comparison falls back to highlighting custom.
        try {
            // The chain is tested in order original, urban, touring, enduro, race, and the first
            // full match wins; for example BA=200, BT=45, BP=450, TA=90, TT=35, TP=400, EA=40,
            // ET=25, EP=400 fails original on BA and matches urban.
            if (BA.getText().toString().equals("300") && BT.getText().toString().equals("70") && BP.getText().toString().equals("500") && TA.getText().toString().equals("70") && TT.getText().toString().equals("70") && TP.getText().toString().equals("500") && EA.getText().toString().equals("60") && ET.getText().toString().equals("30") && EP.getText().toString().equals("500")) {
                original.setImageResource(R.drawable.original_hover);
            } else if (BA.getText().toString().equals("200") && BT.getText().toString().equals("45") && BP.getText().toString().equals("450") && TA.getText().toString().equals("90") && TT.getText().toString().equals("35") && TP.getText().toString().equals("400") && EA.getText().toString().equals("40") && ET.getText().toString().equals("25") && EP.getText().toString().equals("400")) {
                Log.e("urban_hover", "urban_hover");
                urban.setImageResource(R.drawable.urban_hover);
            } else if (BA.getText().toString().equals("250") && BT.getText().toString().equals("60") && BP.getText().toString().equals("500") && TA.getText().toString().equals("120") && TT.getText().toString().equals("50") && TP.getText().toString().equals("500") && EA.getText().toString().equals("50") && ET.getText().toString().equals("30") && EP.getText().toString().equals("450")) {
                touring.setImageResource(R.drawable.touring_hover);
            } else if (BA.getText().toString().equals("350") && BT.getText().toString().equals("70") && BP.getText().toString().equals("500") && TA.getText().toString().equals("150") && TT.getText().toString().equals("60") && TP.getText().toString().equals("500") && EA.getText().toString().equals("50") && ET.getText().toString().equals("30") && EP.getText().toString().equals("450")) {
                enduro.setImageResource(R.drawable.enduro_hover);
            } else if (BA.getText().toString().equals("400") && BT.getText().toString().equals("75") && BP.getText().toString().equals("550") && TA.getText().toString().equals("200") && TT.getText().toString().equals("65") && TP.getText().toString().equals("500") && EA.getText().toString().equals("40") && ET.getText().toString().equals("25") && EP.getText().toString().equals("400")) {
                race.setImageResource(R.drawable.race_hover);
            } else {
                // Any combination that differs from every preset in at least one box lands here.
                custom.setImageResource(R.drawable.custom_hover);
            }
        } catch (Exception e) {
            custom.setImageResource(R.drawable.custom_hover);
        }
    }

    //IL NUMERO NEL CAMPO; -1, FUORI DA OGNI INTERVALLO, SE IL TESTO NON E' UN NUMERO
    static int numero(EditText campo) {
        // Only NumberFormatException is caught, so other exceptions from Info.valore still
        // propagate to the caller; Racing uses this helper as well.
        try {
            return Info.valore(campo);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    //METODO CHE SETTA I VALORI
    public void settaggi(String BA_text, String BT_text, String BP_text, String TA_text, String TT_text, String TP_text, String EA_text, String ET_text, String EP_text) {
        // This writes the texts only and does not call hover or send anything; every preset
        // listener calls hover itself right after.
        BA.setText(BA_text);
        BT.setText(BT_text);
        BP.setText(BP_text);
        TA.setText(TA_text);
        TT.setText(TT_text);
        TP.setText(TP_text);
        EA.setText(EA_text);
        ET.setText(ET_text);
        EP.setText(EP_text);
    }
}
