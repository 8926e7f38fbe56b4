/*
 * Supplies the account authenticator the system binds through AuthenticatorService, and no method
 * reads or stores credentials. addAccount and confirmCredentials return null, while the property,
 * token, label, credential-update and feature requests throw UnsupportedOperationException.
 */
package org.pelvonor.bolt.datasync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * Authenticator for the sync account. The account only carries the sync; it has no credentials,
 * so every operation is unsupported or a no-op.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    public Authenticator(Context context) {
        // The context only goes to the platform base class; this class keeps no state of its own.
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // Returns null instead of a result Bundle and leaves the response object unused;
        // confirmCredentials below answers the same way.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        // Throws instead of issuing a token, since the account holds nothing to build one from.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }
}
