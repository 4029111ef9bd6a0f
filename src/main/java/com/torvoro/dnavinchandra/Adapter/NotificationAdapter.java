/*
 * Shows Notification objects as RecyclerView rows and reports taps to a RecyclerClick callback.
 * Each bind formats the stored date, renders the message as HTML, shows a name chosen by module
 * type and sets the background by read state. The holder passes the tapped position to the
 * callback.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Model.Notification;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.torvoro.dnavinchandra.helper.RecyclerClick;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Notification> arrayList;
    private RecyclerClick onItemClick;
    private Deprecated deprecated;

    public NotificationAdapter(Context context, ArrayList<Notification> arrayList, RecyclerClick onItemClick) {
        this.context = context;
        this.arrayList = arrayList;
        this.onItemClick = onItemClick;
        // The cast requires context to be an Activity; any other Context makes the constructor
        // throw ClassCastException.
        this.deprecated = new Deprecated((Activity) context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                   int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // getDate must hold text that Long.parseLong accepts; anything else throws
        // NumberFormatException out of the bind.
        holder.txtDate.setText(AppConstant.date.format(Long.parseLong(arrayList.get(position).getDate())));
        // Html.fromHtml turns markup in the message into styled text, so tags are rendered rather
        // than shown literally.
        holder.txtDescription.setText(Html.fromHtml(arrayList.get(position).getMessage()));
        holder.txtName.setText(arrayList.get(position).getName(arrayList.get(position).getModuleType()));

        //set background
        if (arrayList.get(position).isVisited()) {
            holder.linMain.setBackgroundColor(deprecated.getColor(R.color.white));
        } else {
            holder.linMain.setBackgroundColor(deprecated.getColor(R.color.notification_bg));
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.txtName)
        TypefacedTextView txtName;
        @InjectView(R.id.txtDate)
        TypefacedTextView txtDate;
        @InjectView(R.id.txtDescription)
        TypefacedTextView txtDescription;
        @InjectView(R.id.linMain)
        LinearLayout linMain;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            linMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.linMain :
                    // getLayoutPosition gives the position as currently laid out, which can be
                    // NO_POSITION (-1) while the row is being removed; the callback receives it
                    // unchanged.
                    onItemClick.onItemClick(getLayoutPosition());
                    break;
            }
        }
    }

}
