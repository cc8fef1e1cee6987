/*
 * Retrofit service for the config server: getAll sends GET apps/detail with the package_name
 * query, and the converter turns the body into an AppDetailResponse.
 */
package com.obreno.casttotvpro.utils;

import api.AppDetailResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The config server's API: the app detail and the more-apps list for one package.
 */
public interface CastApiAdInterface {
    @GET("apps/detail")
    Call<AppDetailResponse> getAll(@Query("package_name") String packageName);
}
