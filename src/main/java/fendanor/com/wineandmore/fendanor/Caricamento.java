/*
 * Loading screen whose circular progress view is held in a static field so callers can set
 * progress through incrementa; this works only after onCreate has run, and back presses are
 * ignored.
 */
package fendanor.com.wineandmore.fendanor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.white.progressview.CircleProgressView;

public class Caricamento extends Activity
{
    public static Activity loadingActivity;

    static CircleProgressView circleProgressView;
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caricamento);
        // Holds the most recently created instance.
        loadingActivity = this;

        circleProgressView = findViewById(R.id.circle_progress_normal);

    }

    public static void incrementa(int progresso)
    {
        try
        {
            // Before onCreate the view is null, so the exception is caught and logged.
            circleProgressView.setProgress(progresso);
        }
        catch (Exception e)
        {
            Log.e("Error",e.toString());
        }
    }
    @Override
    public void onBackPressed()
    {
        // back is ignored while loading
    }
}
