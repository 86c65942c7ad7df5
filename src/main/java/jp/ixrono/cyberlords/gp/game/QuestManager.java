/*
 * Keeps the active quests as QuestItem objects built from matching GameDesignQuests rows, and
 * drops each one whose checkForSolve reports true on run. Quests can be marked solved by id, and
 * the list is written as a count followed by id, value and solved flag per quest. load reads the
 * same layout and rebuilds each quest from its design row.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;

public class QuestManager {
    /**
     * Holds QuestItem instances.
     */
    public Vector quests = new Vector();

    public void run(){
        for (int i=0; i<quests.size(); i++){
            QuestItem q = (QuestItem)quests.elementAt(i);
            if (q.checkForSolve()){
                // Stepping i back after the removal keeps the element that shifted into slot i
                // from being skipped.
                quests.removeElementAt(i);
                --i;
            }
        }
    }
    public void addQuest(int id){
        addQuest(id, -1);
    }
    /**
     * A QuestItem is added for every design row whose first entry equals id, so an id with no row
     * adds nothing. The one-argument form passes -1 as the value.
     */
    public void addQuest(int id, int value){
        for(int i=0; i<GameDesignQuests.quests.length; ++i){
            if (GameDesignQuests.quests[i][0] == id){
                QuestItem q = new QuestItem(GameDesignQuests.quests[i], value);
                quests.addElement(q);
            }
        }
    }
    public int getNumberOfQuets(){
        return quests.size();
    }
    public void setQuestToSolved(int id){
        for (int i=0; i<quests.size(); i++){
            QuestItem q = (QuestItem)quests.elementAt(i);
            // Every quest with this id is marked, not just the first.
            if (q.id == id)
                q.hasBeenSolved = true;
        }
    }
    public void save(DataOutputStream out){
        try{
            out.writeInt(quests.size());
            for (int i=0; i<quests.size(); i++){
                QuestItem q = (QuestItem)quests.elementAt(i);
                out.writeInt(q.id);
                out.writeInt(q.value);
                if (q.hasBeenSolved)
                    out.writeByte(1);
                    else
                    out.writeByte(0);
            }
        }
        catch(Throwable t){
            HG.handleError(t, "write MovingGameObject INCs");
        }
    }
    /**
     * Appends to the current list rather than replacing it. The solved byte is read even when the
     * id matched no design row.
     */
    public void load(DataInputStream in){
        try{
            int ammount = in.readInt();
            for (int i=0; i<ammount; i++){
                int loadId = in.readInt();
                int value = in.readInt();
                // Rebuilds the quest from its design row and keeps only the saved value.
                addQuest(loadId, value);
                if (in.readByte() == 1)
                    setQuestToSolved(loadId);
            }
        }
        catch(Throwable t){
            HG.handleError(t, "write MovingGameObject INCs");
        }

    }
}
