package com.pribelia.base.chat.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Decodes the image file at [path] and hands the bitmap (null when it cannot be decoded) to [onLoaded] before returning. */
fun Context.loadBitmapSync(path: String, onLoaded: (Bitmap?) -> Unit) {
    onLoaded(BitmapFactory.decodeFile(path))
}
