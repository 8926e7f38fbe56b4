package org.pelvonor.bolt.model;

/**
 * One wallet of the balance reply (index 0 airtime, 1 cash).
 */
public class Wallet {
    float balance;
    String currency;
    String payment_type;

    public Wallet() {
    }

    public float getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayment_type() {
        return payment_type;
    }
}
