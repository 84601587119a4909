/*
 * Single-method callback that receives an UploadResult; @Keep stops code shrinking from removing
 * or renaming it.
 */
package com.pribelia.lite.repository.handlefile

import androidx.annotation.Keep

@Keep
interface UploadCallBack {
    fun onResult(result: UploadResult)
}
