/*
 * Serves the fixed background drawables to a gallery, one ImageView per item, and reuses recycled
 * views.
 */
package com.alnenor.lovekeypadlockscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The lock-screen backgrounds; the saved "position" indexes images.
 */
public class ImageAdapter extends BaseAdapter {

    /**
     * 21 entries, so valid saved positions are 0 to 20; any other value throws
     * ArrayIndexOutOfBoundsException wherever it indexes this array.
     */
    public static final int[] images = {R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3,
            R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9,
            R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14,
            R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19,
            R.drawable.s20};

    private final Context context;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed, not a Drawable.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when it is an ImageView and creates one otherwise. The resource
        // is set in both cases, because a recycled view still shows its old image.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
