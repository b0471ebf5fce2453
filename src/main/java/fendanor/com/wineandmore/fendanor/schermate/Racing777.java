/*
 * Racing 777 screen: the user picks one of four fixed speed triples from a spinner and sends it
 * over Bluetooth LE. The spinner starts on the entry matching the current Services values. On
 * confirm, the saved purchase flag decides what happens. When unlocked, the chosen text is cut
 * into three two-digit numbers for Comando.mySpeed; when locked, the IAP screen opens.
 */
package fendanor.com.wineandmore.fendanor.schermate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import fendanor.com.wineandmore.fendanor.Comando;
import fendanor.com.wineandmore.fendanor.Main2Activity;
import fendanor.com.wineandmore.fendanor.R;
import fendanor.com.wineandmore.fendanor.SalvaVariabiliSharedPreferences;
import fendanor.com.wineandmore.fendanor.bluetooth.BluetoothLeService;
import fendanor.com.wineandmore.fendanor.bluetooth.Services;

public class Racing777 extends Fragment {
    public static Racing777 newInstance() {
        return new Racing777();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.racing777, container, false);
    }

    /**
     * Static, so it points at the spinner from the most recently created view.
     */
    public static Spinner velocitaMassima;

    static ArrayAdapter<String> adapterVelocitaMassima;

    /**
     * Every entry has the fixed layout "NN | NN | NN", and the substring offsets in the click
     * handler depend on that layout.
     */
    String[] velocita777 = new String[]{"25 | 25 | 25", "35 | 35 | 35", "60 | 60 | 60", "25 | 35 | 60"};

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        //RACING 777
        velocitaMassima = getView().findViewById(R.id.velocitaMassima);
        adapterVelocitaMassima = new ArrayAdapter<String>(Main2Activity.c, R.layout.spinner_item, velocita777);
        adapterVelocitaMassima.setDropDownViewResource(R.layout.spinner_dropdown_item);
        velocitaMassima.setAdapter(adapterVelocitaMassima);
        // The key is built in the same format as the entries; for example Services values 25, 35
        // and 60 give "25 | 35 | 60", which is position 3. A triple that matches no entry makes
        // getPosition return -1.
        String codiceVelocitaMassima = Services.BS + " | " + Services.TS + " | " + Services.ES;
        int spinnerPostion = adapterVelocitaMassima.getPosition(codiceVelocitaMassima);
        velocitaMassima.setSelection(spinnerPostion);

        final Button conferma777 = getView().findViewById(R.id.conferma);
        conferma777.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //LEGGO LO SHARED.
                int acquistato = SalvaVariabiliSharedPreferences.returnSaved("SbloccoAcquistato", 0, Main2Activity.c);
                Log.e("Sblocco acquistato", "" + acquistato);
                // Only the purchase flag is tested here; unlike Racing, this handler has no
                // firmware check and no range check.
                if (acquistato == 1) {

                    //RACING 777
                    String velocitaMassima_string = velocitaMassima.getSelectedItem().toString();
                    // Tracing "25 | 35 | 60": characters 0-1 are "25", 5-6 are "35" and 10-11 are
                    // "60", with each " | " separator taking three characters in between.
                    String BS_tmp = velocitaMassima_string.substring(0, 2);
                    String TS_tmp = velocitaMassima_string.substring(5, 7);
                    String ES_tmp = velocitaMassima_string.substring(10, 12);
                    BluetoothLeService.sendBLEsett(Comando.mySpeed(Integer.valueOf(BS_tmp), Integer.valueOf(TS_tmp), Integer.valueOf(ES_tmp)));
                } else {
                    //RIMANDO AL BUY SE BOTTONE BLOCCATO
                    Intent i = new Intent(Main2Activity.c, IAP.class);
                    // A locked user is sent to the purchase screen and nothing is transmitted.
                    startActivity(i);
                }
            }
        });
    }
}
