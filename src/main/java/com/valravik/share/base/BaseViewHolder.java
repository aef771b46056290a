/*
 * A ViewHolder that caches child views by id in a SparseArray, so each id is looked up in the
 * row's view tree only on its first request. The typed getters cast the cached view.
 */
package com.valravik.share.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row that looks its views up once by id; a view missing from the row's layout is null.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public static BaseViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    private View findView(int id) {
        View view = views.get(id);
        // A missing id is stored as null, which reads the same as "not cached". Such an id is
        // therefore searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView findTextView(int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        // findImageView behaves the same way for ImageView.
        return (TextView) findView(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findView(id);
    }
}
