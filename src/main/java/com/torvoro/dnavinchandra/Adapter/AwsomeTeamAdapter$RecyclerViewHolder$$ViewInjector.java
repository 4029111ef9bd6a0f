/*
 * Attaches a team row's image, title and subtitle views to the holder's fields by id and casts
 * each to its type; reset clears them. A layout missing any of these ids, or using another view
 * class for one, makes inject throw with the quoted field name.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class AwsomeTeamAdapter$RecyclerViewHolder$$ViewInjector<T extends AwsomeTeamAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imgAwesomeTeam, "field 'imgAwesomeTeam'");
    target.imgAwesomeTeam = (ImageView) finder.castView(view, R.id.imgAwesomeTeam, "field 'imgAwesomeTeam'");
    view = (View) finder.findRequiredView(source, R.id.txtAwesomeTeamTitle, "field 'txtAwesomeTeamTitle'");
    target.txtAwesomeTeamTitle = (TypefacedTextView) finder.castView(view, R.id.txtAwesomeTeamTitle, "field 'txtAwesomeTeamTitle'");
    view = (View) finder.findRequiredView(source, R.id.txtAwesomeTeamView, "field 'txtAwesomeTeamView'");
    target.txtAwesomeTeamView = (TypefacedTextView) finder.castView(view, R.id.txtAwesomeTeamView, "field 'txtAwesomeTeamView'");
  }

  /**
   * Nulls the three fields set by inject so the holder drops its view references.
   */
  @Override public void reset(T target) {
    target.imgAwesomeTeam = null;
    target.txtAwesomeTeamTitle = null;
    target.txtAwesomeTeamView = null;
  }
}
