package repositories

import android.util.Log

import com.brasanix.mobileringtones.view_models.RingtoneApiResponse
import com.brasanix.mobileringtones.view_models.RingtonesApiResponse
import com.brasanix.mobileringtones.view_models.SubdomainsApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the data of an answer (subdomains, ringtones or one ringtone) to [onData]. A failed or
 * refused call is logged and [onData] is not called.
 */
open class ResponseCallback<T>(private val onData: (Any) -> Unit) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val data = when (val body = response.body()) {
            is SubdomainsApiResponse -> body.data
            is RingtonesApiResponse -> body.data
            is RingtoneApiResponse -> body.data
            else -> null
        }
        if (data == null) {
            Log.e("MR", "Request refused: HTTP ${response.code()} ${call.request().url()}")
            return
        }
        onData(data)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Log.e("MR", "Request failed: ${call.request().url()} $t")
    }
}
