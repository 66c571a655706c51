/*
 * Backs the user's case history list with maps from the server, each read for uploadtime,
 * patientcasesdesc, patientcasesId and isupdate. clear, addItems and setItems change the list
 * under its lock and then call notifyDataSetChanged. getView binds each row and sets the activity
 * as click listener for both the row and its action view.
 */
package org.galnorix.baby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserHistoryAdapter extends BaseAdapter {

    final UserHistoryActivity activity;

    LayoutInflater inflater;

    /**
     * This list is also the lock object, so the field must keep referring to the same instance.
     */
    List items = new ArrayList();

    public UserHistoryAdapter(UserHistoryActivity activity) {
        this.activity = activity;
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
        // The notification runs after the lock is released, so observers are never called while it
        // is held.
        notifyDataSetChanged();
    }

    public void addItems(List items) {
        synchronized (this.items) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        synchronized (this.items) {
            // Clearing and refilling happen under one lock, so other locked callers never see the
            // list empty in between.
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        HistoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_user_history_item, parent, false);
            holder = new HistoryViewHolder(this);
            holder.container = convertView.findViewById(R.id.item_container);
            holder.uploadTimeView = (TextView) convertView.findViewById(R.id.upload_time);
            holder.descView = (TextView) convertView.findViewById(R.id.case_desc);
            holder.updateFlag = convertView.findViewById(R.id.update_flag);
            holder.actionView = (ImageView) convertView.findViewById(R.id.action_btn);
        } else {
            // Recycled rows carry their holder as the tag set at the end of each bind.
            holder = (HistoryViewHolder) convertView.getTag();
        }

        Map data = (Map) getItem(position);
        holder.uploadTimeView.setText((String) data.get("uploadtime"));
        holder.descView.setText((String) data.get("patientcasesdesc"));
        // The action view's tag holds the case ID, so a click handler can read it from the view
        // passed to onClick.
        holder.actionView.setTag(data.get("patientcasesId"));
        holder.actionView.setOnClickListener(activity);
        holder.container.setOnClickListener(activity);
        // Only an isupdate value equal to "否" hides the flag; any other value, including a missing
        // key, shows it.
        if ("否".equals(data.get("isupdate")))
            holder.updateFlag.setVisibility(View.GONE);
        else
            holder.updateFlag.setVisibility(View.VISIBLE);
        holder.patientCaseId = (String) data.get("patientcasesId");
        convertView.setTag(holder);

        return convertView;
    }
}
