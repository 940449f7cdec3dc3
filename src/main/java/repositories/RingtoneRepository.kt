package repositories

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.Keep

import com.brasanix.mobileringtones.BuildConfig
import com.brasanix.mobileringtones.view_models.RingtoneApiResponse
import com.brasanix.mobileringtones.view_models.RingtonesApiResponse
import com.brasanix.mobileringtones.view_models.SubdomainsApiResponse
import com.brasanix.mobileringtones.view_models.UpdateViewsApiResponse

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The ringtone API's calls. Every answer wraps its data as {status, data}. */
interface RingtoneApi {
    @GET("subdomains")
    fun getSubdomains(): Call<SubdomainsApiResponse>

    /** sort is top, popular or latest; pages count from 1; subdomain (an id) narrows the list. */
    @GET("ringtones")
    fun getRingtones(
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("subdomain") subdomain: Int?
    ): Call<RingtonesApiResponse>

    @GET("ringtones/search")
    fun searchRingtones(@Query("q") query: String, @Query("page") page: Int): Call<RingtonesApiResponse>

    @GET("ringtones/{id}")
    fun getRingtone(@Path("id") id: Int): Call<RingtoneApiResponse>

    @POST("ringtones/{id}/download")
    fun registerDownload(@Path("id") id: Int): Call<UpdateViewsApiResponse>

    @GET("version")
    fun getVersion(@Query("api_key") apiKey: String): Call<VersionApiResponse>
}

@Keep
data class VersionApiResponse(val status: Int, val data: Int)

/**
 * Reaches the API at BuildConfig.API_BASE_URL. Answers to enqueued calls come on the main thread.
 */
class RingtoneRepository {
    @JvmField
    val api: RingtoneApi = Retrofit.Builder()
        .baseUrl(BuildConfig.API_BASE_URL)
        .callbackExecutor(Handler(Looper.getMainLooper())::post)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RingtoneApi::class.java)

    /** The newest version code the API knows of; 0 when it can't be had. Blocks: not for the main thread. */
    fun getNewVersion(apiKey: String): Int {
        try {
            val response = api.getVersion(apiKey).execute()
            val body = response.body()
            if (body != null) return body.data
            Log.e("MR", "Version check refused: HTTP ${response.code()}")
        } catch (e: Exception) {
            Log.e("MR", "Version check failed: $e")
        }
        return 0
    }
}
