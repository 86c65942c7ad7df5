/*
 * Fills each list row from a quest log item: it inflates the layout given as the resource id only
 * when no view is offered for reuse, then sets the row's top text to the quest name and bottom
 * text to its description.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ixrono.cyberlords.gp.R;

/**
 * Adapter that shows quests in a list, one questlog_item row each.
 */
public class QuestLogAdapter extends ArrayAdapter<QuestLogItem> {

	private ArrayList<QuestLogItem> items;
	private int layoutId;

	public QuestLogAdapter(Context context, int textViewResourceId, ArrayList<QuestLogItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.layoutId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows another quest's texts, so both are set again below.
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		QuestLogItem item = items.get(position);
		((TextView) v.findViewById(R.id.toptext)).setText(item.getQuestName());
		((TextView) v.findViewById(R.id.bottomtext)).setText(item.getQuestDescription());
		return v;
	}
}
