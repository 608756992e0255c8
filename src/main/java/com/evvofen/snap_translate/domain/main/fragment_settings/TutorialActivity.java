package com.evvofen.snap_translate.domain.main.fragment_settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import c.c.a.c_2;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.base.BaseAppCompatActivity;

@SuppressLint("Registered")
public class TutorialActivity extends BaseAppCompatActivity {

    public ImageView gifTutorialFull;

    public ImageView gifTutorial;

    public ImageView gifEditText;

    /**
     * Each animation loads inside its own try, so if one fails the other two still load.
     */
    public void init(){
        setTitle("Tutorial");
        try {
            c_2.u(this).o(R.drawable.gif_tutorial).l(gifTutorial);
        } catch (Exception e) {
            // ignore
        }
        try {
            c_2.u(this).o(R.drawable.gif_tutorial_full).l(gifTutorialFull);
        } catch (Exception e) {
            // ignore
        }
        try {
            c_2.u(this).o(R.drawable.gif_edittext).l(gifEditText);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Hands the page to whichever app handles a web ACTION_VIEW intent.
     */
    public void openDontKillMyAppLink(){
        Uri webpage = Uri.parse("https://dontkillmyapp.com/");
        Intent intent = new Intent(Intent.ACTION_VIEW,webpage);
        startActivity(intent);
    }
}
