/*
 * Binds a list of answer records, each a map, to rows of the answer_item layout for a
 * QuestionActivity. Callers fill the list through addItems or replaceItems, which change the
 * backing list under its own lock and then notify the list view. getView picks title, background
 * and the follow-up/reply button from the logged-in user's type and each record's recordtype. Each
 * button gets a ReplyClickListener bound to that row's record, which starts the reply flow.
 */
package org.galnorix.baby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galnorix.App;

/**
 * 子问题列表适配器
 * 
 */
final class AnswerListAdapter extends BaseAdapter {
    /**
     * Created lazily from the first parent's context in getView and reused for all later rows.
     */
    LayoutInflater inflater;
    final QuestionActivity activity;
    /**
     * Raw list of Map<String, Object> records; the two mutators lock on this list itself, while
     * getCount, getItem and getView read it by position.
     */
    List items = new ArrayList();

    public AnswerListAdapter(QuestionActivity activity) {
        this.activity = activity;
    }

    /**
     * 追加子问题列表
     * @param items
     */
    public final void addItems(List items) {
        synchronized (this.items) {
            this.items.addAll(items);
        }
        // Runs after the lock is released, so observers see the whole appended batch at once.
        notifyDataSetChanged();
    }

    /**
     * 用给定的子问题列表集合直接替换掉适配器中的子问题列表集合
     * @param items
     */
    public final void replaceItems(List items) {
        synchronized (this.items) {
            // Clearing and refilling inside one lock means no other locked mutation can see the
            // list empty between the two steps.
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position and not the record
        // after replaceItems.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as tag, set at the end of this method, so
        // only a fresh row is inflated and has its four views looked up.
        if (convertView == null) {
            // 列表项布局
            convertView = inflater.inflate(R.layout.answer_item, parent, false);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.schedule_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.schedule_subtitle);
            holder.timeView = (TextView) convertView.findViewById(R.id.schedule_time);
            holder.resendButton = (Button) convertView.findViewById(R.id.schedule_resend);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The click listener set below is rebuilt on every bind with this map, so a recycled row's
        // button acts on the record it now shows.
        Map<String, Object> item = (Map<String, Object>) getItem(position);
        // 按用户类型和记录类型设置标题、背景与按钮
        if (App.roleCodes[0].equals(activity.userSession.getUserType())) {
            if (App.recordTypes[0].equals(item.get("recordtype"))) {
                holder.titleView.setText("我的问题");
                convertView.setBackgroundResource(R.drawable.bg_answer_mine);
                holder.resendButton.setVisibility(View.GONE);
            }
            else {
                convertView.setBackgroundResource(R.drawable.bg_answer_other);
                holder.titleView.setText((String) item.get("processor"));
                holder.resendButton.setText("追问");
                if ("是".equals(item.get("isquestion"))) {
                    holder.resendButton.setVisibility(View.VISIBLE);
                }
                else {
                    holder.resendButton.setVisibility(View.GONE);
                }
            }
        }
        else {
            if (App.recordTypes[0].equals(item.get("recordtype"))) {
                convertView.setBackgroundResource(R.drawable.bg_answer_other);
                holder.titleView.setText((String) item.get("processor"));
                holder.resendButton.setText("回复");
                holder.resendButton.setVisibility(View.VISIBLE);
            }
            else {
                holder.titleView.setText("我的回答");
                convertView.setBackgroundResource(R.drawable.bg_answer_mine);
                holder.resendButton.setVisibility(View.GONE);
            }
        }

        // 追问、回复
        holder.resendButton.setOnClickListener(new ReplyClickListener(this, item));

        // processtime goes through toString, so it must be present, since null would throw, but it
        // need not be a String. c_content is shown in the view named timeView.
        holder.subtitleView.setText(item.get("processtime").toString());
        holder.timeView.setText((String) item.get("c_content"));

        // The holder is re-tagged on every bind, so a recycled row hands it back in the else
        // branch above.
        holder.text = (String) item.get("pkid");
        convertView.setTag(holder);

        return convertView;
    }

}
