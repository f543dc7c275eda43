/*
 * Forwards account actions and a web-URL lookup to the remote ApiService, asking the APIClient
 * singleton for a fresh service on every suspend call. Replies come back unparsed, and no call
 * catches failures, so callers must handle errors.
 */
package com.velnono.manage.repository

import com.google.gson.JsonObject
import com.velnono.manage.api.APIClient
import com.velnono.manage.api.ApiService

class APIRepository {

    /**
     * Routes to the service's loginNew endpoint, not a login one.
     */
    suspend fun login(username: String, pwd: String): String =
        APIClient.getInstance().instanceRetrofit(ApiService::class.java)
            .loginNew(username, pwd)

    suspend fun register(username: String, pwd: String): String =
        APIClient.getInstance().instanceRetrofit(ApiService::class.java)
            .register(username, pwd)

    suspend fun resetPassword(username: String, pwd: String): String =
        APIClient.getInstance().instanceRetrofit(ApiService::class.java)
            .resetPassword(username, pwd)

    /**
     * Identifies the account by phone alone, with no password.
     */
    suspend fun logout(phone: String): String =
        APIClient.getInstance().instanceRetrofit(ApiService::class.java)
            .logout(phone)

    suspend fun webURL(): JsonObject =
        APIClient.getInstance().instanceRetrofit(ApiService::class.java)
            .webURL()
}
