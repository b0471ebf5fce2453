package fendanor.com.wineandmore.fendanor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import fendanor.com.wineandmore.fendanor.bluetooth.BluetoothLeService;
import fendanor.com.wineandmore.fendanor.schermate.Info;
import fendanor.com.wineandmore.fendanor.schermate.Racing;
import fendanor.com.wineandmore.fendanor.schermate.Racing777;
import fendanor.com.wineandmore.fendanor.schermate.Settings;

public class Main2Activity extends FragmentActivity
{
    // The activity itself: the pages build their dialogs and toasts on it.
    public static Context c;

    static ViewPager pagine;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        c = this;
        pagine = findViewById(R.id.pagine);

        startActivity(new Intent(this, Caricamento.class));
        startService(new Intent(this, BluetoothLeService.class));
    }

    /**
     * Called by BluetoothLeService once all of the bike's values are in, so each page reads them.
     * All four pages stay alive: Settings reads Info's anti-theft state.
     */
    public static void mostraPagine()
    {
        pagine.setOffscreenPageLimit(3);
        pagine.setAdapter(new FragmentPagerAdapter(((FragmentActivity) c).getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return 4;
            }

            @Override
            public Fragment getItem(int position)
            {
                switch (position)
                {
                    case 0: return Settings.newInstance();
                    case 1: return Racing.newInstance();
                    case 2: return Racing777.newInstance();
                    default: return new Info();
                }
            }
        });
    }
}
