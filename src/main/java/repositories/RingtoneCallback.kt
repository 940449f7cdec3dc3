package repositories

import android.util.Log

import com.brasanix.mobileringtones.view_models.RingtoneApiResponse
import com.brasanix.mobileringtones.view_models.RingtoneViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the ringtone of a single-ringtone answer to [onData]. A failed or refused call is logged
 * and [onData] is not called.
 */
class RingtoneCallback(private val onData: (RingtoneViewModel) -> Unit) : Callback<RingtoneApiResponse> {
    override fun onResponse(call: Call<RingtoneApiResponse>, response: Response<RingtoneApiResponse>) {
        val ringtone: RingtoneViewModel? = response.body()?.data
        if (ringtone == null) {
            Log.e("MR", "Request refused: HTTP ${response.code()} ${call.request().url()}")
            return
        }
        onData(ringtone)
    }

    override fun onFailure(call: Call<RingtoneApiResponse>, t: Throwable) {
        Log.e("MR", "Request failed: ${call.request().url()} $t")
    }
}
