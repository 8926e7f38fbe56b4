/*
 * Pairs a question id with an answer, both strings defaulting to empty.
 */
package org.pelvonor.bolt.model;

public class SkipCondition {
    String qid="", answer="";
}
