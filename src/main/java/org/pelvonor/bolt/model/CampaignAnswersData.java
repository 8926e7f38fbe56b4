package org.pelvonor.bolt.model;

/**
 * One answer inside CampaignAnswers.answer.
 */
public class CampaignAnswersData {
    String q_id;
    Object q_ans;

    public CampaignAnswersData() {
    }
}
