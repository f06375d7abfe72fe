/*
 * Adapter for a list of emoji images that marks one selected row with a check image. The caller
 * passes the models and the initially selected index. getView reuses rows through a ViewHolder
 * stored as the view tag, and dataChange moves the mark and redraws the list.
 */
package com.sytenia.note9lockscreen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.models.EmojiModel;

import java.util.List;

public class ChangeEmojiAdapter extends BaseAdapter {
    private List<EmojiModel> listEmoji;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Index of the marked row; a value outside 0 to count minus 1 marks no row.
     */
    private int posImageSelected;

    public ChangeEmojiAdapter(Context context, List<EmojiModel> listEmoji, int posImageSelected) {
        this.context = context;
        this.listEmoji = listEmoji;
        this.posImageSelected = posImageSelected;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listEmoji.size();
    }

    @Override
    public Object getItem(int position) {
        return listEmoji.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is none to reuse; otherwise the holder saved in
        // the tag avoids repeat findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_change_emoji, parent, false);
            viewHolder.imgChangeEmoji = (ImageView) convertView.findViewById(R.id.imgChangeEmoji);
            viewHolder.imgEmojiChoice = (ImageView) convertView.findViewById(R.id.imgEmojiChoice);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.imgChangeEmoji.setImageDrawable(listEmoji.get(position).getDrawableSRC());
        // Both branches are needed because a reused row may still show the mark from its previous
        // position.
        if (posImageSelected == position) viewHolder.imgEmojiChoice.setVisibility(View.VISIBLE);
        else viewHolder.imgEmojiChoice.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Stores the new selected index and asks the list to rebind every visible row.
     */
    public void dataChange(int position) {
        this.posImageSelected = position;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView imgChangeEmoji, imgEmojiChoice;
    }
}
