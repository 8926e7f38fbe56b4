/*
 * Hosts one Authenticator per service instance, built in onCreate and handed to the system as a
 * binder from onBind.
 */
package org.pelvonor.bolt.datasync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lets the system bind the sync account's Authenticator.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
