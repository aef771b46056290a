/*
 * Lays out a home list whose rows are super-entry sections plus one center advertisement row at
 * position 1. getItemCount adds a row for the ad, getItemViewType marks position 1 with the ad
 * type, and onBindViewHolder maps every other position back to an entry index before filling a
 * title, a tab strip and a grid. A section either shows its own item list in the grid, or turns
 * its sub-lists into tabs that refill one list backing the grid adapter. setData swaps the whole
 * bean and redraws.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.image.Navigator;
import com.valravik.share.model.bean.HomeCjrkBean;
import com.valravik.share.widget.GridViewChild;

import java.util.ArrayList;
import java.util.List;

public class HomeCjrkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private HomeCjrkBean data;
    /**
     * View type of the ad row; every other row gets the superclass default type 0 and is built as
     * a section.
     */
    private int centerAdViewType = 1;

    public HomeCjrkAdapter(Context context , HomeCjrkBean bean){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = bean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 is returned only for position 1, see getItemViewType.
        if (viewType == centerAdViewType) {
            View view = inflater.inflate(R.layout.cjss_item_center_ad , parent , false);
            holder = new CenterAdHolder(view);
        }else {
            View view = inflater.inflate(R.layout.cjss_item_normal , parent,false);
            holder = new ItemHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CenterAdHolder){
            // A new nested adapter and horizontal layout manager are made on every bind, so the ad
            // strip always reflects the current bean's bannerList.
            HomeCenterAdAdapter adapter = new HomeCenterAdAdapter(context , inflater , data.bannerList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((CenterAdHolder) holder).recyclerView.setLayoutManager(layoutManager);
            ((CenterAdHolder) holder).recyclerView.setAdapter(adapter);
        }else{
            // position 1 is the center ad, so later rows shift back by one
            int entryIndex = position > 1? position -1 : position;
            // With no entries nothing more can be shown; getItemCount is then 1, so only position
            // 0 gets here and the row is left as it was.
            if(data.superEntry == null || data.superEntry.size()<=0) {return;}
            // A section with a plain item list gets one grid and a hidden tab strip, and a tap on
            // the grid opens the tapped item's URL.
            if (data.superEntry.get(entryIndex).itemList != null){
                final HomeCjrkBean.SuperEntry entry = data.superEntry.get(entryIndex);
                ((ItemHolder) holder).titleView.setText(entry.header);
                // The grid adapter and the click listener below read the same entry.itemList, so
                // index i in the grid is item i in that list.
                SuperSearchItemAdapter itemAdapter = new SuperSearchItemAdapter(context , entry.itemList);
                ((ItemHolder) holder).gridView.setAdapter(itemAdapter);
                ((ItemHolder) holder).tabLayout.setVisibility(View.GONE);
                ((ItemHolder) holder).gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        Navigator.openUrl(context , entry.itemList.get(index).url);
                    }
                });

            }
            // When an entry has a non-empty subList, this block runs after the itemList block above
            // and overrides its title, grid and grid clicks.
            if(data.superEntry.get(entryIndex).subList!= null && data.superEntry.get(entryIndex).subList.size() > 0){
                final HomeCjrkBean.SuperEntry secondEntry = data.superEntry.get(entryIndex);
                ((ItemHolder) holder).titleView.setText(secondEntry.header);
                // A new list is made on each bind; the grid adapter, the click listener and the
                // tab listener below all keep this same list, so refilling it changes both what
                // the grid shows and what a tap opens.
                final List<HomeCjrkBean.ItemList> items = new ArrayList<>();
                // The grid starts on the first sub-tab, empty when that tab has no item list.
                if (secondEntry.subList.get(0).itemList != null){
                    items.addAll(secondEntry.subList.get(0).itemList);
                }

                final SuperSearchItemAdapter itemAdapter = new SuperSearchItemAdapter(context , items);
                ((ItemHolder) holder).gridView.setAdapter(itemAdapter);
                ((ItemHolder) holder).gridView.setTag(entryIndex);
                ((ItemHolder) holder).gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        Navigator.openUrl(context , items.get(index).url);
                    }
                });

                ((ItemHolder) holder).tabLayout.setVisibility(View.VISIBLE);
                // More than six sub-tabs give a scrolling strip, six or fewer a fixed one; for
                // example eight sub-lists scroll, five do not.
                if (secondEntry.subList.size()>6){
                    ((ItemHolder) holder).tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }else{
                    ((ItemHolder) holder).tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
                // The holder may be recycled from another section, so its old tabs and listeners
                // are removed before this entry's tabs go in; without that a row would gather
                // duplicate tabs and listeners that refill from an older list.
                int tabCount = data.superEntry.get(entryIndex).subList.size();
                ((ItemHolder) holder).tabLayout.removeAllTabs();
                ((ItemHolder) holder).tabLayout.clearOnTabSelectedListeners();
                // Tab i gets sub-list i's header, so a tab's position is also the sub-list index
                // read in onTabSelected.
                for (int i = 0; i < tabCount; i++) {
                    ((ItemHolder) holder).tabLayout.addTab(((ItemHolder) holder).tabLayout.newTab().setText(secondEntry.subList.get(i).header));
                }
                ((ItemHolder) holder).tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Clears and refills in place rather than making a new list, because the
                        // adapter and the click listener still hold references to items.
                        items.clear();
                        if (secondEntry.subList.get(tab.getPosition()).itemList != null){
                            items.addAll(secondEntry.subList.get(tab.getPosition()).itemList);
                        }
                        // Makes the grid call getView again for the new contents.
                        itemAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the ad: three entries give four rows, with positions 0, 2 and 3
        // showing entries 0, 1 and 2. A null list still yields one row, position 0, whose bind
        // returns early.
        return data.superEntry==null? 1:data.superEntry.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 1 is the ad slot; every other position is bound as a section.
        return position == 1 ? centerAdViewType: super.getItemViewType(position);
    }

    /**
     * Holds the title, tab strip and grid of a section row, looked up once when the row is created
     * and reused across binds.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TabLayout tabLayout;
        GridViewChild gridView;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tab_cjss_item_class);
            gridView = (GridViewChild) itemView.findViewById(R.id.gv_rv_child);
        }
    }

    /**
     * Holds the nested list that onBindViewHolder fills with banner images.
     */
    class CenterAdHolder extends RecyclerView.ViewHolder{

        RecyclerView recyclerView;
        public CenterAdHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_cjss_center_ad);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setData(HomeCjrkBean datas) {
        // The new bean replaces the old one entirely; notifying rebinds every row, which rebuilds
        // nested adapters, tabs and listeners.
        this.data = datas;
        notifyDataSetChanged();
    }
}
