package com.jalrenix.general_framework.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Pictures for sharing: saving to the gallery and the byte arrays WeChat takes.
 */
object SavePictureUtils {
    /** WeChat refuses a share whose thumbnail is larger than this. */
    private const val WX_THUMB_LIMIT = 32 * 1024

    /** Saves [bitmap] as DCIM/[fileName].jpg and has the media scanner add it to the gallery. */
    fun saveToDcim(bitmap: Bitmap, fileName: String, context: Context) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        dir.mkdirs()
        val file = File(dir, "$fileName.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    }

    /** A share thumbnail: JPEG, at a lower quality as needed to stay within WeChat's limit. */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        var quality = 90
        var bytes: ByteArray
        do {
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output)
            bytes = output.toByteArray()
            quality -= 10
        } while (bytes.size > WX_THUMB_LIMIT && quality > 0)
        if (needRecycle) bmp.recycle()
        return bytes
    }

    /** A small picture (the app icon) as lossless PNG. */
    fun bmpToByteArray2(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }
}
