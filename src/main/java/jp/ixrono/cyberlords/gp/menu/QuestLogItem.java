package jp.ixrono.cyberlords.gp.menu;

/**
 * One row of the quest log: a quest's name and description.
 */
public class QuestLogItem {

	private String questName;
	private String questDescription;

	public String getQuestName() {
		return questName;
	}

	public void setQuestName(String questName) {
		this.questName = questName;
	}

	public String getQuestDescription() {
		return questDescription;
	}

	public void setQuestDescription(String questDescription) {
		this.questDescription = questDescription;
	}
}
