/*
 * Shows and toggles the anti-theft state. When the view is built, the state comes from the saved
 * "Antifurto" preference and is kept in the static label, which Settings reads to know the mode.
 * Turning it on sends all-zero tuning for the three sides. Turning it off sends the numbers typed
 * on Settings, so that page's fields must already exist.
 */
package fendanor.com.wineandmore.fendanor.schermate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fendanor.com.wineandmore.fendanor.Comando;
import fendanor.com.wineandmore.fendanor.Main2Activity;
import fendanor.com.wineandmore.fendanor.R;
import fendanor.com.wineandmore.fendanor.SalvaVariabiliSharedPreferences;
import fendanor.com.wineandmore.fendanor.bluetooth.BluetoothLeService;

public class Info extends Fragment {

    //ANTIFURTO: "ON" OR "OFF", READ BY SETTINGS
    public static TextView stato_antifurto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        stato_antifurto = getView().findViewById(R.id.stato_antifurto);
        // With no saved value the default is 0, so a first run shows OFF.
        int antifurto = SalvaVariabiliSharedPreferences.returnSaved("Antifurto", 0, Main2Activity.c);
        stato_antifurto.setText(antifurto == 1 ? "ON" : "OFF");

        final Button cambia = getView().findViewById(R.id.cambia_antifurto);
        cambia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the state: the button decides from what the label shows, not
                // from the preference.
                if (stato_antifurto.getText().toString().equals("OFF")) {
                    //ON: NO ASSISTANCE
                    BluetoothLeService.sendBLEsett(Comando.antifurto_on(new int[3], new int[3], new int[3]));
                    stato_antifurto.setText("ON");
                    SalvaVariabiliSharedPreferences.save("Antifurto", 1, Main2Activity.c);
                } else {
                    //OFF: THE TUNING SHOWN ON SETTINGS; A FIELD THAT IS NOT A NUMBER KEEPS IT ON
                    try {
                        // All nine fields are parsed before anything is sent, so one bad field
                        // sends no frame and changes neither the label nor the preference.
                        int[] setB = new int[]{valore(Settings.BA), valore(Settings.BT), valore(Settings.BP)};
                        int[] setT = new int[]{valore(Settings.TA), valore(Settings.TT), valore(Settings.TP)};
                        int[] setE = new int[]{valore(Settings.EA), valore(Settings.ET), valore(Settings.EP)};
                        BluetoothLeService.sendBLEsett(Comando.antifurto_off(setB, setT, setE));
                        stato_antifurto.setText("OFF");
                        SalvaVariabiliSharedPreferences.save("Antifurto", 0, Main2Activity.c);
                    } catch (NumberFormatException e) {
                        Toast.makeText(Main2Activity.c, getString(R.string.dati_non_validi_antifurto), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    static int valore(EditText campo) {
        // Throws NumberFormatException on "" or non-digits, which the OFF branch catches; "300"
        // gives 300.
        return Integer.valueOf(campo.getText().toString());
    }
}
