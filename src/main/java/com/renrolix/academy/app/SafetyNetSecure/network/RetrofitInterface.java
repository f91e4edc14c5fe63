package com.renrolix.academy.app.SafetyNetSecure.network;

import com.renrolix.academy.app.SafetyNetSecure.model.JWSRequest;
import com.renrolix.academy.app.SafetyNetSecure.model.Response;

import retrofit2.Call;

import s.b.a_2;
import s.b.m_2;
import s.b.r_2;

public interface RetrofitInterface {
    /**
     * Pairs the attestation wrapper with an API key and returns a Retrofit Call.
     */
    @m_2("verify") Call<Response> getResult(@a_2 JWSRequest jwsRequest, @r_2("key") String apiKey);
}
