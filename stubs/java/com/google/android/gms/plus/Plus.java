// Stand-in for Google+ sign-in's Plus (com.google.android.gms:play-services-plus), which was taken
// out of Play services and which no package registry reached here serves. Its API can be added to a
// real GoogleApiClient, but no Play services service answers it, so a client that adds it doesn't
// connect, and there is no profile to read.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlusClient buildClient(Context context, Looper looper, ClientSettings settings,
                                              Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks,
                                              OnConnectionFailedListener failedListener) {
                    return new PlusClient(context, looper, settings, callbacks, failedListener);
                }
            }, new Api.ClientKey<PlusClient>());

    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static final class People {

        /** Null: no Google+ profile can be had. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    /** A client for a Play services service that isn't there: binding to it fails. */
    static final class PlusClient extends GmsClient<IInterface> {

        PlusClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
                   OnConnectionFailedListener failedListener) {
            super(context, looper, 0, settings, callbacks, failedListener);
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.plus.stand_in.NO_SERVICE";
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.plus.stand_in.INoService";
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return null;
        }
    }
}
