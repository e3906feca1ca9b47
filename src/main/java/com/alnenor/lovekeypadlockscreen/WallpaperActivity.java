/*
 * Reads the saved index, shows that image large and selects it in the gallery. A tap changes only
 * the field and the preview. Only the Set button writes the field to preferences and finishes, so
 * leaving any other way keeps the old background.
 */
package com.alnenor.lovekeypadlockscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Chooses the lock-screen background: a tap previews it, Set saves it as "position".
 */
public class WallpaperActivity extends AdBasedActivity {

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_layout);

        final ImageView ivImage = findViewById(R.id.ivImage);
        // Defaults to 0, the first image, when nothing has been saved.
        position = sharedPreferences.getInt("position", 0);
        ivImage.setImageResource(ImageAdapter.images[position]);

        Gallery gallery = findViewById(R.id.bgGallery);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setSelection(position);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                position = index;
                ivImage.setImageResource(ImageAdapter.images[index]);
            }
        });

        findViewById(R.id.btnSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background; for example, saved 5, a tap on 12 and then Set stores 12.
                sharedPreferences.edit().putInt("position", position).apply();
                finishAd();
            }
        });
    }
}
