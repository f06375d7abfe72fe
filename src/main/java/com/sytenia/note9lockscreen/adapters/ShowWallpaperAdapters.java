/*
 * Adapter for the wallpaper picker: each row loads an image by its asset name from the APK assets
 * with Glide and shows a check over the selected row. Rows are recycled through a ViewHolder kept
 * in the view tag, and dataChange moves the check.
 */
package com.sytenia.note9lockscreen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytenia.note9lockscreen.R;

import java.util.List;

public class ShowWallpaperAdapters extends BaseAdapter {
    /**
     * The caller's list itself is kept, so changes to it show up after notifyDataSetChanged.
     */
    private List<String> listImage;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Selected row index; SetWallpagerActivity passes 100 when none is saved, which marks nothing
     * in a shorter list.
     */
    private int posImageSelected;


    public ShowWallpaperAdapters(Context context, List<String> listImage, int posImageSelected) {
        this.context = context;
        this.listImage = listImage;
        this.posImageSelected = posImageSelected;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listImage.size();
    }

    @Override
    public Object getItem(int position) {
        return listImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_list_wallpaper, parent, false);
            viewHolder.imgWallpaper = (ImageView) convertView.findViewById(R.id.imgWallpaper);
            viewHolder.imgChecked = (ImageView) convertView.findViewById(R.id.imgChecked);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        // Visibility is set both ways so that a recycled row does not keep a stale check.
        if (posImageSelected == position) viewHolder.imgChecked.setVisibility(View.VISIBLE);
        else viewHolder.imgChecked.setVisibility(View.GONE);

        // The prefix makes Glide read from the app's bundled assets; a recycled row gets a new
        // image request for its new position.
        Glide.with(context).load("file:///android_asset/" + listImage.get(position)).into(viewHolder.imgWallpaper);
        return convertView;
    }

    /**
     * Called on a tap to move the check and rebind the visible rows.
     */
    public void dataChange(int position) {
        this.posImageSelected = position;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView imgWallpaper, imgChecked;
    }
}
