/*
 * Wraps a single form id, exposed both as a public field and through a getter and setter; the only
 * constructor requires the id.
 */
package org.pelvonor.bolt.model;

public class SurveyIDs {
    public int form_id = 0;

    public SurveyIDs(int form_id) {
        this.form_id = form_id;
    }

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }
}
