/*
 * Shows a fixed array of team members as rows of image, name and designation. The array is indexed
 * directly by adapter position, and its length is the item count. So positions 0 through length-1
 * always fall inside it.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.Model.AwesomeTeamData;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class AwsomeTeamAdapter extends RecyclerView.Adapter<AwsomeTeamAdapter.RecyclerViewHolder> {
    /**
     * Kept by reference, so changes to its entries after construction show up only once rows are
     * bound again.
     */
    private AwesomeTeamData[] awesomeTeamList;
    private MainActivity context;

    public AwsomeTeamAdapter(AwesomeTeamData[] awesomeTeamList, MainActivity context) {
        this.context = context;
        this.awesomeTeamList = awesomeTeamList;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.imgAwesomeTeam)
        ImageView imgAwesomeTeam;
        @InjectView(R.id.txtAwesomeTeamTitle)
        TypefacedTextView txtAwesomeTeamTitle;
        @InjectView(R.id.txtAwesomeTeamView)
        TypefacedTextView txtAwesomeTeamView;


        public RecyclerViewHolder(View v)
        {
            super(v);
            ButterKnife.inject(this, v);
        }

    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, since the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.awesome_team_row, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {
        // getImageDrawable has to return a drawable resource id, because setImageResource expects
        // one.
        recyclerViewHolder.imgAwesomeTeam.setImageResource(awesomeTeamList[i].getImageDrawable());
        recyclerViewHolder.txtAwesomeTeamTitle.setText(awesomeTeamList[i].getName());
        recyclerViewHolder.txtAwesomeTeamView.setText(awesomeTeamList[i].getDesignation());
    }

    @Override
    public int getItemCount() {
        return awesomeTeamList.length;
    }
}
