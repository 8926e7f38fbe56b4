/*
 * Holds one answer submission for Gson: a list of CampaignAnswersData under the key "answer" and a
 * node number under "node", which defaults to 0 when not set.
 */
package org.pelvonor.bolt.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CampaignAnswers {

    @Expose
    @SerializedName("answer")
    ArrayList<CampaignAnswersData> answer;

    @Expose
    @SerializedName("node")
    int node = 0;

    public int getNode() {
        return node;
    }

    public void setNode(int node) {
        this.node = node;
    }

    public ArrayList<CampaignAnswersData> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<CampaignAnswersData> answer) {
        this.answer = answer;
    }
}
