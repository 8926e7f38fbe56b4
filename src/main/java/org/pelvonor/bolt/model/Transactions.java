package org.pelvonor.bolt.model;

import java.util.List;

/**
 * Reply of payments/current-user: the matching payments.
 */
public class Transactions {
    List<Results> results;

    public Transactions() {
    }

    public List<Results> getResults() {
        return results;
    }
}
