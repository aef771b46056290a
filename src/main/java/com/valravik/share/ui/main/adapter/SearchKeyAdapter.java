/*
 * Lists keyword strings in an AdapterView, one text row each. A row inflated once keeps a
 * KeyHolder in its tag, so later calls to getView reuse the row and only set its text.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valravik.share.R;

import java.util.List;

public class SearchKeyAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<String> keywords;

    public SearchKeyAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        // keywords must not be null. Unlike some adapters, this one has no null check.
        return keywords.size();
    }

    @Override
    public Object getItem(int i) {
        return keywords.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        KeyHolder holder = null;
        // A row is inflated only when no recycled view is handed in. The holder goes in the view's
        // tag so reused rows skip findViewById.
        if (view == null) {
          // With a null parent, the layout_ attributes on the item layout's root are not applied.
          view = inflater.inflate(R.layout.search_list_item, null);
          holder = new KeyHolder();
          holder.keyView = (TextView) view.findViewById(R.id.tv_search_key);
          view.setTag(holder);
        }else {
            holder = (KeyHolder) view.getTag();
        }

        holder.keyView.setText(keywords.get(i));
        return view;
    }

    class KeyHolder {
        TextView keyView;
    }
}
