/*
 * Shows the quests as a scrolling list. The attribute constructors read every quest from the
 * game's quest manager, turn its name and description into localized text with special characters
 * removed, and hand the items to a QuestLogAdapter that uses the questlog_item layout.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;

import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.QuestItem;
import jp.ixrono.cyberlords.gp.util.Language;

public class QuestLogListView extends ListView {

	private QuestLogAdapter adapter;
	
	/**
	 * This constructor builds no adapter, so the list stays empty.
	 */
	public QuestLogListView(Context context) {
		super(context);

	}
	
	public QuestLogListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public QuestLogListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
		//Parse all qm object into QuestLogItem
		ArrayList<QuestLogItem> listValues = new ArrayList<QuestLogItem>();
		// Quests are read once here, so quests added after the view is built do not appear until
		// the view is recreated.
		int numberOfQuests = Game.qm.getNumberOfQuets();
		QuestLogItem[] questLogItems = new QuestLogItem[numberOfQuests];
		
		for(int i = 0; i < numberOfQuests; i++) {
			QuestItem questItem = (QuestItem) Game.qm.quests.elementAt(i);
			questLogItems[i] = new QuestLogItem();
			questLogItems[i].setQuestName(Language.removeSpecialChars(Language.get(questItem.name)));
			questLogItems[i].setQuestDescription(Language.removeSpecialChars(Language.get(questItem.description)));
			listValues.add(questLogItems[i]);
		}
		
		adapter = new QuestLogAdapter(context, R.layout.questlog_item, listValues);
			
		setAdapter(adapter);
		
		setFocusable(true);
		setClickable(true);

	}

}
