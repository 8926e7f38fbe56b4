package org.pelvonor.bolt.model;

/**
 * One question and its answer in the participant details list.
 */
public class RespondentDetail {
    String key;
    String value;

    public RespondentDetail() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
