/*
 * Tracks progress toward one achievement, as a running sum or, with isBitFlag, as a bit set whose
 * count of distinct indices is compared against maxAmmount by the owning collection.
 */
package jp.ixrono.cyberlords.gp.game;

public class AchievementItem {

	public int kind;
	public int maxAmmount;
	public boolean isAchieved;
	
	//if set, we use the int field as a bitfield
	public boolean isBitFlag;
	
	//how much the achievement is worth
	public int score;
	public int ammount;
	
	public boolean wasShown;
	
	public AchievementItem(int kind, int maxAmmount, int score, boolean isBitFlag) {
		this.kind = kind;
		this.maxAmmount = maxAmmount;
		this.isBitFlag = isBitFlag;
		this.score = score;
		ammount = 0;
		isAchieved = false;
		wasShown = false;
	}
	
	public void add(int number) {
		if (!isBitFlag) {
			ammount += number;
		} else {
			ammount |= (1 << number);
		}
	}
	
	public int getAmmount() {
		int total = 0;
		if (!isBitFlag) {
			total = ammount;
		} else {					
			// Only bits below maxAmmount count; adding 3, 3 and 5 sets two bits and yields 2.
			for (int bit = 0; bit < maxAmmount; bit++) {
				if ((ammount & (1 << bit)) > 0) {
					total++;
				}
			}
		}
		return total;
	}
	
	public int getMaxAmmount() {
		return maxAmmount;
	}
}
