/*
 * Logs the result of a call that registers a download: the HTTP code and the answer's data on a
 * response, or the error on failure.
 */
package b8

import android.util.Log

import com.brasanix.mobileringtones.view_models.UpdateViewsApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Logs how the API took a registered download. */
class ObserverCallback : Callback<UpdateViewsApiResponse> {
    override fun onResponse(call: Call<UpdateViewsApiResponse>, response: Response<UpdateViewsApiResponse>) {
        // Retrofit also lands non-2xx answers here with a null body, so the log then shows the
        // code and "null".
        Log.d("MR", "Download registered: HTTP ${response.code()} ${response.body()?.data}")
    }

    override fun onFailure(call: Call<UpdateViewsApiResponse>, t: Throwable) {
        Log.e("MR", "Download not registered: $t")
    }
}
