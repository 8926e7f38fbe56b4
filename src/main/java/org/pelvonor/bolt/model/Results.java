/*
 * Read-only view of a payment: each field has a getter but no setter or constructor argument, so
 * it is filled from outside the class.
 */
package org.pelvonor.bolt.model;

/**
 * One payment in Transactions.results. amount is numeric text.
 */
public class Results {
    String survey;
    String payment_date;
    String amount;
    String payment_type;
    String status;

    public Results() {
    }

    public String getSurvey() {
        return survey;
    }

    public String getPayment_date() {
        return payment_date;
    }

    /**
     * Returned as text, not a number, so callers must parse it before doing arithmetic.
     */
    public String getAmount() {
        return amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getStatus() {
        return status;
    }
}
