/*
 * Feeds a list with one ImageView per drawable resource id in the array, so the row count is the
 * array length and each item is its id.
 */
package com.torrolia.tripuranews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CustomAdapter extends BaseAdapter {
    Context context;
    int[] imageId;

    public CustomAdapter(Context context, int[] imageId) {
        this.context = context;
        this.imageId = imageId;
    }

    @Override
    public int getCount() {
        return imageId.length;
    }

    @Override
    public Object getItem(int position) {
        return imageId[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one, and list_item is inflated otherwise;
        // that layout's root must be an ImageView or the cast fails.
        ImageView logo = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
        logo.setImageResource(imageId[position]);
        return logo;
    }
}
